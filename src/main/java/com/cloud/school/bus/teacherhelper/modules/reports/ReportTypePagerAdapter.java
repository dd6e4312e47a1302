/*
 * Supplies the report-type pages of a view pager, building one ReportSentFragment per entry in
 * mTitles and passing it its type title as an argument. If the title list contains the
 * search-report title, every page built is given that title. Otherwise page i takes the name of
 * template i. On a data change, getItemPosition finds a page by its fragment_title in mTitles, so
 * pages keep or move positions and those whose title is gone are rebuilt. Fragments that are
 * currently instantiated are tracked by position so callers can reach a live page.
 */
package com.cloud.school.bus.teacherhelper.modules.reports;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.slidingfragment.BaseAboveFragment;
import com.cloud.school.bus.teacherhelper.entitys.ReportTemplates;

import java.util.ArrayList;
import java.util.List;

class ReportTypePagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * Holds only fragments between instantiateItem and destroyItem, keyed by pager position.
	 */
	private SparseArray<Fragment> registeredFragments = new SparseArray<>();

	private List<ReportTemplates> mReportTempaltes;
	/**
	 * Only stored and exposed through its accessors; nothing in this adapter reads it.
	 */
	private boolean isRefreshResult;
	private ArrayList<String> mTitles = new ArrayList<String>();
	private Context mContext;

	ReportTypePagerAdapter(Context context, FragmentManager fm, List<ReportTemplates> reportTempaltes, ArrayList<String> titles) {
		super(fm);
		this.mReportTempaltes = reportTempaltes;
		isRefreshResult = false;
		this.mTitles = titles;
		this.mContext = context;
	}

	@Override
	public Fragment getItem(int i) {
		ReportSentFragment fragment = new ReportSentFragment();
		// Whenever the search title is present anywhere in mTitles, position i is ignored and
		// every page becomes a search page.
		int position = mTitles.indexOf(mContext.getString(R.string.search_report));
		
		Bundle args = new Bundle();
		if (position >= 0) {
			args.putString(ReportSentFragment.ARG_OBJECT, mContext.getString(R.string.search_report));
		} else {
			// Assumes the templates list is indexed in the same order as mTitles, because i comes
			// from the title count.
			args.putString(ReportSentFragment.ARG_OBJECT, mReportTempaltes.get(i).getName());
		}
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * PagerAdapter在调用NotifyDataSetChanged的时候会先调用这个函数。</p>
	 * POSITION_UNCHANGED返回表示此position不变，默认为返回这个。
	 * POSITION_NONE返回表示界面需改变。
	 */
	@Override
	public int getItemPosition(Object object) {
		BaseAboveFragment f = (BaseAboveFragment) object;
		String title = f.fragment_title;
		
		// With titles [A, B] and a page titled B, the result is 1; a title no longer listed gives
		// -1, which becomes POSITION_NONE so the page is destroyed and rebuilt.
		int index = mTitles.indexOf(title);
		if (index < 0) {
			index = POSITION_NONE;
		}
		
		return index;
	}

	@Override
	public int getCount() {
		// The page count follows mTitles, not the templates list.
		return mTitles.size();
	}
	
	public boolean isRefreshResult() {
		return isRefreshResult;
	}

	public void setRefreshResult(boolean isRefreshResult) {
		this.isRefreshResult = isRefreshResult;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		// Recorded after the superclass creates or restores the fragment, so getRegisteredFragment
		// returns the live instance.
		registeredFragments.put(position, fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		registeredFragments.remove(position);
		super.destroyItem(container, position, object);
	}

	public Fragment getRegisteredFragment(int position) {
		return registeredFragments.get(position);
	}

	public ArrayList<String> getmTitles() {
		return mTitles;
	}

	public void setmTitles(ArrayList<String> mTitles) {
		// getCount and getItemPosition read this list, so a replacement takes effect on the next
		// notifyDataSetChanged.
		this.mTitles = mTitles;
	}
}
