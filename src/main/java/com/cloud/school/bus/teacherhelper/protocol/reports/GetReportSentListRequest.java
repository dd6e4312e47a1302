/*
 * Builds a GET request on the "report" node for reports sent between two times. Both times are
 * always put in the map, even when null.
 */
package com.cloud.school.bus.teacherhelper.protocol.reports;

import android.content.Context;

import com.cloud.school.bus.teacherhelper.protocol.baserequest.BaseGetHttpRequest;

import java.util.HashMap;

public class GetReportSentListRequest extends BaseGetHttpRequest {

	public GetReportSentListRequest(Context context, String starttime, String endtime) {
		super(context);
		HashMap<String, String> requestMap = new HashMap<String, String>();
		
		requestMap.put("starttime", starttime);
		requestMap.put("enddtime", endtime);

		setRequestParam("report", requestMap);
	}

}
