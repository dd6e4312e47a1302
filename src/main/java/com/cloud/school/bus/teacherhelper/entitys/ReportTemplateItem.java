package com.cloud.school.bus.teacherhelper.entitys;

import java.io.Serializable;

/**
 * A question of a report template. type "1" is a choice of option1 to option3, "2" free
 * text.
 */
public class ReportTemplateItem implements Serializable {

	private String title;
	private String type;
	private String option1;
	private String option2;
	private String option3;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOption1() {
		return option1;
	}

	public void setOption1(String option1) {
		this.option1 = option1;
	}

	public String getOption2() {
		return option2;
	}

	public void setOption2(String option2) {
		this.option2 = option2;
	}

	public String getOption3() {
		return option3;
	}

	public void setOption3(String option3) {
		this.option3 = option3;
	}
}
