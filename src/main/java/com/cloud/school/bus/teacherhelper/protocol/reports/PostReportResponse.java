/*
 * Accepts the reply to posting a report and ignores its body.
 */
package com.cloud.school.bus.teacherhelper.protocol.reports;

import com.cloud.school.bus.teacherhelper.protocol.baseresponse.BaseJsonHttpResponse;

import org.apache.http.Header;

public class PostReportResponse extends BaseJsonHttpResponse {

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) throws Throwable {
	}

}
