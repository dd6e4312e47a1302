/*
 * Builds the side menu of the sliding layout and routes its entries: settings, upload list and
 * home each replace the main content through the hosting SlidingActivity, and logout first asks
 * for confirmation. The settings and upload-list rows keep a selected state so that only the
 * chosen one is highlighted, and home clears both. Confirming logout clears the session held on
 * the shared application object and the network client, then opens the login screen. A broadcast
 * receiver is registered in onResume and unregistered in onPause, so it listens only while the
 * fragment is resumed.
 */
package com.cloud.school.bus.teacherhelper.modules;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.support.jhf.debug.DebugLog;
import com.android.support.jhf.network.NetworkClient;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.baidu.baidupush.BaiduPushUtils;
import com.cloud.school.bus.teacherhelper.base.dialog.CustomAlertDialog;
import com.cloud.school.bus.teacherhelper.base.slidingfragment.BaseBehindFragment;
import com.cloud.school.bus.teacherhelper.base.utils.AppUserId;
import com.cloud.school.bus.teacherhelper.modules.home.HomeFragment;
import com.cloud.school.bus.teacherhelper.modules.login.LoginActivity;
import com.cloud.school.bus.teacherhelper.modules.settings.SettingsFragment;
import com.cloud.school.bus.teacherhelper.modules.uploadlist.UploadListFragment;

public class HomeMenuFragment extends BaseBehindFragment {
	/**
	 * Public action name used both for the IntentFilter built in onResume and for the action check
	 * inside the receiver.
	 */
	public final static String UPDATE_INFOR_COUNT = "update_infor_count";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated without a parent, so the root's XML layout params are not resolved against
		// container.
		View view = inflater.inflate(R.layout.fragment_home_menu, null);

		setViewData(view);

		return view;
	}

	@Override
	protected void setViewData(View view) {
		int inforCountInt = BaiduPushUtils.getNewInformationCount(mApplication);
		if (inforCountInt > 0) {
			String countText = inforCountInt + "";
		}
		// Declared final so the click listeners below can set the selected state on both rows.
		final ViewGroup settingsLayout = (ViewGroup) view
				.findViewById(R.id.settingsLayout);
		final ViewGroup uploadListLayout = (ViewGroup) view.findViewById(R.id.uploadListLayout);

		settingsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The two rows' selected flags are kept mutually exclusive, and the home button
				// clears both.
				settingsLayout.setSelected(true);
				uploadListLayout.setSelected(false);
				switchFragment(new SettingsFragment());
			}
		});

		uploadListLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settingsLayout.setSelected(false);
				uploadListLayout.setSelected(true);
				switchFragment(new UploadListFragment());
			}
		});

		Button homeButton = (Button) view.findViewById(R.id.homeButton);
		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settingsLayout.setSelected(false);
				uploadListLayout.setSelected(false);
				switchFragment(new HomeFragment());
			}
		});

		ViewGroup logoutLayout = (ViewGroup) view.findViewById(R.id.logoutLayout);
		logoutLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logoutDialog();
			}
		});
	}

	private void logoutDialog() {

		CustomAlertDialog customAlertDialog = new CustomAlertDialog(
				mParentContext, R.style.CustomAlertDialog);
		customAlertDialog.setTitleMessage(getString(R.string.tips),
				Color.parseColor("#000000"));
		customAlertDialog.setMessage(getString(R.string.confirm_to_logout));
		customAlertDialog.setLeftButton(getString(R.string.logout),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Drops the cached teacher, student list, class info and login setting
						// from the shared application object, so code reading them afterwards sees
						// null.
						mApplication.mTeacher = null;
						mApplication.mStudentList = null;
						mApplication.mClassInfo = null;
						mApplication.mLoginSetting = null;
						// Blanks both the client's login token and the saved password, so neither
						// the live client nor the stored credentials keep the old session.
						NetworkClient.getNetworkClient().setLoginToken("");

						AppUserId.setPassword(mParentContext, "");

						Intent intent = new Intent(mParentContext,
								LoginActivity.class);
						// CLEAR_TOP removes any activities above an existing LoginActivity in the
						// task, and the host activity is then finished so Back cannot return to
						// the menu.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);

						((Activity) mParentContext).finish();
					}
				});

		customAlertDialog.setRightButton(getString(R.string.cancel),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});

		customAlertDialog.show();

	}

	private void switchFragment(Fragment fragment) {
		// Returns early when the fragment is detached, so a late click cannot dereference a null
		// activity.
		if (getActivity() == null) {
			return;
		}

		// Under any host that is not a SlidingActivity, the switch is silently ignored.
		if (getActivity() instanceof SlidingActivity) {
			SlidingActivity slidingActivity = (SlidingActivity) getActivity();
			slidingActivity.switchContent(fragment);
		}
	}

	/**
	 * Created once per fragment instance, so onPause unregisters the same object that onResume
	 * registered.
	 */
	private BroadcastReceiver mUpdateUiBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			DebugLog.logI("mUpdateUiBroadcastReceiver HomeMenuFragment");
			if (UPDATE_INFOR_COUNT.equals(intent.getAction())) {

			}
		}

	};

	@Override
	public void onResume() {
		super.onResume();

		IntentFilter intentFilter = new IntentFilter(UPDATE_INFOR_COUNT);
		// Registered on mParentContext, and onPause must unregister it on that same context.
		// Keeping the register and unregister calls paired across resume and pause avoids the
		// IllegalArgumentException Android throws when an unregistered receiver is removed.
		mParentContext.registerReceiver(mUpdateUiBroadcastReceiver,
				intentFilter);
	}

	@Override
	public void onPause() {
		super.onPause();
		mParentContext.unregisterReceiver(mUpdateUiBroadcastReceiver);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

}
