/*
 * Parses a successful sent-report reply into ReportSent entries, the same type the search reply
 * yields.
 */
package com.cloud.school.bus.teacherhelper.protocol.reports;

import com.cloud.school.bus.teacherhelper.base.fastjson.FastJsonTools;
import com.cloud.school.bus.teacherhelper.entitys.ReportSent;
import com.cloud.school.bus.teacherhelper.protocol.baseresponse.BaseJsonHttpResponse;

import java.util.List;

import org.apache.http.Header;

public class GetReportSentListResponse extends BaseJsonHttpResponse {
	/**
	 * Null until onSuccess runs, and null again after any reply whose code is not "1".
	 */
	protected List<ReportSent> reportSentList;

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) throws Throwable {
		if ("1".equals(this.code)) {
			reportSentList = FastJsonTools.getListObject(responseString, ReportSent.class);
		} else {
			reportSentList = null;
		}
	}

}
