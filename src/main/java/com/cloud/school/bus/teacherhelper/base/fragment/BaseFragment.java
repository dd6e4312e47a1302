package com.cloud.school.bus.teacherhelper.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.support.jhf.dialog.CustomWaitDialog;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.TeacherHelperApplication;

/**
 * fragment基类. The host and the application are set in onAttach, before onCreateView. Each
 * subclass inflates its own view and calls setViewData itself; setViewData and setListener do
 * nothing here.
 */
public class BaseFragment extends Fragment {

	/** the hosting activity */
	protected Context mParentContext;
	protected TeacherHelperApplication mApplication;
	protected Fragment mFragment = this;
	/** 等待加载框 */
	private CustomWaitDialog mCustomWaitDialog;

	public BaseFragment() {
		super();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mParentContext = activity;
		mApplication = (TeacherHelperApplication) activity.getApplication();
		// the action bar's items, home/Up among them, reach the fragments
		setHasOptionsMenu(true);
	}

	/** 设置界面控件数据 */
	protected void setViewData(View view) {

	}

	/** 设置控件监听器 */
	protected void setListener(View view) {

	}

	/**
	 * 显示等待加载框; while one is showing, another call is ignored.
	 */
	protected void showWaitDialog(String messageString, final CustomWaitDialog.OnKeyCancel onKeyCancel) {
		if (null == mCustomWaitDialog) {
			mCustomWaitDialog = new CustomWaitDialog(mParentContext, R.style.CustomWaitDialog);
			mCustomWaitDialog.setCanceledOnTouchOutside(false);
			mCustomWaitDialog.setMessage(messageString);
			mCustomWaitDialog.setOnKeyCancelListener(new CustomWaitDialog.OnKeyCancel() {
				public void onKeyCancelListener() {
					if (null != onKeyCancel) {
						onKeyCancel.onKeyCancelListener();
					}
					hideWaitDialog();
				}
			});
			mCustomWaitDialog.show();
		}
	}

	/** 停止等待加载框 */
	protected void hideWaitDialog() {
		if (null != mCustomWaitDialog) {
			mCustomWaitDialog.cancel();
			mCustomWaitDialog = null;
		}
	}
}
