package com.cloud.school.bus.teacherhelper.modules.stuclass;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.android.support.jhf.handlerui.HandlerPostUI;
import com.android.support.jhf.handlerui.HandlerToastUI;
import com.android.support.jhf.network.NetworkClient;
import com.android.support.jhf.network.loopj.android.http.ResponseHandlerInterface;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.activity.BaseActivity;
import com.cloud.school.bus.teacherhelper.entitys.Student;
import com.cloud.school.bus.teacherhelper.protocol.classmanage.RelationShipRequest;
import com.cloud.school.bus.teacherhelper.protocol.classmanage.RelationShipResponse;

/**
 * Opened by AddStudentDetailInfoActivity when the parent's phone belongs to an existing parent
 * account (addstudent key "1"). It shows that account and, once the teacher confirms, links the new
 * student to it (relationship) and adds the student to mApplication.mStudentList, then returns
 * RESULT_OK. Up leaves with no result.
 */
public class AddStudentRelevanceParentActivity extends BaseActivity {
	private String mNameString;
	private String mParentPhoneString;
	private String mSexString;
	private String mBirthdayString;
	private String mPicBase64String;
	private String mFextString;
	/**
	 * The parent account from addstudent: its id, its child (student) and the relationship.
	 */
	private Student mParentStudent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_student_relevance_parent);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.stu_relevance_parent));

		init();
	}

	@Override
	protected void init() {
		mNameString = getIntent().getStringExtra("name");
		mParentPhoneString = getIntent().getStringExtra("parentPhone");
		mSexString = getIntent().getStringExtra("sex");
		mBirthdayString = getIntent().getStringExtra("birthday");
		mPicBase64String = getIntent().getStringExtra("picbase64");
		mFextString = getIntent().getStringExtra("fext");
		mParentStudent = (Student) getIntent().getSerializableExtra("Student");

		TextView messageTextView = (TextView) findViewById(R.id.messageTextView);
		messageTextView.setText(getString(R.string.stu_relevance_parent_message, mParentPhoneString, mParentStudent.student,
				mParentStudent.releationship, mNameString));

		setListener();
	}

	@Override
	protected void setListener() {
		Button relevanceButton = (Button) findViewById(R.id.relevanceButton);
		relevanceButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				relationShip();
			}
		});
	}

	/**
	 * 关联家长
	 */
	private void relationShip() {
		String fsize = TextUtils.isEmpty(mPicBase64String) ? null : "" + mPicBase64String.length();
		NetworkClient.getNetworkClient().PostRequest(new RelationShipRequest(mContext, mParentStudent.parentid, mNameString, mParentPhoneString,
				mSexString, mBirthdayString, mPicBase64String, mFextString, fsize), new RelationShipResponse() {

			@Override
			public void onResponse(ResponseHandlerInterface responseHandlerInterface) {
				if ("1".equals(code)) {
					HandlerPostUI.getHandlerPostUI(new Runnable() {
						@Override
						public void run() {
							mApplication.mStudentList.add(student);
							setResult(RESULT_OK);
							finish();
						}
					});
					HandlerToastUI.getHandlerToastUI(mContext, getString(R.string.add_successfully));
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (android.R.id.home == item.getItemId()) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
