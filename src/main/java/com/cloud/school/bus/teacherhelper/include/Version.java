/*
 * Holds fixed build and product constants for the app as static fields. Only url can be
 * reassigned; it starts empty. The update flag and the version code are strings, so code comparing
 * them must use string equality rather than numbers.
 */
package com.cloud.school.bus.teacherhelper.include;

public class Version {

	public static final boolean DEBUG = true;
	
	public static String url = "";
 
	public static final String minProductName = "TeacherHelper";
	public static final String platform = "android";
	public static final String productName = "TeacherHelper_Android";
	public static final String desc = "教师助手";
	public static final String versionCode = "3";
	public static final String versionName = "a3.4.7";
	public static final String productLastUpdateDate = "20150316";
	public static final String APP_NAME = "TeacherHelper.apk";

	public static final String mustUpdate = "0";
	public static final String updateContent = "正式版本";
}
