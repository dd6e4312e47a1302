/*
 * Feeds an ExpandableListView with one group per student and one child per attendance record of
 * that student. It reads directly from the list reference passed in, so the caller's later changes
 * show after notifyDataSetChanged. Group rows show the student name and a record count. Child rows
 * load the record's image and format its creation time. Ids are plain positions and hasStableIds
 * is false, so the list view cannot track rows across data changes.
 */
package com.cloud.school.bus.teacherhelper.modules.attendance;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.support.jhf.universalimageloader.core.ImageLoader;
import com.android.support.jhf.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.android.support.jhf.utils.ImageUtil;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.TeacherHelperApplication;
import com.cloud.school.bus.teacherhelper.entitys.AttendanceItem;
import com.cloud.school.bus.teacherhelper.entitys.AttendanceRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class StudentAttendanceAdapter extends BaseExpandableListAdapter {
	protected Context mContext;

	protected List<AttendanceItem> mAttendanceList;

	StudentAttendanceAdapter(Context context, List<AttendanceItem> data) {
		this.mContext = context;
		this.mAttendanceList = data;
	}

	@Override
	public int getGroupCount() {
		return mAttendanceList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// getRecord must not return null. An empty record list gives a group with no children.
		return mAttendanceList.get(groupPosition).getRecord().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mAttendanceList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mAttendanceList.get(groupPosition).getRecord().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Only the position within the group, so children of different groups share ids;
		// hasStableIds returning false keeps this consistent.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		AttendanceItem attendance = mAttendanceList.get(groupPosition);
		// A recycled row is reused as-is, which is why every text field is set again below so no
		// stale student shows.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_attendance_list_item, null);
		}

		TextView textViewStudentName = (TextView) convertView
				.findViewById(R.id.textView_attendance_student_name);
		TextView textViewAttenanceCount = (TextView) convertView
				.findViewById(R.id.textView_attendance_count);

		textViewStudentName.setText(attendance.getCnname());
		// The resource text is followed directly by the count; for example, three records append
		// "3".
		String attendanceStr = mContext.getString(R.string.attendance_count) + attendance.getRecord().size();
		textViewAttenanceCount.setText(attendanceStr);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		AttendanceItem attendance = mAttendanceList.get(groupPosition);
		List<AttendanceRecord> recordList = attendance.getRecord();
		final AttendanceRecord record = recordList.get(childPosition);

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_attendance_list_item_child, null);
		}

		 ImageView imageViewRecord = (ImageView) convertView
		 .findViewById(R.id.imageView_attendance_record);
		 TeacherHelperApplication application = (TeacherHelperApplication)
				 mContext.getApplicationContext();
		 String imageUrl = record.getImgpath();
		 if (!imageUrl.startsWith("http://")) {
			 imageUrl = "http://" + imageUrl;
		 }
		 ImageLoader.getInstance().displayImage(imageUrl, imageViewRecord,
				 application.mStudentCacheDisplayImageOptions,
				 new SimpleImageLoadingListener() {
			 @Override
			 public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				 ImageView imageView = (ImageView)view;
				 if (imageUri.startsWith("http://")) {
					 imageView.setImageBitmap(loadedImage);
				 } else if (imageUri.startsWith("file:///")){
					 ImageUtil.setRotaingImageBitmap(imageUri.replace("file:///", "/"),
							 loadedImage, imageView);
				 } else {
					 ImageUtil.setRotaingImageBitmap(imageUri,
							 loadedImage, imageView);
				 }
			 }
		 });

		TextView textViewTime = (TextView) convertView
				.findViewById(R.id.textView_attendance_time);

		// createtime is in seconds
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		// Throws NumberFormatException if createtime is null or not numeric. Date takes
		// milliseconds, so "90" becomes 90000, formatted in the device's default time zone.
		Long timestamp = Long.parseLong(record.getCreatetime());
		Date date = new Date(timestamp * 1000);
		String sDateTime = sdf.format(date);
		textViewTime.setText(sDateTime);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets clicks on record rows be delivered.
		return true;
	}
}
