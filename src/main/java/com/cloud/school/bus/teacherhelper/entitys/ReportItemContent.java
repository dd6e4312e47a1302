package com.cloud.school.bus.teacherhelper.entitys;

/**
 * One question and its answer in a sent report's content.
 */
public class ReportItemContent {

	private String title;
	private String answer;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
