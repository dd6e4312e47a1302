/*
 * Shows sent class reports in a ViewPager, with one action-bar tab per report template, and lets
 * the user search reports or start a new one. On startup it fires two independent network
 * requests, one for templates and one for sent reports. The pager adapter is built from the
 * templates but is only installed once both lists are present, so whichever callback runs second
 * attaches it. A search swaps the tabs for a single search tab, and the Up button swaps the
 * template tabs back. Returning from a new report triggers a delayed reload that refreshes the
 * current tab's fragment in place.
 */
package com.cloud.school.bus.teacherhelper.modules.reports;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.Tab;
import android.support.v7.app.ActionBar.TabListener;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.support.jhf.customview.FloatingActionButton;
import com.android.support.jhf.handlerui.HandlerPostUI;
import com.android.support.jhf.handlerui.HandlerToastUI;
import com.android.support.jhf.network.NetworkClient;
import com.android.support.jhf.network.loopj.android.http.ResponseHandlerInterface;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.activity.BaseActivity;
import com.cloud.school.bus.teacherhelper.base.utils.DebugClass;
import com.cloud.school.bus.teacherhelper.entitys.ReportSent;
import com.cloud.school.bus.teacherhelper.entitys.ReportTemplates;
import com.cloud.school.bus.teacherhelper.protocol.reports.GetReportSearchRequest;
import com.cloud.school.bus.teacherhelper.protocol.reports.GetReportSearchResponse;
import com.cloud.school.bus.teacherhelper.protocol.reports.GetReportSentListRequest;
import com.cloud.school.bus.teacherhelper.protocol.reports.GetReportSentListResponse;
import com.cloud.school.bus.teacherhelper.protocol.reports.GetReportTemplateRequest;
import com.cloud.school.bus.teacherhelper.protocol.reports.GetReportTemplateResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs and pager are kept in step both ways: selecting a tab moves the pager, and swiping the
 * pager selects the tab.
 */
public class ReportMainActivity extends BaseActivity implements TabListener {
	/**
	 * Request code that onActivityResult matches to know the result came from ReportNewActivity.
	 */
	static final int REQUEST_NEW_REPORT = 1;

