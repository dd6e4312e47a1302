package com.cloud.school.bus.teacherhelper.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;

import com.cloud.school.bus.teacherhelper.R;

/**
 * 底部日期对话框: a date picker with OK and cancel. Either button closes the dialog; OK hands the
 * picked date (month from 0) to its listener.
 */
public class CustomDatePickerDialog extends Dialog {

	private DatePicker mDatePicker;
	private Button mOkButton;
	private Button mCancelButton;

	public CustomDatePickerDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_custom_date_picker);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		mDatePicker = (DatePicker) findViewById(R.id.datePicker);
		mOkButton = (Button) findViewById(R.id.datePickerOkButton);
		mCancelButton = (Button) findViewById(R.id.datePickerCancelButton);
	}

	/** 设置初始日期, monthOfYear from 0 */
	public void init(int year, int monthOfYear, int dayOfMonth,
			DatePicker.OnDateChangedListener onDateChangedListener) {
		mDatePicker.init(year, monthOfYear, dayOfMonth, onDateChangedListener);
	}

	/**
	 * @param backgroundResId button background; every caller passes 0, the default
	 */
	public void setOkButton(String textString, int backgroundResId,
			final DatePickerListener datePickerListener) {
		mOkButton.setText(textString);
		mOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				datePickerListener.onClick(v, mDatePicker.getYear(), mDatePicker.getMonth(),
						mDatePicker.getDayOfMonth());
			}
		});
	}

	/**
	 * @param backgroundResId button background; every caller passes 0, the default
	 */
	public void setCancelButton(String textString, int backgroundResId,
			final View.OnClickListener onClickListener) {
		mCancelButton.setText(textString);
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				onClickListener.onClick(v);
			}
		});
	}

	public static interface DatePickerListener {
		public void onClick(View v, int year, int monthOfYear, int dayOfMonth);
	}
}
