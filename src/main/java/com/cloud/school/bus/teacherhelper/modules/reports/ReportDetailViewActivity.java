/*
 * Shows one sent report, handed over as "report" by ReportSentFragment: the template's name as the
 * action bar title, the report's title and date, and its questions with their answers. The
 * report's content is the JSON text of the answers as ReportNewActivity posted them.
 */
package com.cloud.school.bus.teacherhelper.modules.reports;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.activity.BaseActivity;
import com.cloud.school.bus.teacherhelper.entitys.ReportItemContent;
import com.cloud.school.bus.teacherhelper.entitys.ReportSent;
import com.cloud.school.bus.teacherhelper.modules.reports.adpater.ReportSentDetailAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReportDetailViewActivity extends BaseActivity {

	private ReportSent mReportSent;
	private ListView mListView;
	private ReportSentDetailAdapter mReportSentDetailAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_view_detail);
		init();
	}

	@Override
	protected void init() {
		mReportSent = (ReportSent) getIntent().getSerializableExtra("report");

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(mReportSent.getReportname());

		TextView titleTextView = (TextView) findViewById(R.id.textView_report_detail_title);
		titleTextView.setText(mReportSent.getTitle());
		// report time is given in seconds, shown as in the list of sent reports
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		Date date = new Date(Long.parseLong(mReportSent.getReporttime()) * 1000);
		TextView dateTextView = (TextView) findViewById(R.id.text_view_report_detail_date);
		dateTextView.setText(sdf.format(date));

		List<ReportItemContent> contentList = JSON.parseArray(mReportSent.getContent(), ReportItemContent.class);
		mListView = (ListView) findViewById(R.id.listView_report_detail);
		mReportSentDetailAdapter = new ReportSentDetailAdapter(mContext, contentList);
		mListView.setAdapter(mReportSentDetailAdapter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
