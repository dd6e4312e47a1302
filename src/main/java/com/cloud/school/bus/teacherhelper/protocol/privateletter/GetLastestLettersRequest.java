/*
 * Builds a GET request for the "latestletter" node with an empty parameter map, so the request
 * carries no query values of its own.
 */
package com.cloud.school.bus.teacherhelper.protocol.privateletter;

import android.content.Context;

import com.cloud.school.bus.teacherhelper.protocol.baserequest.BaseGetHttpRequest;

import java.util.HashMap;

public class GetLastestLettersRequest extends BaseGetHttpRequest {

	public GetLastestLettersRequest(Context context) {
		super(context);

		HashMap<String, String> requestMap = new HashMap<String, String>();

		setRequestParam("latestletter", requestMap);
	}

}
