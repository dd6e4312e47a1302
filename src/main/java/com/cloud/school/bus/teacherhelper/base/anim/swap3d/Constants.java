/*
 * Contract for a host that owns two views and swaps between them; the rotation helper, its
 * listener and the swap task reach the container only through it.
 */
package com.cloud.school.bus.teacherhelper.base.anim.swap3d;

import android.view.ViewGroup;

import java.io.Serializable;

public interface Constants extends Serializable {

	static final String tabActivityA = "Activity_A";
	static final String tabActivityB = "Activity_B";

	static final int duration = 250;

	/**
	 * Index values passed through RotationHelper, DisplayNextView and SwapViews to choose which
	 * swap method runs.
	 */
	static final int viewA = 0;
	static final int viewB = 1;

	int getSwapView();

	void swapViewA();

	void swapViewB();

	ViewGroup getViewGroup();

	RotationHelper getRotationHelper();

	void initSwapView();
	
}
