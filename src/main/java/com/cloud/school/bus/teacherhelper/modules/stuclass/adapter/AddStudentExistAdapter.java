/*
 * Binds a list of students for picking one existing student to add. Each row shows name, parent
 * phone, age, sex and class name, plus a check image. Selection is kept per position in a map,
 * with every position starting as false. setSelectedIndex toggles one position and clears the one
 * touched before it, so at most one row stays selected. getCurrentItem reports the selected
 * position, or -1 when none is selected.
 */
package com.cloud.school.bus.teacherhelper.modules.stuclass.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.support.jhf.utils.DateUtils;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.entitys.Student;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddStudentExistAdapter extends BaseAdapter {

    private Context mContext;
    private List<Student> mStudents;
    /**
     * Maps each list position to whether it is selected. It is filled only once, in the
     * constructor, so it covers exactly the positions in the list at that time.
     */
    private Map<Integer, Boolean> mMap = new HashMap<>();
    /**
     * The position last passed to setSelectedIndex, or -1 before any tap. It is used to clear the
     * previous choice.
     */
    private int mLastIndex = -1;
    private int mCurYear = 0;
    /**
     * Reused by every getView call to turn a birthday into a year, which avoids creating a
     * Calendar for each row.
     */
    private Calendar mBirthdayCalendar = Calendar.getInstance();

    public AddStudentExistAdapter(Context context, List<Student> list) {
        this.mContext = context;
        this.mStudents = list;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The current year is read once when the adapter is built and is used for every age worked
        // out from a birthday.
        mCurYear = calendar.get(Calendar.YEAR);
        clearSelected();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_add_student_exist, null);
        }

        Student student = mStudents.get(position);

        TextView nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
        nameTextView.setText(student.cnname);

        TextView parentPhoneTextView = (TextView) convertView.findViewById(R.id.parentPhoneTextView);
        parentPhoneTextView.setText(student.mobile);

        TextView ageTextView = (TextView) convertView.findViewById(R.id.ageTextView);

        // A stored age string is shown as it is. Otherwise the age is just the current year minus
        // the birth year, with the birthday parsed as yyyy-MM-dd. A birth year two below the
        // current year shows 2, whether or not the birthday has passed yet.
        if (!TextUtils.isEmpty(student.age)) {
            ageTextView.setText(student.age + mContext.getString(R.string.age));
        } else {
            mBirthdayCalendar.setTimeInMillis(DateUtils.getDateMillis(student.birthday, "yyyy-MM-dd"));
            int age = mCurYear - mBirthdayCalendar.get(Calendar.YEAR);
            ageTextView.setText(age + mContext.getString(R.string.age));
        }

        TextView sexTextView = (TextView) convertView.findViewById(R.id.sexTextView);
        // Sex "1" and "2" pick the two labels. Any other value clears it, so a recycled row keeps
        // no previous row's label.
        if ("1".equals(student.sex)) {
            sexTextView.setText(mContext.getString(R.string.prince));
        } else if ("2".equals(student.sex)) {
            sexTextView.setText(mContext.getString(R.string.princess));
        } else {
            sexTextView.setText("");
        }

        TextView classNameTextView = (TextView) convertView.findViewById(R.id.classNameTextView);
        classNameTextView.setText(student.classname);

        ImageView rightImageView = (ImageView) convertView.findViewById(R.id.rightImageView);
        rightImageView.setSelected(mMap.get(position));

        return convertView;
    }

    private void clearSelected() {
        for (int i = 0; i < mStudents.size(); i++) {
            mMap.put(i, false);
        }
    }

    /**
     * Walks every position and keeps the last one marked true. Because only one position stays
     * selected, this is the selected row, or -1 if there is none.
     */
    public int getCurrentItem() {
        int index = -1;
        for (int i = 0; i < mMap.size(); i++) {
            if (mMap.get(i)) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Toggles the tapped position. If a different position was tapped before, that one is forced
     * to false. Example: tap 2 selects 2, tap 5 selects 5 and clears 2, and tapping 5 again clears
     * it and returns false. The return value is the tapped row's new state.
     */
    public boolean setSelectedIndex(int position) {
        boolean selected = !mMap.get(position);
        mMap.put(position, selected);
        if (-1 != this.mLastIndex) {
            if (position != this.mLastIndex) {
                mMap.put(this.mLastIndex, false);
            }
        }
        mLastIndex = position;
        notifyDataSetChanged();

        return selected;
    }

}
