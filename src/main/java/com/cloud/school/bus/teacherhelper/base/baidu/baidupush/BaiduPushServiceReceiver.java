package com.cloud.school.bus.teacherhelper.base.baidu.baidupush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BaiduPushServiceReceiver extends BroadcastReceiver {
	private static final String ACTION_SHOW = "com.baidu.android.pushservice.action.notification.SHOW";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Counts each notification the push service shows, then tells listeners on
		// "update_infor_count" to refresh their badge.
		if (ACTION_SHOW.equals(intent.getAction())) {
			// Read and write are separate calls, so two notifications handled at the same time
			// could lose one increment.
			BaiduPushUtils.setNewInformationCount(context, BaiduPushUtils.getNewInformationCount(context) + 1);
			Intent mIntent = new Intent();
			mIntent.setAction("update_infor_count");
			context.sendBroadcast(mIntent);
		}

	}

}
