/*
 * The constructor inflates the layout and finds every view, so the setters work right after
 * construction, before show. Both buttons share setButton, which wraps the caller's listener.
 */
package com.cloud.school.bus.teacherhelper.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cloud.school.bus.teacherhelper.R;

/**
 * 提示对话框: a title, a message and two buttons; setRightButtonGone hides the right one. A click
 * closes the dialog and then runs the button's listener.
 */
public class CustomAlertDialog extends Dialog {

	private TextView mTitleTextView;
	private TextView mMessageTextView;
	private Button mLeftButton;
	private Button mRightButton;

	public CustomAlertDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_custom_alert);
		mTitleTextView = (TextView) findViewById(R.id.alertTitleTextView);
		mMessageTextView = (TextView) findViewById(R.id.alertMessageTextView);
		mLeftButton = (Button) findViewById(R.id.alertLeftButton);
		mRightButton = (Button) findViewById(R.id.alertRightButton);
	}

	/**
	 * Leaves the layout's title colour as it is; the overload below also sets the colour.
	 */
	public void setTitleMessage(String titleString) {
		mTitleTextView.setText(titleString);
	}

	/**
	 * @param color ARGB text colour
	 */
	public void setTitleMessage(String titleString, int color) {
		mTitleTextView.setText(titleString);
		mTitleTextView.setTextColor(color);
	}

	public void setMessage(String messageString) {
		mMessageTextView.setText(messageString);
	}

	public void setLeftButton(String textString, View.OnClickListener onClickListener) {
		setButton(mLeftButton, textString, onClickListener);
	}

	public void setRightButton(String textString, View.OnClickListener onClickListener) {
		setButton(mRightButton, textString, onClickListener);
	}

	/**
	 * Only hides the button; a listener set on it earlier stays attached.
	 */
	public void setRightButtonGone() {
		mRightButton.setVisibility(View.GONE);
	}

	/**
	 * onClickListener must not be null, or the click throws after the dialog is closed.
	 */
	private void setButton(Button button, String textString, final View.OnClickListener onClickListener) {
		button.setText(textString);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing comes first, so the listener runs on an already dismissed dialog and
				// gets the clicked button as v.
				dismiss();
				onClickListener.onClick(v);
			}
		});
	}
}
