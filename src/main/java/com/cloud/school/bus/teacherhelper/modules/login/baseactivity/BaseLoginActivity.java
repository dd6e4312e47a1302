/*
 * Base login screen: init finds the user name and password fields, setTitleNavBar sets up the
 * shared title bar, and checkStartUse checks that both fields are filled. Subclasses provide a
 * layout with these view ids and pass in a reusable StringBuilder to receive the error text.
 */
package com.cloud.school.bus.teacherhelper.modules.login.baseactivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.support.jhf.edittextclear.EditTextClearView;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.activity.BaseActivity;
import com.cloud.school.bus.teacherhelper.base.view.TitleNavBarView;

/**
 * 登陆界面基类
 */
public class BaseLoginActivity extends BaseActivity {

    /**
     * Assigned in init and null until then, so checkStartUse must not run before init.
     */
    protected EditTextClearView mUserNameEditTextClearView;
    protected EditTextClearView mPasswordEditTextClearView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        //用户名编辑框
        mUserNameEditTextClearView = (EditTextClearView) findViewById(R.id.userNameEditTextClearView);
        //密码编辑框
        mPasswordEditTextClearView = (EditTextClearView) findViewById(R.id.passwordEditTextClearView);
    }

    @Override
    protected void setListener() {

    }

    /**
     * 初始化标题栏
     *
     * @param titleString         标题
     * @param onClickListener 左键事件
     */
    protected void setTitleNavBar(String titleString, View.OnClickListener onClickListener) {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage(titleString);
        // When no listener is given, the left button falls back to finish(), so passing null just
        // closes the screen.
        titleNavBarView.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                } else {
                    finish();
                }
            }
        });
        // INVISIBLE rather than GONE, so the hidden right button still takes up its space in the
        // bar.
        titleNavBarView.setRightButtonVisibility(View.INVISIBLE);
    }

    //校验开始使用
    protected boolean checkStartUse(StringBuilder errorStringBuilder) {
        boolean validFlag = false;
        // The builder is cleared first, so on success it is left empty and the caller can reuse
        // one instance across checks.
        errorStringBuilder.delete(0, errorStringBuilder.length());
        // The password is checked only when the user name is present, and either empty field gives
        // the same message and false; for example, name "a" with an empty password returns false.
        if (TextUtils.isEmpty(mUserNameEditTextClearView.getEditText().getText()
                .toString())) {
            errorStringBuilder.append(getString(R
                    .string.enter_account_and_password));
        } else if (TextUtils.isEmpty(mPasswordEditTextClearView.getEditText().getText()
                .toString())) {
            errorStringBuilder.append(getString(R
                    .string.enter_account_and_password));
        } else {
            validFlag = true;
        }
        return validFlag;
    }
}
