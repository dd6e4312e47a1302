package com.cloud.school.bus.teacherhelper.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cloud.school.bus.teacherhelper.TeacherHelperApplication;

/**
 * 界面基类. Subclasses set their layout in onCreate and then call init() themselves; init,
 * setListener, setTitleNavBar and hideWaitDialog are hooks that do nothing here.
 */
public class BaseActivity extends AppCompatActivity {

	protected Context mContext;
	protected TeacherHelperApplication mApplication;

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

	/** 停止等待加载框 */
	protected void hideWaitDialog() {

	}
}
