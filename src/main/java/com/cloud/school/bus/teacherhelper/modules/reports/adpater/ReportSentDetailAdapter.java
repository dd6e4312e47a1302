/*
 * Binds a report's question-and-answer items to list rows, each row showing one item's title as
 * the question and its answer beneath. The constructor's list is kept by reference and read on
 * every adapter call, so it must be non-null. getItemId returns the position, not a stable id.
 */
package com.cloud.school.bus.teacherhelper.modules.reports.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.entitys.ReportItemContent;

import java.util.List;

public class ReportSentDetailAdapter extends BaseAdapter {

	private Context mContext;
	private List<ReportItemContent> mReportItemContents;

	public ReportSentDetailAdapter(Context cntx, List<ReportItemContent> contentList) {
		mContext = cntx;
		mReportItemContents = contentList;
	}

	@Override
	public int getCount() {
		return mReportItemContents.size();
	}

	@Override
	public Object getItem(int position) {
		return mReportItemContents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is fetched before any inflating, so a position out of range fails at once. On a
		// recycled row both texts are overwritten below.
		ReportItemContent reportItemContent = mReportItemContents.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_report_view_detail_list_item, null);
		}
		TextView questionView = (TextView) convertView.findViewById(R.id.textView_report_detail_question);
		TextView answerView = (TextView) convertView.findViewById(R.id.textView_report_detail_answer);
		questionView.setText(reportItemContent.getTitle());
		answerView.setText(reportItemContent.getAnswer());
		return convertView;
	}

}
