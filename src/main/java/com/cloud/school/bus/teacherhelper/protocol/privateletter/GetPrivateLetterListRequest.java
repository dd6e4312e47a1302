/*
 * Builds a GET request under the "messageletter:" node for private letters in a time range,
 * optionally limited to one student.
 */
package com.cloud.school.bus.teacherhelper.protocol.privateletter;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.school.bus.teacherhelper.protocol.baserequest.BaseGetHttpRequest;

import java.util.HashMap;

public class GetPrivateLetterListRequest extends BaseGetHttpRequest {

	public GetPrivateLetterListRequest(Context context, String starttime, String endtime, String studentid) {
		super(context);

		HashMap<String, String> requestMap = new HashMap<String, String>();

		// Each filter is sent only when non-empty, so a null or empty argument leaves that key out
		// instead of sending a blank value.
		if (!TextUtils.isEmpty(starttime)) {
			requestMap.put("starttime", starttime);
		}
		if (!TextUtils.isEmpty(endtime)) {
			requestMap.put("endtime", endtime);
		}
		if (!TextUtils.isEmpty(studentid)) {
			// The student id travels under the key "id".
			requestMap.put("id", studentid);
		}
		setRequestParam("messageletter:", requestMap);
	}

}
