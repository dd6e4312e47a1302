/*
 * Animation listener that, when a rotation finishes, queues a SwapViews task on the host's
 * container so the swap for the stored view index runs on a later pass of the UI thread.
 */
package com.cloud.school.bus.teacherhelper.base.anim.swap3d;

import android.view.animation.Animation;

public class DisplayNextView implements Animation.AnimationListener {

    private Constants mConstants;
    private int mSwapView;

    public DisplayNextView(Constants constants, int swapView) {
        mConstants = constants;
        mSwapView = swapView;
    }

    @Override
	public void onAnimationStart(Animation animation) {
    }

    @Override
	public void onAnimationEnd(Animation animation) {
        // Posting instead of swapping directly defers the view change until after this animation
        // callback has returned.
        mConstants.getViewGroup().post(new SwapViews(mConstants, mSwapView));
    }

    @Override
	public void onAnimationRepeat(Animation animation) {
    }
}
