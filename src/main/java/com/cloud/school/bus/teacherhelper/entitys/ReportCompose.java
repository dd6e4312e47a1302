package com.cloud.school.bus.teacherhelper.entitys;

import java.util.List;

/**
 * A report being written: its receivers (student ids joined with ","), title, answers (one per
 * template question, in question order), template type, date in Unix seconds and template name.
 */
public class ReportCompose {

	private String memberlist;
	private String title;
	private List<ReportComposeContent> content;
	private String type;
	private String date;
	private String reportname;

	public ReportCompose(String memberlist, List<ReportComposeContent> content, String type,
			String date, String reportname) {
		this.memberlist = memberlist;
		this.content = content;
		this.type = type;
		this.date = date;
		this.reportname = reportname;
	}

	public String getMemberlist() {
		return memberlist;
	}

	public void setMemberlist(String memberlist) {
		this.memberlist = memberlist;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<ReportComposeContent> getContent() {
		return content;
	}

	public String getType() {
		return type;
	}

	public String getDate() {
		return date;
	}

	public String getReportname() {
		return reportname;
	}
}
