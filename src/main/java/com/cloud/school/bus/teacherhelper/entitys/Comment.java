/*
 * A plain bean that fastjson fills from a comment reply by field name.
 */
package com.cloud.school.bus.teacherhelper.entitys;

/**
 * A comment of an article; addtime is in Unix seconds.
 */
public class Comment {

	/**
	 * Name of whoever wrote the comment.
	 */
	private String cnname;
	private String content;
	private String addtime;

	public String getCnname() {
		return cnname;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
}
