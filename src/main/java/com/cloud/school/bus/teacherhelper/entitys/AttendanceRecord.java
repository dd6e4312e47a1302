package com.cloud.school.bus.teacherhelper.entitys;

/**
 * One check-in: its photo and its time in Unix seconds.
 */
public class AttendanceRecord {

	private String imgpath;
	private String createtime;

	public String getImgpath() {
		return imgpath;
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
