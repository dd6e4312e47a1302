/*
 * Receives the reply to a student-info update; onSuccess compares the inherited code with several
 * values but reads nothing from the body and keeps no state.
 */
package com.cloud.school.bus.teacherhelper.protocol.classstudent;

import com.cloud.school.bus.teacherhelper.protocol.baseresponse.BaseJsonHttpResponse;

import org.apache.http.Header;

public class ModifyStudentInfoResponse extends BaseJsonHttpResponse {

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String responseString) throws Throwable {
		if ("1".equals(code)) {
		} else if ("-3".equals(code)) {
		} else if ("-1015".equals(code)) {
		} else if ("-2".equals(code)) {
		}
	}

}
