/*
 * Shows every student in a list row with avatar, name, age and a check mark for membership in the
 * selected list. Membership is matched by studentid, so the selected list may hold different
 * Student objects from the full list. When an avatar finishes loading, the bitmap is also stored
 * on the Student as avatarImg; ReportNewActivity later draws these into its receiver collage. In
 * this adapter avatarImg is set only when a load completes.
 */
package com.cloud.school.bus.teacherhelper.modules.reports;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.support.jhf.universalimageloader.core.ImageLoader;
import com.android.support.jhf.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.android.support.jhf.utils.ImageUtil;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.TeacherHelperApplication;
import com.cloud.school.bus.teacherhelper.entitys.SerialBitmap;
import com.cloud.school.bus.teacherhelper.entitys.Student;

import java.util.List;

class ReportSelectStudentAdapter extends BaseAdapter {
    private Context mContext;
    private List<Student> mListStudent;
    /**
     * Stored by reference, not copied, so changes made to the list elsewhere show up on the next
     * getView.
     */
    private List<Student> mListSelected;

    ReportSelectStudentAdapter(Context cntx, List<Student> list,
                               List<Student> listSelected) {
        mContext = cntx;
        mListStudent = list;
        mListSelected = listSelected;
    }

    @Override
    public int getCount() {
        return mListStudent.size();
    }

    @Override
    public Object getItem(int position) {
        return mListStudent.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; every child view is looked up and bound again on
        // each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.activity_report_select_receiver_list_item, null);
        }

        final Student student = mListStudent.get(position);

        ImageView imageViewAvatar = (ImageView) convertView
                .findViewById(R.id.imageView_report_avatar);

        final TeacherHelperApplication application = (TeacherHelperApplication) mContext
                .getApplicationContext();

        // Each bind starts an asynchronous load with the application's shared display options; the
        // listener also holds this Student so its avatarImg is filled in when the bitmap arrives.
        ImageLoader.getInstance().displayImage(student.avatar, imageViewAvatar,
                application.mStudentCacheDisplayImageOptions,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        SerialBitmap serialBitmap = new SerialBitmap(loadedImage);
                        student.avatarImg = serialBitmap;
                        ImageView imageView = (ImageView) view;
                        if (imageUri.startsWith("http://")) {
                            imageView.setImageBitmap(loadedImage);
                        } else if (imageUri.startsWith("file:///")) {
                            ImageUtil.setRotaingImageBitmap(
                                    imageUri.replace("file:///", "/"), loadedImage,
                                    imageView);
                        } else {
                            ImageUtil.setRotaingImageBitmap(imageUri, loadedImage,
                                    imageView);
                        }
                    }
                });

        TextView textViewName = (TextView) convertView
                .findViewById(R.id.textView_report_student_name);

        TextView textViewAge = (TextView) convertView
                .findViewById(R.id.textView_report_student_age);

        CheckBox checkBox = (CheckBox) convertView
                .findViewById(R.id.checkBox_report_student_select);
        // The check box is display only: its state comes from the id match below, never from taps
        // on the box.
        checkBox.setClickable(false);

        // Scans the selected list by id and checks the box if the student appears there at least
        // once.
        boolean found = false;
        for (int i = 0; i < mListSelected.size(); i++) {
            String strStudentId = mListSelected.get(i).studentid;
            if (strStudentId.equals(student.studentid)) {
                found = true;
            }
        }
        if (found) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        textViewName.setText(student.cnname);
        textViewAge.setText(student.age);
        return convertView;
    }
}
