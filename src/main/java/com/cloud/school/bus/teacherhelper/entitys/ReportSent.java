package com.cloud.school.bus.teacherhelper.entitys;

import java.io.Serializable;

/**
 * A sent report of the "report" and "search" replies; Serializable, as it is handed to the
 * detail screen. reporttime and createtime are Unix seconds. content is the JSON text of its
 * answers, a list of ReportItemContent.
 */
public class ReportSent implements Serializable {

	private String title;
	private String reportname;
	private String reporttime;
	private String createtime;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getReportname() {
		return reportname;
	}

	public void setReportname(String reportname) {
		this.reportname = reportname;
	}

	public String getReporttime() {
		return reporttime;
	}

	public void setReporttime(String reporttime) {
		this.reporttime = reporttime;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
