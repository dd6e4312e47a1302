/*
 * Settings made up of photo tag groups, teacher duties, attendance types and the client IP. The
 * constructor starts every list empty, so readers can iterate over them without null checks unless
 * a field is replaced later.
 */
package com.cloud.school.bus.teacherhelper.entitys;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoginSetting implements Serializable {

	/**
	 * A list of groups, where each inner list holds one group of tags.
	 */
	public List<List<PhotoTag>> photoTagList;
	public List<TeacherDuty> teacherDutyList;
	public List<AttendanceType> attendanceTypeList;
	public String clientip;
	public static class PhotoTag implements Serializable {

		public String tagid;
		public String tagname;
		public String tagname_en;
		public String tagnamedesc;
		public String tagnamedesc_en;
		/**
		 * Selection state carried with each tag alongside its names and descriptions.
		 */
		public boolean isSelected;
	}
	public static class TeacherDuty implements Serializable {

		public String key;
		public String value;
	}
	public static class AttendanceType implements Serializable {
		
		public String key;
		public String value;
	}

	/**
	 * Creates empty, mutable ArrayLists so that callers can add to them directly.
	 */
	public LoginSetting() {
		super();
		photoTagList = new ArrayList<List<PhotoTag>>();
		teacherDutyList = new ArrayList<TeacherDuty>();
		attendanceTypeList = new ArrayList<AttendanceType>();
	}
}
