/*
 * Stores the login user name in ConfigManager settings under the "username" key. The password, by
 * contrast, lives in a static field shared across the process.
 */
package com.cloud.school.bus.teacherhelper.base.utils;

import android.content.Context;

import com.android.support.jhf.utils.ConfigManager;

public class AppUserId {
	
	
	public static final String USERNAME = "username";//用户名，登录时的用户名
	public static final String PASSWORD = "password";//登录密码
	
	// the password is held for this process only, never written to the settings
	private static String sPassword;
	
	public static void setUserName(Context context,String username){
		ConfigManager configManager = ConfigManager.getInstance(context);
		configManager.putString(USERNAME, username);
	}
	public static String getUserName(Context context){
		ConfigManager configManager = ConfigManager.getInstance(context);
		return configManager.loadString(USERNAME);
	}
	
	public static void setPassword(Context context,String password){
		sPassword = password;
	}
	/**
	 * Returns null until setPassword has run in the current process.
	 */
	public static String getPassword(Context context){
		return sPassword;
	}
	
	
}