	FloatingActionButton fabButton;
	private ReportTypePagerAdapter mReportTypePagerAdapter;
	private ViewPager mViewPager;
	private ActionBar mActionBar;
	private List<ReportSent> mReportsSent;
	private List<ReportTemplates> mReportTemplates;
	/**
	 * Index of the selected page; it indexes both mTitles and mReportTemplates, which share
	 * template order.
	 */
	private int mCurrentTab = 0;
	/**
	 * Either the template names in template order, or a single search title while search results
	 * are shown.
	 */
	private ArrayList<String> mTitles = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_main);
		init();
	}

	@Override
	protected void init() {
		mActionBar = getSupportActionBar();
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		mActionBar.setDisplayHomeAsUpEnabled(true);

		mActionBar.setTitle(R.string.title_class_report);

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager
				.setOnPageChangeListener(new SimpleOnPageChangeListener() {
					public void onPageSelected(int position) {
						mActionBar.setSelectedNavigationItem(position);
						mCurrentTab = position;
					}
				});
		// Both requests run concurrently and may answer in either order; each callback checks
		// whether the other list has already arrived.
		getReportTemplateList();
		// The start time is the current time in whole seconds, e.g. 12345678 ms becomes "12345";
		// getReportSentList pairs it with an end time of "0".
		getReportSentList(String.valueOf(System.currentTimeMillis() / 1000L));
		fabButton = new FloatingActionButton.Builder(this).withDrawable(
				getResources().getDrawable(R.drawable.ic_action_new))
				.withButtonColor(Color.WHITE).withGravity(Gravity.BOTTOM | Gravity.RIGHT)
				.withMargins(0, 0, 16, 16).create();
		
		fabButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without templates (not answered yet, or failed) there is nothing to write from.
				if (mReportTemplates == null || mReportTemplates.isEmpty()) {
					return;
				}
				Intent i = new Intent(mContext, ReportNewActivity.class);
				// The selected tab's template and index go to the new-report screen; the index
				// comes back in the result intent.
				ReportTemplates report = mReportTemplates.get(mCurrentTab);
				i.putExtra("report", report);
				i.putExtra("currentTab", mCurrentTab);
				startActivityForResult(i, REQUEST_NEW_REPORT);
			}
		});
	}

	@Override
	protected void setListener() {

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
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent makes later getIntent calls return the latest search rather than
		// the launching intent.
		setIntent(intent);
		handleIntent(intent);
	}

	@Override
	public void setSupportActionBar(Toolbar toolbar) {
		super.setSupportActionBar(toolbar);
	}

	public void getReportSentList(String startTime) {
		String endTime = String.valueOf(0);
		NetworkClient.getNetworkClient().GetRequest(
				new GetReportSentListRequest(mContext, startTime, endTime),
				new GetReportSentListResponse() {
					@Override
					public void onResponse(
							ResponseHandlerInterface responseHandlerInterface) {
						// A code of "1" is treated as success; the list update is posted to the UI
						// thread.
						if ("1".equals(code)) {
							HandlerPostUI.getHandlerPostUI(new Runnable() {
								public void run() {
									mReportsSent = reportSentList;
									// An adapter-less pager with templates present means this is
									// the second response, so it installs the adapter; with an
									// adapter already set, this is a reload and only the current
									// fragment is updated.
									if (mReportTemplates != null
											&& mViewPager.getAdapter() == null) {
										mViewPager
												.setAdapter(mReportTypePagerAdapter);
									} else if (mReportTemplates != null
											&& mViewPager.getAdapter() != null) {
										// The fragment for the selected tab gets the full list,
										// and its list adapter gets only the reports matching that
										// tab's title.
										ReportSentFragment theFragment = (ReportSentFragment) getFragmentbyPosition(mCurrentTab);
										theFragment.setmCurrentReportType(mTitles.get(mCurrentTab));
										if (reportSentList != null) {
											theFragment
													.setmReportSent(reportSentList);
											theFragment.getmReportSentAdapter().setmReportSentList(getReportSentListPerType(reportSentList, mTitles.get(mCurrentTab)));
											theFragment.getmReportSentAdapter().notifyDataSetChanged();
										}
									}
								}
							});
						} else {
							HandlerToastUI.getHandlerToastUI(mContext, getString(R.string.no_report_template));
							DebugClass.displayCurrentStack("GetReportSentListResponse resp with invalid code: " + code);
							// Setting an empty list rather than leaving null still lets a later
							// template response install the adapter.
							mReportsSent = new ArrayList<ReportSent>();
						}
						super.onResponse(responseHandlerInterface);
					}
				});
	}

	public void getReportTemplateList() {
		NetworkClient.getNetworkClient().GetRequest(
				new GetReportTemplateRequest(mContext),
				new GetReportTemplateResponse() {
					@Override
					public void onResponse(
							ResponseHandlerInterface responseHandlerInterface) {
						if ("1".equals(code)) {
							HandlerPostUI.getHandlerPostUI(new Runnable() {
								public void run() {
									// Titles and tabs are rebuilt from the new templates before
									// the adapter is built, since the adapter takes both lists.
									mReportTemplates = reportTemplates;
									initFragmentTitleArray();
									initTabs();
									mReportTypePagerAdapter = new ReportTypePagerAdapter(
											mContext,
											getSupportFragmentManager(),
											reportTemplates, mTitles);

									// Attaches the adapter only if the sent list already arrived;
									// otherwise the sent-list callback attaches it.
									if (mReportsSent != null
											&& mViewPager.getAdapter() == null) {
										mReportTypePagerAdapter.setRefreshResult(false);
										mViewPager
												.setAdapter(mReportTypePagerAdapter);
									}
								}
							});
						} else {
							// On failure mReportTemplates stays unset, so the sent-list callback
							// never attaches an adapter.
							HandlerToastUI.getHandlerToastUI(mContext, getString(R.string.no_report));
							DebugClass.displayCurrentStack("get NULL report templates: " + code);
						}
						super.onResponse(responseHandlerInterface);
					}
				});
	}

	public void getReportSearchList(String queryStr) {
		// Searches the same range as the sent list: from the current time in seconds back to "0".
		String startTime = String.valueOf(System.currentTimeMillis() / 1000L);
		String endTime = String.valueOf(0);
		NetworkClient.getNetworkClient().GetRequest(
				new GetReportSearchRequest(mContext, startTime, endTime, queryStr),
				new GetReportSearchResponse() {
					@Override
					public void onResponse(
							ResponseHandlerInterface responseHandlerInterface) {
						if ("1".equals(code)) {
							HandlerPostUI.getHandlerPostUI(new Runnable() {
								public void run() {
									// Empty results, or no pager yet (templates not loaded), leave
									// the current tabs as they are and only show a toast.
									if (reportSearchResultList.size() != 0 && mReportTypePagerAdapter != null) {
										// Non-empty results replace the sent list and reduce the
										// tabs to one search tab; the adapter is told its titles
										// changed.
										mReportsSent = reportSearchResultList;
										mTitles = new ArrayList<String>();
										mTitles.add(getString(R.string.search_report));
										initTabs();
										mReportTypePagerAdapter.setmTitles(mTitles);
										mReportTypePagerAdapter.notifyDataSetChanged();
									} else {
										HandlerToastUI.getHandlerToastUI(mContext, getString(R.string.no_report));
									}
								}
							});
						} else {
							HandlerToastUI.getHandlerToastUI(mContext, getString(R.string.no_report));
							mReportsSent = new ArrayList<ReportSent>();
						}
						super.onResponse(responseHandlerInterface);
					}
				});
	}

	/**
	 * Returns the list for one tab; for the search title the input list itself is returned, not a
	 * copy.
	 */
	public List<ReportSent> getReportSentListPerType(List<ReportSent> reportSentList,String type){
		List<ReportSent> selectedReports = new ArrayList<ReportSent>();
		if(type.equals(getString(R.string.search_report))){
			selectedReports = reportSentList;
		}else{
			// Keeps reports whose name equals the tab title, e.g. names A, B, A filtered by "A"
			// give two reports.
			for(int i=0; i < reportSentList.size(); i++){
				ReportSent report = reportSentList.get(i);
				if(report.getReportname().equals(type)){
					selectedReports.add(report);
				}
			}
		}
		return selectedReports;
	}
	private void initTabs() {
		// Clearing first stops tabs from piling up, since this runs after every template load,
		// search and Up press.
		mActionBar.removeAllTabs();
		for (int i = 0; i < mTitles.size(); i++) {
			Tab tab = mActionBar.newTab();
			tab.setText(mTitles.get(i));
			tab.setTabListener(this);
			mActionBar.addTab(tab);
		}
	}

	private void initFragmentTitleArray() {
		// Rebuilt in template order so tab i and mReportTemplates.get(i) always describe the same
		// report type.
		mTitles = new ArrayList<String>();
		for (int i = 0; i < mReportTemplates.size(); i++) {
			mTitles.add(mReportTemplates.get(i).getName());
		}
	}

	private void handleIntent(Intent intent) {

		// Only search intents act; the floating button is hidden because the search tab has no
		// template to create from.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			fabButton.setVisibility(View.INVISIBLE);
			String query = intent.getStringExtra(SearchManager.QUERY);
			getReportSearchList(query);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.clear();
		getMenuInflater().inflate(R.menu.report_main_activity, menu);
		final MenuItem searchItem = menu.findItem(R.id.action_search);

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) MenuItemCompat
				.getActionView(searchItem);
		// Ties the search view to this activity's searchable configuration, so a submitted query
		// comes back as a search intent.
		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));
		searchView.setIconifiedByDefault(true);

		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The search title in mTitles marks search mode; Up then restores the template tabs
			// and the button and reloads the full sent list instead of finishing.
			final int idx = mTitles.indexOf(getString(R.string.search_report));
			if (idx >= 0) {
				initFragmentTitleArray();
				initTabs();
				mReportTypePagerAdapter.setmTitles(mTitles);
				mReportTypePagerAdapter.notifyDataSetChanged();
				fabButton.setVisibility(View.VISIBLE);
				getReportSentList(String.valueOf(System.currentTimeMillis() / 1000L));
			} else {
				finish();
			}
			retVal = super.onOptionsItemSelected(item);
			break;
		default:
			retVal = super.onOptionsItemSelected(item);
			break;
		}
		return retVal;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A returned intent carries the tab the new report was made from, defaulting to 0 if
		// absent.
		if (data != null) {
			mCurrentTab = data.getIntExtra("currentTab", 0);
		}

		switch (requestCode) {
		case REQUEST_NEW_REPORT:
			switch (resultCode) {
			case RESULT_OK:
				// Reload the sent list after a short delay
				Thread thread = new Thread() {
					@Override
					public void run() {
						try {
							// wait needs the monitor of the object it is called on; without this
							// block it throws IllegalMonitorStateException.
							synchronized (this) {
								wait(3000);
								getReportSentList(String.valueOf(System.currentTimeMillis() / 1000L));
							}
						} catch (InterruptedException e) {
						}
					}
				};
				thread.start();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Looks up the fragment the pager adapter has registered for that position.
	 */
	public Fragment getFragmentbyPosition(int position) {
		return mReportTypePagerAdapter.getRegisteredFragment(position);
	}

	@Override
	public void onTabSelected(final Tab tab, FragmentTransaction fragmentTransaction) {
		// Moving the pager fires its page listener, which updates mCurrentTab.
		mViewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction fragmentTransaction) {
	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction fragmentTransaction) {
	}

	public List<ReportSent> getmReportsSent() {
		return mReportsSent;
	}

	/**
	 * Replaces the stored list only; the tabs and fragments are not refreshed by this setter.
	 */
	public void setmReportsSent(List<ReportSent> mReportsSent) {
		this.mReportsSent = mReportsSent;
	}

	public List<ReportTemplates> getmReportTemplates() {
		return mReportTemplates;
	}

	public void setmReportTemplates(List<ReportTemplates> mReportTemplates) {
		this.mReportTemplates = mReportTemplates;
	}

	public ActionBar getmActionBar() {
		return mActionBar;
	}

	public void setmActionBar(ActionBar mActionBar) {
		this.mActionBar = mActionBar;
	}
}
