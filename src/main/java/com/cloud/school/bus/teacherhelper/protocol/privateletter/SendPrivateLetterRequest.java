/*
 * Builds a POST request under the "messageletter:" node that sends one private letter to a
 * student. The text content and the file fields (body, time, size, extension) are all optional,
 * and each is added to the form only when non-empty.
 */
package com.cloud.school.bus.teacherhelper.protocol.privateletter;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.school.bus.teacherhelper.protocol.baserequest.BasePostHttpRequest;

import java.util.HashMap;

public class SendPrivateLetterRequest extends BasePostHttpRequest {

	public SendPrivateLetterRequest(Context context, String studentid, String lettertype, String fbody, String ftime, String fsize, String fext,
			String content) {
		super(context);

		HashMap<String, String> requestMap = new HashMap<String, String>();

		if (!TextUtils.isEmpty(studentid)) {
			// The student id is sent under the key "id", as in the list request.
			requestMap.put("id", studentid);
		}

		if (!TextUtils.isEmpty(lettertype)) {
			requestMap.put("lettertype", lettertype);
		}

		if (!TextUtils.isEmpty(fbody)) {
			requestMap.put("fbody", fbody);
		}

		if (!TextUtils.isEmpty(ftime)) {
			requestMap.put("ftime", ftime);
		}

		if (!TextUtils.isEmpty(fsize)) {
			requestMap.put("fsize", fsize);
		}

		if (!TextUtils.isEmpty(fext)) {
			requestMap.put("fext", fext);
		}

		if (!TextUtils.isEmpty(content)) {
			requestMap.put("content", content);
		}

		// Uses the same node name as GetPrivateLetterListRequest. The two differ only in their
		// base class and their parameters.
		setRequestParam("messageletter:", requestMap);
	}

}
