/*
 * Binds the class's students for StudentListFragment: one row per student, in list order, with the
 * avatar, the real name, the nickname and the student's health reminders.
 */
package com.cloud.school.bus.teacherhelper.modules.stuclass.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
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
import com.cloud.school.bus.teacherhelper.entitys.Student;

import java.util.List;

public class StudentAdapter extends BaseAdapter {

    private Context mContext;
    private TeacherHelperApplication mApplication;
    private List<Student> mStudents;

    public StudentAdapter(Context context, List<Student> students) {
        mContext = context;
        mApplication = (TeacherHelperApplication) mContext.getApplicationContext();
        mStudents = students;
    }

    public void setStudents(List<Student> students) {
        mStudents = students;
    }

    @Override
    public int getCount() {
        return mStudents.size();
    }

    @Override
    public Object getItem(int position) {
        return mStudents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_student, null);
        }

        Student student = mStudents.get(position);

        ImageView headImageView = (ImageView) convertView.findViewById(R.id.headImageView);
        headImageView.setImageResource(R.drawable.ic_default_avatar);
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
        }

        TextView nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
        nameTextView.setText(student.cnname);

        TextView nickNameTextView = (TextView) convertView.findViewById(R.id.nickNameTextView);
        nickNameTextView.setText(student.enname);

        TextView reminderTextView = (TextView) convertView.findViewById(R.id.reminderTextView);
        if (TextUtils.isEmpty(student.reminders)) {
            reminderTextView.setVisibility(View.GONE);
        } else {
            reminderTextView.setVisibility(View.VISIBLE);
            reminderTextView.setText(student.reminders);
        }

        return convertView;
    }

}
