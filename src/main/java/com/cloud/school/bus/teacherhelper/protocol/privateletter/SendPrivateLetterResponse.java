/*
 * Handles the reply to sending a private letter and keeps no data from the response body.
 */
package com.cloud.school.bus.teacherhelper.protocol.privateletter;

import com.cloud.school.bus.teacherhelper.protocol.baseresponse.BaseJsonHttpResponse;

import org.apache.http.Header;

public class SendPrivateLetterResponse extends BaseJsonHttpResponse {

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) throws Throwable {

		if ("1".equals(this.code)) {
		}
	}

}
