/*
 * Parses a successful template reply into a list of ReportTemplates. On any code other than "1"
 * the list becomes null.
 */
package com.cloud.school.bus.teacherhelper.protocol.reports;

import com.cloud.school.bus.teacherhelper.base.fastjson.FastJsonTools;
import com.cloud.school.bus.teacherhelper.entitys.ReportTemplates;
import com.cloud.school.bus.teacherhelper.protocol.baseresponse.BaseJsonHttpResponse;

import java.util.List;

import org.apache.http.Header;

public class GetReportTemplateResponse extends BaseJsonHttpResponse {
	/**
	 * Holds the whole parsed list, which is replaced rather than merged on each call.
	 */
	protected List<ReportTemplates> reportTemplates;

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) throws Throwable {
		if ("1".equals(this.code)) {
			reportTemplates = FastJsonTools.getListObject(responseString, ReportTemplates.class);
		} else {
			reportTemplates = null;
		}
	}
}
