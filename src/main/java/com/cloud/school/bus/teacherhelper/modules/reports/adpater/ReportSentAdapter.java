/*
 * Binds a list of sent reports to list rows, each row showing the report's title and its send time
 * as a formatted date. The list from the constructor or the setter is held by reference and read
 * on every getCount, getItem and getView call. It must therefore be non-null, and after changing
 * it the caller must call notifyDataSetChanged.
 */
package com.cloud.school.bus.teacherhelper.modules.reports.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.entitys.ReportSent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReportSentAdapter extends BaseAdapter {

	private Context mContext;

	private List<ReportSent> mReportSentList;

	public ReportSentAdapter(Context cntx, List<ReportSent> reportList) {
		mContext = cntx;
		mReportSentList = reportList;
	}

	@Override
	public int getCount() {
		return mReportSentList.size();
	}

	@Override
	public Object getItem(int position) {
		return mReportSentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift when reports are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still shows the previous report's text, so both text views are written
		// again on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_report_sent_list_item, null);
		}
		TextView reportTitle = (TextView) convertView.findViewById(R.id.textView_report_sent_title);
		reportTitle.setText(mReportSentList.get(position).getTitle());
		TextView reportDate = (TextView) convertView.findViewById(R.id.textView_report_sent_detail);
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		// report time is given in seconds
		Long timestamp = Long.parseLong(mReportSentList.get(position).getReporttime());
		// Seconds are turned into milliseconds for Date, so 1,500,000,000 becomes
		// 1,500,000,000,000. If the stored time is null or not a number, parseLong above throws
		// NumberFormatException, and that exception leaves getView.
		Date date = new Date(timestamp * 1000);
		String reportTime = sdf.format(date);
		reportDate.setText(reportTime);
		return convertView;
	}

	public List<ReportSent> getmReportSentList() {
		return mReportSentList;
	}

	public void setmReportSentList(List<ReportSent> mReportSentList) {
		this.mReportSentList = mReportSentList;
	}

}
