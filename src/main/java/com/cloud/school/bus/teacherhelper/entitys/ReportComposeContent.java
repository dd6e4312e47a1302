package com.cloud.school.bus.teacherhelper.entitys;

/**
 * One answer of a report being written; the list of them is posted as JSON.
 */
public class ReportComposeContent {

	private String answer;
	private String title;

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
