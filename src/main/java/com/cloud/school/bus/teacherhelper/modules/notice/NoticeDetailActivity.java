package com.cloud.school.bus.teacherhelper.modules.notice;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.activity.BaseActivity;
import com.cloud.school.bus.teacherhelper.entitys.Notice;
import com.cloud.school.bus.teacherhelper.modules.notice.adapter.NoticeDetailAdapter;

/**
 * 通知详情: the notice, then each student and whether the parents confirmed it.
 */
public class NoticeDetailActivity extends BaseActivity {

	private Notice mNotice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detail);
		init();
	}

	@Override
	protected void init() {
		mNotice = (Notice) getIntent().getSerializableExtra("Notice");
		// NoticeDetailAdapter counts the names, so a notice without them gets an empty list.
		if (mNotice.slistname == null) {
			mNotice.slistname = new String[0];
			mNotice.sisconfirmFlag = new String[0];
		}
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new NoticeDetailAdapter(mContext, mNotice));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.notice_detail));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
