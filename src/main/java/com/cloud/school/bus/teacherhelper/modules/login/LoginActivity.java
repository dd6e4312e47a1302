/*
 * Signs a teacher in and moves on to the main screen. The form starts filled with saved
 * credentials; the login button or Enter on the password field runs checkStartUse and either shows
 * its failure text or posts the sign-in request. A code "1" response saves the typed credentials
 * and starts a chain in which each step runs from the previous response callback: login settings
 * go into the application object, class info is loaded into it unless already held there, and then
 * SlidingActivity opens and this screen finishes. Pressing Back ends the process.
 */
package com.cloud.school.bus.teacherhelper.modules.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import com.android.support.jhf.handlerui.HandlerPostUI;
import com.android.support.jhf.handlerui.HandlerToastUI;
import com.android.support.jhf.network.NetworkClient;
import com.android.support.jhf.network.loopj.android.http.ResponseHandlerInterface;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.utils.AppUserId;
import com.cloud.school.bus.teacherhelper.modules.SlidingActivity;
import com.cloud.school.bus.teacherhelper.modules.login.baseactivity.BaseLoginActivity;
import com.cloud.school.bus.teacherhelper.protocol.classstudent.GetClassinfoRequest;
import com.cloud.school.bus.teacherhelper.protocol.classstudent.GetClassinfoResponse;
import com.cloud.school.bus.teacherhelper.protocol.login.GetTsigninRequest;
import com.cloud.school.bus.teacherhelper.protocol.login.GetTsigninResponse;
import com.cloud.school.bus.teacherhelper.protocol.login.LoginSettingRequest;
import com.cloud.school.bus.teacherhelper.protocol.login.LoginSettingResponse;

public class LoginActivity extends BaseLoginActivity {

	private DigitsKeyListener mDigitsKeyListener = DigitsKeyListener
			.getInstance("0123456789abcdefghigklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before init, since setListener looks up the login button with
		// findViewById.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		getSupportActionBar().hide();
		init();
	}

	@Override
	protected void init() {
		super.init();
		// Fields start with the credentials AppUserId saved after the last successful sign-in.
		mUserNameEditTextClearView.getEditText().setText(AppUserId.getUserName(mContext));
		mPasswordEditTextClearView.getEditText().setText(AppUserId.getPassword(mContext));

		mUserNameEditTextClearView.getEditText().setSingleLine();

		mUserNameEditTextClearView.getEditText().setFocusable(true);
		mUserNameEditTextClearView.getEditText().requestFocus();
		mUserNameEditTextClearView.getEditText().setFocusableInTouchMode(true);
		mUserNameEditTextClearView.getEditText().setSingleLine();
		// Next on the keyboard moves from the name field to the password field, which shows Done
		// instead.
		mUserNameEditTextClearView.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);

		mPasswordEditTextClearView.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
		mPasswordEditTextClearView.getEditText().setSingleLine();
		mPasswordEditTextClearView.getEditText()
				.setTransformationMethod(new PasswordTransformationMethod());
		mPasswordEditTextClearView.getEditText().setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isConsume = false;
				// Only the Enter key-down is handled and consumed, so one press starts one
				// attempt; the key-up passes through.
				if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
					StringBuilder failedText = new StringBuilder();
					// On a false result the text collected in failedText is shown as a toast.
					if (!checkStartUse(failedText)) {
						HandlerToastUI.getHandlerToastUI(mContext, failedText.toString());
					} else {
						memberCheckLogin();
					}
					isConsume = true;
				}

				return isConsume;
			}
		});
		setListener();
	}

	@Override
	protected void setListener() {
		Button loginButton = (Button) findViewById(R.id.loginButton);
		loginButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StringBuilder failedText = new StringBuilder();
				if (!checkStartUse(failedText)) {
					HandlerToastUI.getHandlerToastUI(mContext, failedText.toString());
				} else {
					memberCheckLogin();
				}
			}
		});

		super.setListener();
	}

	/**
	 * 登陆
	 */
	private void memberCheckLogin() {
		// Both fields are read when the request is built and read again in the callback when
		// saving, so edits made while the request runs are what gets stored.
		NetworkClient.getNetworkClient().PostRequest(
				new GetTsigninRequest(mContext, mUserNameEditTextClearView
						.getEditText().getText().toString(), mPasswordEditTextClearView
						.getEditText().getText().toString()),
				new GetTsigninResponse() {
					@Override
					public void onResponse(ResponseHandlerInterface handler) {
						String errorString = getString(R.string.enter_corrent_account_and_password);
						// Only code "1" goes on; every other code, including -1010, -3 and -4,
						// shows the same account-and-password prompt.
						if ("1".equals(code)) {
							AppUserId.setUserName(
									mContext,
									mUserNameEditTextClearView.getEditText().getText()
											.toString());
							AppUserId.setPassword(
									mContext,
									mPasswordEditTextClearView.getEditText().getText()
											.toString());
							getLoginSetting();
						} else if ("-1010".equals(code)) {
							HandlerToastUI.getHandlerToastUI(mContext, errorString);
						} else if ("-3".equals(code)) {
							HandlerToastUI.getHandlerToastUI(mContext, errorString);
						} else if ("-4".equals(code)) {
							HandlerToastUI.getHandlerToastUI(mContext, errorString);
						} else {
							HandlerToastUI.getHandlerToastUI(mContext, errorString);
						}
					}
				});
	}

	/**
	 * 获取系统设置
	 */
	private void getLoginSetting() {
		NetworkClient.getNetworkClient().GetRequest(new LoginSettingRequest(mContext),
				new LoginSettingResponse() {

					@Override
					public void onResponse(ResponseHandlerInterface handler) {
						// The settings are stored and class info requested without checking a
						// response code.
						mApplication.mLoginSetting = loginSetting;
						getClassinfo(new Runnable() {

							@Override
							public void run() {
								jumpActivity();
							}
						});
					}
				});
	}

	/**
	 * 获取学生老师信息
	 */
	public void getClassinfo(final Runnable runnable) {
		// Class info is fetched when any of class info, teacher or student list is missing; with
		// all three present the runnable goes straight to HandlerPostUI.
		if (mApplication.mClassInfo != null && mApplication.mTeacher != null
				&& mApplication.mStudentList != null) {
			HandlerPostUI.getHandlerPostUI(runnable);
		} else {
			NetworkClient.getNetworkClient().GetRequest(new GetClassinfoRequest(this),
					new GetClassinfoResponse() {

						@Override
						public void onResponse(ResponseHandlerInterface handler) {
							// On any code but "1" the runnable never runs, so the user stays on
							// this screen after the toast.
							if ("1".equals(code)) {
								// 保存用户信息到全局区域
								mApplication.isTrain = isTrain;
								mApplication.mClassInfo = classInfo;
								mApplication.mTeacher = teacher;
								mApplication.mStudentList = studentList;
								HandlerPostUI.getHandlerPostUI(runnable);
							} else if ("-4".equals(code)) {
								HandlerToastUI.getHandlerToastUI(mContext, getString(R.string.failed_please_try_again));
							} else {
								HandlerToastUI.getHandlerToastUI(mContext, getString(R.string.failed_please_try_again));
							}

						}
					});
		}
	}

	private void jumpActivity() {
		Intent intent = new Intent(mContext, SlidingActivity.class);
		startActivity(intent);
		// Finishing removes the login screen, so Back from SlidingActivity doesn't return here.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void quit() {
		// System.exit ends the whole process, not just this activity.
		System.exit(0);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and ends the process instead of the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			quit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
