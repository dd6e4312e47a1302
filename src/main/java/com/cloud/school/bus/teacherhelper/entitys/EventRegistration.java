package com.cloud.school.bus.teacherhelper.entitys;

/**
 * One registration of an event.
 */
public class EventRegistration {

	private String cnname;

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}
}
