/*
 * A serializable student record that keeps profile, parent, class, order and attendance fields as
 * strings, plus a selection flag and an avatar image.
 */
package com.cloud.school.bus.teacherhelper.entitys;

import com.android.support.jhf.utils.DateUtils;

import java.io.Serializable;

public class Student implements Serializable {

	public String student;
	public String studentid;
	public String avatar;
	public String absence;
	/**
	 * For a Student to serialize, this field's value must itself be serializable.
	 */
	public SerialBitmap avatarImg;
	public String allerynotes;
	/**
	 * Selection state for this object, which starts as false.
	 */
	public boolean isSelected = false;

	public String student_uid;
	public String ismainid;
	public String mobile;
	public String attendance;
	public String parentid;
	public String cnname;
	public String enname;
	public String username;
	public String orderendtime;
	public String online;
	public String isabsence;
	public String uid_class;
	public String releationship;
	public String uid_student;
	public String classid;
	public String classname;
	public String sex;
	public String key;
	public String studentno;

	public String reminders;
	public String birthday;
	public String age;
	public String isattendance;
	public String filesize;
	public String ordertitle;

	/**
	 * Returns the birthday as milliseconds rather than the stored string, parsing it with the
	 * pattern yyyy-MM-dd through DateUtils. What comes back for null or malformed text depends on
	 * DateUtils.
	 */
	public long getBirthday() {
		return DateUtils.getDateMillis(birthday, "yyyy-MM-dd");
	}
}
