/*
 * Shows one pull-to-refresh page of sent reports for a single report type, named by the "object"
 * argument. The page filters the parent ReportMainActivity's full sent-report list by exact report
 * name. The search-report type instead shows the whole list, hides the activity's floating button
 * and closes the soft keyboard. Pulling down asks the activity to load from the current time in
 * seconds. Pulling up asks it to load from the createtime of the last shown report. Tapping a row
 * opens ReportDetailViewActivity for a result with request code 0, and a RESULT_OK reply redraws
 * the list.
 */
package com.cloud.school.bus.teacherhelper.modules.reports;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.support.jhf.androidpulltorefresh.library.PullToRefreshBase;
import com.android.support.jhf.androidpulltorefresh.library.PullToRefreshListView;
import com.android.support.jhf.handlerui.HandlerPostUI;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.slidingfragment.BaseAboveFragment;
import com.cloud.school.bus.teacherhelper.entitys.ReportSent;
import com.cloud.school.bus.teacherhelper.modules.reports.adpater.ReportSentAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReportSentFragment extends BaseAboveFragment {

	/**
	 * Bundle key under which the pager passes this page's report type title.
	 */
	public final static String ARG_OBJECT = "object";
	
	private PullToRefreshListView mPullToRefreshListView;
	
	private ReportSentAdapter mReportSentAdapter;
	private List<ReportSent> mReportSent;
	private String mCurrentReportType;
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.activity_report_sent, null);
		
		// Arguments must have been set before the view is built, or getArguments returns null and
		// this line throws.
		mCurrentReportType = getArguments().getString(ARG_OBJECT);
		// The pager's getItemPosition looks this title up to find where the page belongs after a
		// data change.
		fragment_title = mCurrentReportType;
		setViewData(view);
		return view;
	}
	
	@Override
	protected void setViewData(View view) {
		
		mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listView_report_sent);
		// BOTH enables the pull-down and pull-up gestures handled in setListener.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		
		// Must run before the adapter is created, since the adapter is handed the list this call
		// assigns to mReportSent.
		getReportSentListPerType(mCurrentReportType);
		
		mReportSentAdapter = new ReportSentAdapter(mParentContext, mReportSent);
		mPullToRefreshListView.setAdapter(mReportSentAdapter);
		setListener(view);
		
		super.setViewData(view);
	}

	@Override
	protected void setListener(View view) {
		
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent intent = new Intent(mParentContext, ReportDetailViewActivity.class);
				intent.putExtra("report", mReportSent.get(position));
				// Request code 0 is the case onActivityResult handles by refreshing the adapter.
				startActivityForResult(intent, 0);
			}
			
		});
		
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				((ReportMainActivity) mParentContext).getReportSentList(String.valueOf(System.currentTimeMillis() / 1000));
				// Completion is requested right after the fetch call, not from a callback of it.
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					
					@Override
					public void run() {
						mPullToRefreshListView.onRefreshComplete();
					}
				});
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				ReportSent reportSent;
				// With an empty or null list no fetch is made, but the refresh indicator is still
				// completed below.
				if ((mReportSent != null) && (mReportSent.size() > 0)) {
					// The oldest shown item's createtime serves as the cursor for loading the next
					// page.
					reportSent = mReportSent.get(mReportSent.size() - 1);
					((ReportMainActivity) mParentContext).getReportSentList(reportSent.getCreatetime());
				}
				
				HandlerPostUI.getHandlerPostUI(new Runnable() {
					
					@Override
					public void run() {
						mPullToRefreshListView.onRefreshComplete();
					}
				});
			}
			
		});
		
	}

	public void getReportSentListPerType(String type) {
		
		List<ReportSent> selectedReports = new ArrayList<ReportSent>();
		ReportSent rst = null;
		List<ReportSent> allReportSentList = ((ReportMainActivity) mParentContext).getmReportsSent();
		
		if (allReportSentList != null) {
			
			// Any type other than the search title is filtered; the search page takes every report
			// unfiltered.
			if (!mCurrentReportType.equals(getString(R.string.search_report))) {
				for (int i = 0; i < allReportSentList.size(); i++) {
					
					rst = allReportSentList.get(i);
					
					// Matching is an exact, case-sensitive comparison of the report name with the
					// page title.
					if (rst.getReportname().equals(mCurrentReportType)) {
						selectedReports.add(rst);
					}
				}
			} else {
				// The parent's list itself is used here, not a copy, so later changes to it show
				// on this page too.
				selectedReports = allReportSentList;
				((ReportMainActivity) mParentContext).fabButton.setVisibility(View.INVISIBLE);
				InputMethodManager inputManager = (InputMethodManager) mParentContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The window's own token, since getCurrentFocus is null when no view has focus.
				inputManager.hideSoftInputFromWindow(((ReportMainActivity) mParentContext).getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		
		// If the parent's list is null, the page gets an empty list rather than null.
		mReportSent = selectedReports;
	}
	
	public ReportSentAdapter getmReportSentAdapter() {
		return mReportSentAdapter;
	}

	public void setmReportSentAdapter(ReportSentAdapter mReportSentAdapter) {
		this.mReportSentAdapter = mReportSentAdapter;
	}

	public String getmCurrentReportType() {
		return mCurrentReportType;
	}

	public void setmCurrentReportType(String mCurrentReportType) {
		this.mCurrentReportType = mCurrentReportType;
	}

	public List<ReportSent> getmReportSent() {
		return mReportSent;
	}

	public void setmReportSent(List<ReportSent> mReportSent) {
		this.mReportSent = mReportSent;
		// The filter re-reads the parent activity's list, so mReportSent ends up holding that
		// filtered result, not the argument.
		getReportSentListPerType(mCurrentReportType);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			switch (resultCode) {
			case Activity.RESULT_OK:
				// Only redraws from the current list; no new fetch is made.
				mReportSentAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
			break;
			
		case 1:
			switch (resultCode) {
			case Activity.RESULT_OK:
								
				break;

			default:
				break;
			}
			break;
		default:
			break;
		}
	}
}
