/*
 * Holds the settings rows that open the password change, about and help screens, and while resumed
 * it listens for connectivity changes and passes upload work to UploadFileUtils. onCreateView
 * inflates the layout and wires the rows through setViewData and setListener. The password screen
 * starts for a result with request code 0, which onActivityResult matches. On RESULT_OK, the
 * stored password is cleared and the app goes back to login.
 */
package com.cloud.school.bus.teacherhelper.modules.settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.slidingfragment.BaseAboveFragment;
import com.cloud.school.bus.teacherhelper.base.utils.AppUserId;
import com.cloud.school.bus.teacherhelper.modules.login.LoginActivity;
import com.cloud.school.bus.teacherhelper.modules.uploadlist.uploadutils.UploadFileUtils;

public class SettingsFragment extends BaseAboveFragment {

	// restarts pending uploads when connectivity changes
	private BroadcastReceiver mNetConnectBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				// Each time a change arrives, the shared UploadFileUtils instance gets this
				// fragment's context and fragment before uploadFileService is called.
				UploadFileUtils.getUploadUtils().setContext(mParentContext);
				UploadFileUtils.getUploadUtils().setFragment(mFragment);
				UploadFileUtils.getUploadUtils().uploadFileService();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_settings, null);
		setViewData(view);
		return view;
	}

	@Override
	protected void setViewData(View view) {
		setListener(view);
	}

	@Override
	protected void setListener(View view) {
		ViewGroup modifyPasswordLayout = (ViewGroup) view.findViewById(R.id.modifyPasswordLayout);
		modifyPasswordLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mParentContext, ModifyPasswordActivity.class);
				// Request code 0 must match the case in onActivityResult.
				startActivityForResult(intent, 0);
			}
		});

		ViewGroup aboutLayout = (ViewGroup) view.findViewById(R.id.aboutLayout);
		aboutLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mParentContext, AboutActivity.class);
				startActivity(intent);
			}
		});

		ViewGroup helpLayout = (ViewGroup) view.findViewById(R.id.helpLayout);
		helpLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mParentContext, HelpActivity.class);
				// The help page address reaches HelpActivity as the "url" extra.
				intent.putExtra("url", "http://www.schoolbus.example/help/teacher.html");
				startActivity(intent);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// Only RESULT_OK, set by ModifyPasswordActivity's success dialog, triggers anything
			// here. Leaving that screen by back or its left button yields a cancel, which is
			// ignored.
			switch (resultCode) {
			case Activity.RESULT_OK:
				// password changed: clear it and go back to login
				AppUserId.setPassword(mParentContext, "");
				Intent intent = new Intent(mParentContext, LoginActivity.class);
				// CLEAR_TOP removes the activities above an existing LoginActivity in the task.
				// The cast below requires the parent context to be an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				((Activity) mParentContext).finish();
				break;
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter netConnectIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver is registered on every resume and removed on every pause. Unregistering a
		// receiver that is not registered throws IllegalArgumentException, so these two calls must
		// stay paired.
		mParentContext.registerReceiver(mNetConnectBroadcastReceiver, netConnectIntentFilter);
	}

	@Override
	public void onPause() {
		super.onPause();
		mParentContext.unregisterReceiver(mNetConnectBroadcastReceiver);
	}
}
