package com.cloud.school.bus.teacherhelper.entitys;

/**
 * A tag of an article.
 */
public class Tag {

	private String tagName;

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
}
