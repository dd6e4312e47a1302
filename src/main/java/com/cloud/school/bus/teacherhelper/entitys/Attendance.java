package com.cloud.school.bus.teacherhelper.entitys;

import java.util.List;

/**
 * Body of the "attendancemanager" reply: one item per student.
 */
public class Attendance {

	private List<AttendanceItem> attendance;

	public List<AttendanceItem> getAttendance() {
		return attendance;
	}

	public void setAttendance(List<AttendanceItem> attendance) {
		this.attendance = attendance;
	}
}
