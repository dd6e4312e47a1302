/*
 * Counts pushed notifications: on each show-notification broadcast it adds one to the stored
 * new-information count and sends an "update_infor_count" broadcast so that listeners can refresh
 * their display.
 */
package com.cloud.school.bus.teacherhelper.base.baidu.baidupush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BaiduPushServiceReceiver extends BroadcastReceiver {
	private static final String ACTION_SHOW = "com.baidu.android.pushservice.action.notification.SHOW";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every other action reaching this receiver leaves the count unchanged.
		if (ACTION_SHOW.equals(intent.getAction())) {
			BaiduPushUtils.setNewInformationCount(context, BaiduPushUtils.getNewInformationCount(context) + 1);
			Intent updateIntent = new Intent();
			updateIntent.setAction("update_infor_count");
			context.sendBroadcast(updateIntent);
		}

	}

}
