/*
 * A message between a sender and a receiver, each given by role and uid, with its type, content
 * and time, plus a flag and text for showing a date.
 */
package com.cloud.school.bus.teacherhelper.entitys;

public class Letter {

	public String letterid;
	public String from_role;
	public String from_uid;
	public String to_role;
	public String to_uid;
	public String letter_type;
	public String content;
	public String addtime;
	public boolean isShowDate;
	public String showDate;
}
