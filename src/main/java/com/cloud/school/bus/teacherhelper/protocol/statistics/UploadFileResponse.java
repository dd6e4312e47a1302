package com.cloud.school.bus.teacherhelper.protocol.statistics;

import com.cloud.school.bus.teacherhelper.protocol.baseresponse.BaseJsonHttpResponse;

import org.apache.http.Header;

public class UploadFileResponse extends BaseJsonHttpResponse {

	/**
	 * The response body is ignored; callers read only code.
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString)
			throws Throwable {
	}

}
