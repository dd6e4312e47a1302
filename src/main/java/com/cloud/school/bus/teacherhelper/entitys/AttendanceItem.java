/*
 * Filled by fastjson from one element of the attendance list.
 */
package com.cloud.school.bus.teacherhelper.entitys;

import java.util.List;

/**
 * A student's check-ins of one day.
 */
public class AttendanceItem {

	private String cnname;
	/**
	 * Null when the reply leaves the key out.
	 */
	private List<AttendanceRecord> record;

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public List<AttendanceRecord> getRecord() {
		return record;
	}

	public void setRecord(List<AttendanceRecord> record) {
		this.record = record;
	}
}
