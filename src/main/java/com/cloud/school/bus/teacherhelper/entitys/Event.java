/*
 * A bean that fastjson fills through its setters; key names, start_time among them, must match the
 * reply's keys exactly.
 */
package com.cloud.school.bus.teacherhelper.entitys;

import java.util.List;

/**
 * One event of the "teachereventslist" reply. state: -3 full, -2 ended, -1 not started,
 * 1 in progress. list holds who registered.
 */
public class Event {

	private String title;
	/**
	 * Count kept as text.
	 */
	private String num;
	private String start_time;
	/**
	 * A primitive int, so a reply without state leaves 0, which is none of the listed codes.
	 */
	private int state;
	private List<EventRegistration> list;
	/**
	 * Page address of the event.
	 */
	private String htmlurl;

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

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public List<EventRegistration> getList() {
		return list;
	}

	public void setList(List<EventRegistration> list) {
		this.list = list;
	}

	public String getHtmlurl() {
		return htmlurl;
	}

	public void setHtmlurl(String htmlurl) {
		this.htmlurl = htmlurl;
	}
}
