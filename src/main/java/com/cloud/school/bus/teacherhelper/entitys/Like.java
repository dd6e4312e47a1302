package com.cloud.school.bus.teacherhelper.entitys;

/**
 * A like of an article.
 */
public class Like {

	private String cnname;

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}
}
