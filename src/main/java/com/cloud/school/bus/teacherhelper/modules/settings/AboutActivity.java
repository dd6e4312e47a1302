/*
 * Shows a static About screen with the app version, the contact phone and the website text, plus
 * rows that hand the phone number, website or mail address to MobileUtils and AppJump helpers or
 * open the service agreement page. onCreate sets the layout and then calls init, which fills the
 * texts, calls setListener to attach the click handlers and turns on the action-bar up button.
 * Because every view is found by id, init must run only after setContentView.
 * onOptionsItemSelected finishes the activity when the up button is pressed.
 */
package com.cloud.school.bus.teacherhelper.modules.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.support.jhf.utils.AppJump;
import com.android.support.jhf.utils.MobileUtils;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.activity.BaseActivity;

public class AboutActivity extends BaseActivity {

	public final static String ABOUT_PHONE = "400-555-0100";

	private static final String ABOUT_MAIL = "service@schoolbus.example";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		init();
	}

	@Override
	protected void init() {
		TextView versionTextView = (TextView) findViewById(R.id.versionTextView);
		// substring(1) drops the literal's first character, so the shown version begins at its
		// first digit.
		versionTextView.setText("a3.4.7".substring(1));

		TextView phoneTextView = (TextView) findViewById(R.id.phoneTextView);
		phoneTextView.setText(ABOUT_PHONE);

		// shown without the "http://" prefix
		TextView websiteTextView = (TextView) findViewById(R.id.websiteTextView);
		websiteTextView.setText("http://www.schoolbus.example".substring(7));

		setListener();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.about_us));
	}

	@Override
	protected void setListener() {
		ViewGroup phoneLayout = (ViewGroup) findViewById(R.id.phoneLayout);
		phoneLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobileUtils.callPhoneActivity(mContext, ABOUT_PHONE, Intent.ACTION_VIEW);
			}
		});

		ViewGroup websiteLayout = (ViewGroup) findViewById(R.id.websiteLayout);
		websiteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click passes the full address with its scheme, not the shortened text shown
				// on screen.
				AppJump.goBrowser(mContext, "http://www.schoolbus.example");
			}
		});

		ViewGroup mailLayout = (ViewGroup) findViewById(R.id.mailLayout);
		mailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppJump.goSendMail(mContext, ABOUT_MAIL, "", "");

			}
		});

		TextView serviceAgreementTextView = (TextView) findViewById(R.id.serviceAgreementTextView);
		serviceAgreementTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The agreement page address reaches PermitProtocolActivity as the "url" extra.
				Intent intent = new Intent(mContext, PermitProtocolActivity.class);
				intent.putExtra("url", "http://cloud.schoolbus.example/html/privacy.html");
				startActivity(intent);
			}
		});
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
		// After the home case finishes the activity, the call still goes on to the superclass
		// handler, and its result is returned.
		return super.onOptionsItemSelected(item);
	}
}
