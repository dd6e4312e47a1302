/*
 * Supplies a list view with one row per latest letter, pairing each letter with the student whose
 * id matches its sender. The letter and student lists are held as passed in, so the row count
 * follows the letters list. Each getView call reuses or inflates a row, finds the sender by
 * scanning the students, loads the avatar through the shared image loader with the application's
 * student display options, and shows the letter text, or a picture prompt, styled by the letter's
 * state.
 */
package com.cloud.school.bus.teacherhelper.modules.information.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.support.jhf.universalimageloader.core.ImageLoader;
import com.android.support.jhf.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.android.support.jhf.utils.ImageUtil;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.TeacherHelperApplication;
import com.cloud.school.bus.teacherhelper.entitys.LatestLetter;
import com.cloud.school.bus.teacherhelper.entitys.Student;

import java.util.List;

public class InboxAdapter extends BaseAdapter {

	private Context mContext;
	private TeacherHelperApplication mApplication;
	private List<LatestLetter> mLetters;
	private List<Student> mStudents;

	public InboxAdapter(Context context, List<LatestLetter> letters, List<Student> students) {
		mContext = context;
		// The application context must be a TeacherHelperApplication or this cast throws
		// ClassCastException; it supplies the avatar display options.
		mApplication = (TeacherHelperApplication) mContext.getApplicationContext();
		mLetters = letters;
		mStudents = students;
	}

	@Override
	public int getCount() {
		return mLetters.size();
	}

	@Override
	public Object getItem(int position) {
		return mLetters.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so it follows the position, not the letter, when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_inbox, null);
		}

		LatestLetter letter = mLetters.get(position);
		boolean isStudentFound = false;
		Student student = new Student();
		// Linear scan on every bind, one pass over the students per row; each scanned student
		// needs a non-null studentid, since equals is called on it.
		for (int i = 0; i < mStudents.size(); i++) {
			student = mStudents.get(i);
			if (student.studentid.equals(letter.getFrom_id())) {
				isStudentFound = true;
				break;
			}
		}
		if (!isStudentFound) {
			Log.i("inboxAdapter", "Unknown error, student not found.");
			// an unknown sender: no name, no picture, not the last student's
			student = new Student();
		}

		ImageView headImageView = (ImageView) convertView.findViewById(R.id.headImageView);
		if (!TextUtils.isEmpty(student.avatar)) {
			ImageLoader.getInstance().displayImage(student.avatar, headImageView, mApplication.mStudentCacheDisplayImageOptions,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							ImageView imageView = (ImageView) view;
							if (imageUri.startsWith("http://")) {
								imageView.setImageBitmap(loadedImage);
							} else if (imageUri.startsWith("file:///")) {
								ImageUtil.setRotaingImageBitmap(imageUri.replace("file:///", "/"), loadedImage, imageView);
							} else {
								ImageUtil.setRotaingImageBitmap(imageUri, loadedImage, imageView);
							}
						}
					});
		} else {
			// a recycled row drops the picture it showed, and the load still running for it
			ImageLoader.getInstance().cancelDisplayTask(headImageView);
			headImageView.setImageDrawable(null);
		}
		TextView nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
		// For a sender not found this is the name field of a fresh Student.
		nameTextView.setText(student.enname);

		TextView messageTextView = (TextView) convertView.findViewById(R.id.messageTextView);
		if (letter.getContent().getContent().startsWith("http://")) {
			messageTextView.setText(mContext.getString(R.string.prompt_pic));
		} else {
			messageTextView.setText(letter.getContent().getContent());
		}
		// state 1 marks an unread letter
		if (letter.getState().equals(1)) {
			// Both branches set font and colour because the row may be recycled from a letter in
			// the other state.
			messageTextView.setTypeface(null, Typeface.BOLD);
			messageTextView.setTextColor(Color.BLUE);
		} else {
			messageTextView.setTypeface(null, Typeface.NORMAL);
			messageTextView.setTextColor(Color.GRAY);
		}

		return convertView;
	}

}
