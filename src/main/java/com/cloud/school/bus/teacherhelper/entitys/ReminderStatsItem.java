package com.cloud.school.bus.teacherhelper.entitys;

/**
 * How many students a kind of reminder concerns.
 */
public class ReminderStatsItem {

	private String title;
	private String num;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
