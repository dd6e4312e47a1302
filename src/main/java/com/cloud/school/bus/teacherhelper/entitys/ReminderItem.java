package com.cloud.school.bus.teacherhelper.entitys;

import java.io.Serializable;

/**
 * Serializable reminder entry for one student, holding both name forms and a health state. All
 * values are strings with plain accessors.
 */
public class ReminderItem implements Serializable {

	private String enname;
	private String reminder;
	private String cnname;
	private String healthstate;
	private String studentid;

	/**
	 * @return the enname
	 */
	public String getEnname() {
		return enname;
	}

	/**
	 * @param enname
	 *            the enname to set
	 */
	public void setEnname(String enname) {
		this.enname = enname;
	}

	/**
	 * @return the reminder
	 */
	public String getReminder() {
		return reminder;
	}

	/**
	 * @param reminder
	 *            the reminder to set
	 */
	public void setReminder(String reminder) {
		this.reminder = reminder;
	}

	/**
	 * @return the cnname
	 */
	public String getCnname() {
		return cnname;
	}

	/**
	 * @param cnname
	 *            the cnname to set
	 */
	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public String getHealthstate() {
		return healthstate;
	}

	public void setHealthstate(String healthstate) {
		this.healthstate = healthstate;
	}

	public String getStudentid() {
		return studentid;
	}

	public void setStudentid(String studentid) {
		this.studentid = studentid;
	}
}
