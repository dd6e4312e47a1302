/*
 * Dialog fragment around the framework's date picker, opened by the attendance list's floating
 * button. It starts on today's date; the date the user sets goes to the listener as yyyy-MM-dd,
 * the format of the list's first request.
 */
package com.cloud.school.bus.teacherhelper.modules.attendance;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements
		DatePickerDialog.OnDateSetListener {

	public interface OnDateSelectedListener {
		void returnDate(String date);
	}

	private OnDateSelectedListener mListener;

	public void setListener(OnDateSelectedListener listener) {
		mListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar calendar = Calendar.getInstance();
		return new DatePickerDialog(getActivity(), this,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		mListener.returnDate(sdf.format(calendar.getTime()));
	}
}
