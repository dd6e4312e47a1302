package com.cloud.school.bus.teacherhelper.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.support.jhf.dialog.CustomWaitDialog;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.TeacherHelperApplication;

/**
 * 界面基类. Subclasses set their layout in onCreate and then call init() themselves; init,
 * setListener and setTitleNavBar are hooks that do nothing here.
 */
public class BaseActivity extends AppCompatActivity {

	protected Context mContext;
	protected TeacherHelperApplication mApplication;
	/** 等待加载框 */
	private CustomWaitDialog mCustomWaitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		mApplication = (TeacherHelperApplication) getApplication();
		super.onCreate(savedInstanceState);
	}

	/** 初始化界面 */
	protected void init() {

	}

	/** 设置监听器 */
	protected void setListener() {

	}

	/** 初始化标题栏 */
	protected void setTitleNavBar() {

	}

	/**
	 * 显示等待加载框; while one is showing, another call is ignored.
	 */
	protected void showWaitDialog(String messageString, final CustomWaitDialog.OnKeyCancel onKeyCancel) {
		if (null == mCustomWaitDialog) {
			mCustomWaitDialog = new CustomWaitDialog(mContext, R.style.CustomWaitDialog);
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
