package com.cloud.school.bus.teacherhelper.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.support.jhf.dialog.CustomWaitDialog;
import com.cloud.school.bus.teacherhelper.TeacherHelperApplication;
import com.cloud.school.bus.teacherhelper.modules.SlidingActivity;

/**
 * fragment基类. The host and the application are set in onAttach, before onCreateView. Each
 * subclass inflates its own view and calls setViewData itself; setViewData, setListener,
 * showWaitDialog and hideWaitDialog do nothing here.
 */
public class BaseFragment extends Fragment {

	/** the hosting activity */
	protected Context mParentContext;
	protected TeacherHelperApplication mApplication;
	protected Fragment mFragment = this;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mParentContext = activity;
		mApplication = (TeacherHelperApplication) activity.getApplication();
		// the main screen's action bar items, home/Up among them, reach its fragments; elsewhere
		// adding or removing a fragment leaves the host's menu as it is
		setHasOptionsMenu(activity instanceof SlidingActivity);
	}

	/** 设置界面控件数据 */
	protected void setViewData(View view) {

	}

	/** 设置控件监听器 */
	protected void setListener(View view) {

	}

	/** 显示等待加载框 */
	protected void showWaitDialog(String messageString, CustomWaitDialog.OnKeyCancel onKeyCancel) {

	}

	/** 停止等待加载框 */
	protected void hideWaitDialog() {

	}
}
