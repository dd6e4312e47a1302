/*
 * The counter is stored as text under one key, so reads and writes go through a String conversion.
 */
package com.cloud.school.bus.teacherhelper.base.baidu.baidupush;

import android.content.Context;
import android.text.TextUtils;

import com.android.support.jhf.utils.ConfigManager;

/**
 * The count of push notifications not yet read, kept in the app's settings.
 */
public class BaiduPushUtils {

	/**
	 * Key shared by the getter and setter.
	 */
	public static final String NEW_INFORMATION_COUNT = "new_information_count";

	public static int getNewInformationCount(Context context) {
		String count = ConfigManager.getInstance(context).loadString(NEW_INFORMATION_COUNT);
		// A missing or empty value reads as 0; text that is not an integer makes parseInt throw.
		return TextUtils.isEmpty(count) ? 0 : Integer.parseInt(count);
	}

	public static void setNewInformationCount(Context context, int count) {
		ConfigManager.getInstance(context).putString(NEW_INFORMATION_COUNT, String.valueOf(count));
	}
}
