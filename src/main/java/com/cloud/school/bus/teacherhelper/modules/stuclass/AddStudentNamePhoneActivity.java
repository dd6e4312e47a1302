package com.cloud.school.bus.teacherhelper.modules.stuclass;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.android.support.jhf.handlerui.HandlerPostUI;
import com.android.support.jhf.handlerui.HandlerToastUI;
import com.android.support.jhf.network.NetworkClient;
import com.android.support.jhf.network.loopj.android.http.ResponseHandlerInterface;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.activity.BaseActivity;
import com.cloud.school.bus.teacherhelper.entitys.Student;
import com.cloud.school.bus.teacherhelper.modules.stuclass.adapter.AddStudentExistAdapter;
import com.cloud.school.bus.teacherhelper.protocol.classmanage.InClassRequest;
import com.cloud.school.bus.teacherhelper.protocol.classmanage.InClassResponse;
import com.cloud.school.bus.teacherhelper.protocol.classmanage.SearchStudentRequest;
import com.cloud.school.bus.teacherhelper.protocol.classmanage.SearchStudentResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * First step of adding a student: the child's name and the parent's phone. A search lists students
 * who exist elsewhere, and the chosen one joins this class; "next" goes on to a new student's
 * details (AddStudentDetailInfoActivity). RESULT_OK means the student is already in
 * mApplication.mStudentList.
 */
public class AddStudentNamePhoneActivity extends BaseActivity {
	private EditText mNameEditText;
	private EditText mParentPhoneEditText;
	private ListView mListView;
	private AddStudentExistAdapter mAddStudentExistAdapter;
	private List<Student> mStudents = new ArrayList<Student>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_student_name_phone);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.add_student));

		init();
	}

	@Override
	protected void init() {
		mNameEditText = (EditText) findViewById(R.id.nameEditText);
		mParentPhoneEditText = (EditText) findViewById(R.id.parentPhoneEditText);
		mListView = (ListView) findViewById(R.id.listView);

		setListener();
	}

	@Override
	protected void setListener() {
		Button searchButton = (Button) findViewById(R.id.searchButton);
		searchButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 查找学生
				searchStudent();
			}
		});

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mAddStudentExistAdapter.setSelectedIndex(position);
			}
		});

		Button inClassButton = (Button) findViewById(R.id.inClassButton);
		inClassButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 调入本班
				int index = null == mAddStudentExistAdapter ? -1 : mAddStudentExistAdapter.getCurrentItem();
				if (-1 != index) {
					inClass(mStudents.get(index));
				}
			}
		});

		Button nextButton = (Button) findViewById(R.id.nextButton);
		nextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 下一步: 新学生
				Intent intent = new Intent(mContext, AddStudentDetailInfoActivity.class);
				intent.putExtra("name", mNameEditText.getText().toString());
				intent.putExtra("parentPhone", mParentPhoneEditText.getText().toString());
				startActivityForResult(intent, 0);
			}
		});
	}

	/**
	 * 按姓名和手机号查找学生, 结果用 AddStudentExistAdapter 显示
	 */
	private void searchStudent() {
		NetworkClient.getNetworkClient().GetRequest(new SearchStudentRequest(mContext, mNameEditText.getText().toString(), mParentPhoneEditText.getText().toString()),
				new SearchStudentResponse() {

					@Override
					public void onResponse(ResponseHandlerInterface responseHandlerInterface) {
						if ("1".equals(code)) {
							HandlerPostUI.getHandlerPostUI(new Runnable() {
								@Override
								public void run() {
									mStudents.clear();
									mStudents.addAll(studentList);
									// The adapter fills its selection map once, so each result gets a new one.
									mAddStudentExistAdapter = new AddStudentExistAdapter(mContext, mStudents);
									mListView.setAdapter(mAddStudentExistAdapter);
								}
							});
						} else if ("-3".equals(code)) {
							HandlerToastUI.getHandlerToastUI(mContext, "输入不能为空");
						} else if ("-2".equals(code)) {
							HandlerToastUI.getHandlerToastUI(mContext, "手机号格式不正确");
						}
					}
				});
	}

	/**
	 * 把选中的学生调入本班 (type "0")
	 */
	private void inClass(Student selectedStudent) {
		NetworkClient.getNetworkClient().GetRequest(new InClassRequest(mContext, selectedStudent.studentid, selectedStudent.student_uid, "0"), new InClassResponse() {

			@Override
			public void onResponse(ResponseHandlerInterface responseHandlerInterface) {
				if ("1".equals(code)) {
					// The response carries the student as this class now holds it.
					HandlerPostUI.getHandlerPostUI(new Runnable() {
						@Override
						public void run() {
							mApplication.mStudentList.add(student);
							setResult(RESULT_OK);
							finish();
						}
					});
					HandlerToastUI.getHandlerToastUI(mContext, "调班成功");
				} else if ("-3".equals(code)) {
					HandlerToastUI.getHandlerToastUI(mContext, "studentid 为空");
				} else if ("-5".equals(code)) {
					HandlerToastUI.getHandlerToastUI(mContext, "studentuid 为空");
				} else if ("-2".equals(code)) {
					HandlerToastUI.getHandlerToastUI(mContext, "该学生已在本班级");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is AddStudentDetailInfoActivity, which has already added the student.
		if (0 == requestCode && RESULT_OK == resultCode) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (android.R.id.home == item.getItemId()) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
