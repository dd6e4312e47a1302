/*
 * Lets the user change the login password through three fields: old password, new password and the
 * new password repeated. Each field is limited in characters and length, and the input is checked
 * locally before it goes to the server. Both the title-bar right button and the options-menu item
 * run checkPassword, then call modifyLoginPassword only if the check passes; otherwise the first
 * validation message appears as a toast. A success code from the server opens a dialog whose
 * confirm button sets RESULT_OK and finishes, and the settings screen that started this activity
 * takes that as the signal to return to login. Each other listed code shows a toast, and an
 * unlisted code shows nothing.
 */
package com.cloud.school.bus.teacherhelper.modules.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.support.jhf.edittextclear.EditTextClearView;
import com.android.support.jhf.handlerui.HandlerPostUI;
import com.android.support.jhf.handlerui.HandlerToastUI;
import com.android.support.jhf.network.IErrorListener;
import com.android.support.jhf.network.NetworkClient;
import com.android.support.jhf.network.loopj.android.http.ResponseHandlerInterface;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.activity.BaseActivity;
import com.cloud.school.bus.teacherhelper.base.dialog.CustomAlertDialog;
import com.cloud.school.bus.teacherhelper.base.view.TitleNavBarView;
import com.cloud.school.bus.teacherhelper.protocol.accountrelevant.ModifyLoginPasswordRequest;
import com.cloud.school.bus.teacherhelper.protocol.accountrelevant.ModifyLoginPasswordResponse;

import org.apache.http.Header;

public class ModifyPasswordActivity extends BaseActivity {

	/**
	 * This is the shortest length checkPassword accepts for the old and new passwords: five
	 * characters fail and six pass.
	 */
	private static final int PASSWORD_MIN = 6;

	// 最大密码位数
	private static final int PASSWORD_MAX = 24;

	// 初始化editText只能输入的数字英文
	private DigitsKeyListener mDigitsKeyListener = DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");

	/**
	 * init assigns the three fields, and checkPassword and modifyLoginPassword read them, so init
	 * must have run before either.
	 */
	private EditTextClearView mOldPasswordEditTextClearView;

	private EditTextClearView mNewPasswordEditTextClearView;

