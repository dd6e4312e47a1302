/*
 * Shows one day's student attendance in an expandable list, fetched from the server, and lets the
 * user choose another day through a floating button and a date picker. onCreateView inflates the
 * layout and calls setViewData, which requests today's records and builds the floating button. The
 * picker reports back through returnDate, which requests again. Each successful response replaces
 * the list and the adapter on the UI thread and puts the record count in the action bar title. The
 * floating button lives in the activity's content view rather than this fragment's, so onDetach
 * removes it there.
 */
package com.cloud.school.bus.teacherhelper.modules.attendance;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.android.support.jhf.customview.FloatingActionButton;
import com.android.support.jhf.handlerui.HandlerPostUI;
import com.android.support.jhf.network.NetworkClient;
import com.android.support.jhf.network.loopj.android.http.ResponseHandlerInterface;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.slidingfragment.BaseAboveFragment;
import com.cloud.school.bus.teacherhelper.entitys.AttendanceItem;
import com.cloud.school.bus.teacherhelper.modules.SlidingActivity;
import com.cloud.school.bus.teacherhelper.modules.home.HomeFragment;
import com.cloud.school.bus.teacherhelper.protocol.attendance.GetAttendanceRequest;
import com.cloud.school.bus.teacherhelper.protocol.attendance.GetAttendanceResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StudentAttendanceListFragment extends BaseAboveFragment  implements
		AdapterView.OnItemClickListener, DatePickerFragment.OnDateSelectedListener {

	/**
	 * Set only by returnDate or the setter. The first load uses a local today string, so this
	 * stays null until a date is picked.
	 */
	private String mDateStr;

	private SlidingActivity mParentActivity;

	private ExpandableListView mListView;

	private StudentAttendanceAdapter mAdapter;

	private FloatingActionButton mFabButton;

	/**
	 * Replaced entirely, not appended to, by each successful response.
	 */
	private List<AttendanceItem> mAttendanceList = new ArrayList<AttendanceItem>();

	@Override
	protected void setViewData(View view) {
		// The current time as yyyy-MM-dd in the device's default time zone is the date for the
		// first request.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Long timestamp = System.currentTimeMillis();
		Date date = new Date(timestamp);
		String dateStr = sdf.format(date);
		// Must be assigned before the request, because the response callback uses mParentActivity
		// for the title. A host that is not a SlidingActivity throws ClassCastException here.
		mParentActivity = (SlidingActivity) mParentContext;
		mParentActivity.getSupportActionBar().setTitle(
				getString(R.string.attendance));
		mApplication.mFlagHome = false;
		getStudentAttendance(dateStr);

		// A new button is built on each call and kept in mFabButton so that onDetach can remove
		// it.
		mFabButton = new FloatingActionButton.Builder((Activity) mParentContext)
				.withDrawable(
						getResources().getDrawable(
								R.drawable.ic_action_go_to_today))
				.withButtonColor(Color.WHITE).withGravity(Gravity.BOTTOM | Gravity.RIGHT)
				.withMargins(0, 0, 16, 16).create();
		mFabButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Let the user pick another date to load
				DatePickerFragment newFragment = new DatePickerFragment();
				// The cast fails unless mFragment implements OnDateSelectedListener. The picker
				// later calls returnDate on it.
				newFragment
						.setListener((DatePickerFragment.OnDateSelectedListener) mFragment);
				SlidingActivity parentActivity = (SlidingActivity) mParentContext;
				newFragment.show(parentActivity.getSupportFragmentManager(),
						"datePicker");
			}
		});
		// The base setup runs after this fragment's own title, request and button are in place.
		super.setViewData(view);
	}

	@Override
	protected void setListener(View view) {
		super.setListener(view);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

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
	public void onDetach() {
		// Relies on mParentActivity, which is assigned in setViewData.
		ViewGroup root = (ViewGroup) mParentActivity
				.findViewById(android.R.id.content);
		root.removeView(mFabButton);
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.activity_attendance, null);
		// Looked up before setViewData, because the response callback sets the adapter on this
		// view.
		mListView = (ExpandableListView) view
				.findViewById(R.id.listView_activity_student_attendance);

		setViewData(view);

		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Navigation up swaps in a fresh HomeFragment and still passes the item to super.
			mParentActivity.switchContent(new HomeFragment());
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public void getStudentAttendance(String dateStr) {
		GetAttendanceRequest request = new GetAttendanceRequest(
				mParentContext, dateStr, "1");
		GetAttendanceResponse response = new GetAttendanceResponse() {
			@Override
			public void onResponse(ResponseHandlerInterface arg0) {
				// Only code "1" updates the list. The UI work is posted through HandlerPostUI, and
				// super.onResponse runs for every code after that.
				if ("1".equals(this.code)) {
					HandlerPostUI.getHandlerPostUI(new Runnable() {
						@Override
						public void run() {
							// the user may have left the screen before the reply came
							if (!isAdded()) {
								return;
							}
							// getAttendance must not return null, or size() throws. With five
							// students the title is the resource text followed by ":[5]". A new
							// adapter is built rather than updating the old one.
							mAttendanceList = attendanceList.getAttendance();
							String title = getString(R.string.today_attendance) + ":[" + mAttendanceList.size() + "]";
							mParentActivity.getSupportActionBar().setTitle(title);
							mAdapter = new StudentAttendanceAdapter(
									mParentContext, mAttendanceList);
							mListView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
						}
					});
				} else if ("-4".equals(this.code)) {

				}
				super.onResponse(arg0);
			}

		};
		// The anonymous response subclass above handles the reply.
		NetworkClient.getNetworkClient().GetRequest(request, response);
	}

	public String getmDateStr() {
		return mDateStr;
	}

	public void setmDateStr(String mDateStr) {
		this.mDateStr = mDateStr;
	}

	@Override
	public void returnDate(String date) {
		// The picked date is stored and passed to the request exactly as the picker supplies it.
		mDateStr = date;

		getStudentAttendance(mDateStr);
	}
}
