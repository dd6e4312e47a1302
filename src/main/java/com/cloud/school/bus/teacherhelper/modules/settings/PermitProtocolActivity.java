package com.cloud.school.bus.teacherhelper.modules.settings;

import android.os.Bundle;

import com.cloud.school.bus.teacherhelper.R;

/**
 * 服务协议: shows the page given as the "url" extra, as HelpActivity does, under its own title.
 */
public class PermitProtocolActivity extends HelpActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(getString(R.string.service_agreement));
	}
}