	private EditTextClearView mAgainPasswordEditTextClearView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);


		init();
	}

	@Override
	protected void init() {
		mOldPasswordEditTextClearView = (EditTextClearView) findViewById(R.id.oldPasswordEditTextClearView);
		mNewPasswordEditTextClearView = (EditTextClearView) findViewById(R.id.newPasswordEditTextClearView);
		mAgainPasswordEditTextClearView = (EditTextClearView) findViewById(R.id.againPasswordEditTextClearView);
		// All three fields share one key listener instance, so each field accepts only the
		// characters in its string.
		mOldPasswordEditTextClearView.getEditText().setKeyListener(mDigitsKeyListener);
		mNewPasswordEditTextClearView.getEditText().setKeyListener(mDigitsKeyListener);
		mAgainPasswordEditTextClearView.getEditText().setKeyListener(mDigitsKeyListener);
		// Input longer than PASSWORD_MAX is cut to that length, so with a maximum of 24 a
		// 30-character entry keeps only its first 24.
		mOldPasswordEditTextClearView.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(PASSWORD_MAX) });
		mNewPasswordEditTextClearView.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(PASSWORD_MAX) });
		mAgainPasswordEditTextClearView.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(PASSWORD_MAX) });
		mOldPasswordEditTextClearView.getEditText().setTransformationMethod(new PasswordTransformationMethod());
		mNewPasswordEditTextClearView.getEditText().setTransformationMethod(new PasswordTransformationMethod());
		mAgainPasswordEditTextClearView.getEditText().setTransformationMethod(new PasswordTransformationMethod());

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.modify_password));

		setListener();
	}

	/**
	 * Left empty: click handling lives in setTitleNavBar and onOptionsItemSelected.
	 */
	@Override
	protected void setListener() {

	}

	@Override
	protected void setTitleNavBar() {
		// The left button finishes without setting a result, so the caller receives a cancel. The
		// right button runs the same validate-then-send step as the menu item.
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage(getString(R.string.modify_password));
		titleNavBarView.setLeftButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleNavBarView.setRightButtonImageString(R.drawable.btn_confirm_xml, "", android.R.color.black);
		titleNavBarView.setRightButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder stringBuilder = new StringBuilder();
				if (checkPassword(stringBuilder)) {
					modifyLoginPassword();
				} else {
					HandlerToastUI.getHandlerToastUI(mContext, stringBuilder.toString());
				}
			}
		});
	}

	/**
	 * The builder is cleared first, so a reused builder never carries an old message. The fields
	 * are then tested in a fixed order, stopping at the first failure, which leaves exactly one
	 * message. For example, an old password of "abc" fails the length check and reports
	 * old_password_error even when both new fields are empty. Returns true, with an empty builder,
	 * only when every check passes.
	 */
	private boolean checkPassword(StringBuilder stringBuilder) {
		boolean validFlag = false;
		stringBuilder.delete(0, stringBuilder.length());

		String oldPasswordString = mOldPasswordEditTextClearView.getEditText().getText().toString();
		String newPasswordString = mNewPasswordEditTextClearView.getEditText().getText().toString();
		String againPasswordString = mAgainPasswordEditTextClearView.getEditText().getText().toString();
		if (TextUtils.isEmpty(oldPasswordString)) {
			stringBuilder.append(getString(R.string.enter_old_password));
		} else if (oldPasswordString.length() < PASSWORD_MIN) {
			stringBuilder.append(getString(R.string.old_password_error));
		} else if (TextUtils.isEmpty(newPasswordString)) {
			stringBuilder.append(getString(R.string.enter_new_password));
		} else if (newPasswordString.length() < PASSWORD_MIN) {
			stringBuilder.append(getString(R.string.new_password_error));
		} else if (TextUtils.isEmpty(againPasswordString)) {
			// An empty repeat field reuses the enter_new_password message.
			stringBuilder.append(getString(R.string.enter_new_password));
		} else if (!againPasswordString.equals(newPasswordString)) {
			// equals is case-sensitive, so "Abc123" and "abc123" count as different here.
			stringBuilder.append(getString(R.string.two_password_input_different));
		} else {
			validFlag = true;
		}
		return validFlag;
	}

	@SuppressWarnings("deprecation")
	private void modifyPasswordDialog() {
		// Shown only after a success code. Confirm is the only button, since the right one is
		// hidden below, and it sets RESULT_OK before finishing so that SettingsFragment's
		// onActivityResult sends the user to login.
		CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext, R.style.CustomAlertDialog);
		customAlertDialog.setTitleMessage(getString(R.string.tips), android.graphics.Color.BLACK);
		customAlertDialog.setMessage(getString(R.string.modify_success_please_login_agin));
		customAlertDialog.setLeftButton(getString(R.string.confirm), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});

		// the back key cannot dismiss the dialog
		customAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Other keys return false, so their normal handling still runs.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				} else
					return false;
			}
		});

		customAlertDialog.setRightButtonGone();
		customAlertDialog.show();
	}

	/**
	 * 修改登陆密码
	 */
	private void modifyLoginPassword() {
		// The old and new passwords are read from the fields when the request is built. The third
		// argument is null.
		NetworkClient.getNetworkClient().PostRequest(
				new ModifyLoginPasswordRequest(mContext, mOldPasswordEditTextClearView.getEditText().getText().toString(), mNewPasswordEditTextClearView.getEditText().getText().toString()),
				new ModifyLoginPasswordResponse() {
					@Override
					public void onResponse(ResponseHandlerInterface responseHandlerInterface) {
						// code comes from ModifyLoginPasswordResponse. "1" opens the dialog
						// through a Runnable handed to HandlerPostUI, each other listed code shows
						// its own toast, and any other value shows nothing.
						if ("1".equals(code)) {
							HandlerPostUI.getHandlerPostUI(new Runnable() {
								@Override
								public void run() {
									modifyPasswordDialog();
								}
							});
						} else if ("-2".equals(code)) {
							HandlerToastUI.getHandlerToastUI(mContext, "\u8f93\u5165\u4e0d\u80fd\u4e3a\u7a7a");
						} else if ("-4".equals(code)) {
							HandlerToastUI.getHandlerToastUI(mContext, "\u65b0\u65e7\u5bc6\u7801\u76f8\u540c");
						} else if ("-31".equals(code)) {
							HandlerToastUI.getHandlerToastUI(mContext, "\u8001\u5bc6\u7801\u4e0d\u80fd\u542b\u7279\u6b8a\u7b26\u53f7");
						} else if ("-32".equals(code)) {
							HandlerToastUI.getHandlerToastUI(mContext, "\u65b0\u5bc6\u7801\u4e0d\u80fd\u542b\u7279\u6b8a\u7b26\u53f7");
						} else if ("-1012".equals(code)) {
							HandlerToastUI.getHandlerToastUI(mContext, "\u5bc6\u7801\u4e0d\u6b63\u786e");
						}
					}
				}, null, new IErrorListener() {

					@Override
					public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
						// the result code is read from the response headers
						String code = "";
						if (headers != null) {
							for (int i = 0; i < headers.length; i++) {
								Header header = headers[i];
								if ("code".equalsIgnoreCase(header.getName())) {
									code = header.getValue();
									break;
								}
							}
						}
						// This repeats onResponse's code-to-reaction mapping, so a failure
						// response with code "1" still counts as success. A change to one list
						// must be copied to the other.
						if ("1".equals(code)) {
							HandlerPostUI.getHandlerPostUI(new Runnable() {
								@Override
								public void run() {
									modifyPasswordDialog();
								}
							});
						} else if ("-2".equals(code)) {
							HandlerToastUI.getHandlerToastUI(mContext, "\u8f93\u5165\u4e0d\u80fd\u4e3a\u7a7a");
						} else if ("-4".equals(code)) {
							HandlerToastUI.getHandlerToastUI(mContext, "\u65b0\u65e7\u5bc6\u7801\u76f8\u540c");
						} else if ("-31".equals(code)) {
							HandlerToastUI.getHandlerToastUI(mContext, "\u8001\u5bc6\u7801\u4e0d\u80fd\u542b\u7279\u6b8a\u7b26\u53f7");
						} else if ("-32".equals(code)) {
							HandlerToastUI.getHandlerToastUI(mContext, "\u65b0\u5bc6\u7801\u4e0d\u80fd\u542b\u7279\u6b8a\u7b26\u53f7");
						} else if ("-1012".equals(code)) {
							HandlerToastUI.getHandlerToastUI(mContext, "\u5bc6\u7801\u4e0d\u6b63\u786e");
						}
					}
				});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Existing items are removed before inflating, so repeated calls never stack duplicate
		// entries.
		menu.clear();
		getMenuInflater().inflate(R.menu.modify_password_action, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		// This menu id runs the same validate-then-send path as the title bar's right button.
		case R.id.send_parent_notice:
			StringBuilder stringBuilder = new StringBuilder();
			if (checkPassword(stringBuilder)) {
				modifyLoginPassword();
			} else {
				HandlerToastUI.getHandlerToastUI(mContext, stringBuilder.toString());
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
