/*
 * Builds the GET request for class updates under the "article" resource, limited by a start and
 * end time. Both values are put even when null or empty.
 */
package com.cloud.school.bus.teacherhelper.protocol.classupdates;

import android.content.Context;

import com.cloud.school.bus.teacherhelper.protocol.baserequest.BaseGetHttpRequest;

import java.util.HashMap;

public class GetClassUpdatesRequest extends BaseGetHttpRequest {

	public GetClassUpdatesRequest(Context context,  String starttime, String endtime) {
		super(context);
		HashMap<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("starttime", starttime);
		// The key is spelled "enddtime", unlike the parameter name.
		requestMap.put("enddtime", endtime);
		
		setRequestParam("article", requestMap);
	}

	
	
}
