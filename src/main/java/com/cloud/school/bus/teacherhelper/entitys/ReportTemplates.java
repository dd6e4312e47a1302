package com.cloud.school.bus.teacherhelper.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * A report template of the "report" reply; Serializable, as it is handed to the new-report
 * screen.
 */
public class ReportTemplates implements Serializable {

	private String name;
	private String type;
	private List<ReportTemplateItem> question;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<ReportTemplateItem> getQuestion() {
		return question;
	}

	public void setQuestion(List<ReportTemplateItem> question) {
		this.question = question;
	}
}
