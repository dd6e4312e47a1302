/*
 * Shows the application's full student list as a checkable list and keeps the host activity's
 * selected-student list in step with taps. The fragment takes the selection list from
 * ReportNewActivity when its view is built, and each tap adds or removes the tapped student.
 * Adding is skipped when a student with the same studentid is already selected. After each tap the
 * action bar title shows the current selection count.
 */
package com.cloud.school.bus.teacherhelper.modules.reports;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.slidingfragment.BaseAboveFragment;
import com.cloud.school.bus.teacherhelper.entitys.Student;

import java.util.List;

public class ReportSelectStudentFragment extends BaseAboveFragment implements AdapterView.OnItemClickListener {
	
	private ListView mListView;
	
	private List<Student> mStudentList;
	private List<Student> mSelectedList;
	private ReportSelectStudentAdapter mAdapter;
	private ReportNewActivity theParentActivity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.activity_report_select_receiver, null);
		
		// The host activity must be a ReportNewActivity, or this cast throws; setViewData below
		// reads theParentActivity, so this assignment has to come first.
		theParentActivity = (ReportNewActivity) mParentContext;
		theParentActivity.getSupportActionBar().setTitle(getString(R.string.please_select_receiver));
        setViewData(view);
		
		return view;
	}

	@Override
	protected void setViewData(View view) {
		super.setViewData(view);
		
		mListView = (ListView) view.findViewById(R.id.listView_report_select_receiver);
		
		mStudentList = mApplication.mStudentList;
		mSelectedList = theParentActivity.getmSelectedStudents();
		// The adapter gets the same list objects this fragment reads by position and edits, so
		// taps and rows stay aligned.
		mAdapter = new ReportSelectStudentAdapter(mParentContext, mStudentList, mSelectedList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox_report_student_select);
		
		// The tap position indexes mStudentList directly, matching the list the adapter was built
		// from.
		Student student = mStudentList.get(position);
		
		// The row checkbox's current state decides the branch: unchecked means select, checked
		// means deselect.
		if (!checkBox.isChecked()) {
			
			checkBox.setChecked(true);
			
			// only add the student if no selected entry has the same student id
			int i;
			boolean found = false;
			
			for (i = 0; i < mSelectedList.size(); i++) {
				
				if (mSelectedList.get(i).studentid.equals(student.studentid)) {
					
					found = true;
					break;
				}
			}
			
			if (!found) {
				mSelectedList.add(student);
			}

		} else {
			checkBox.setChecked(false);
			// Removal goes through List.remove(Object), so it matches by the Student's equals.
			mSelectedList.remove(student);
		}
		
		// The count is appended to the localized prefix; with three students selected the title
		// reads the prefix followed by 3.
		theParentActivity.getSupportActionBar().setTitle(getString(R.string.total_selected) + mSelectedList.size());
	}
}
