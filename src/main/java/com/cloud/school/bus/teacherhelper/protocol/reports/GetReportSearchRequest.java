/*
 * Builds a GET request for the "search" node that looks up sent reports by time range and keyword.
 */
package com.cloud.school.bus.teacherhelper.protocol.reports;

import android.content.Context;

import com.cloud.school.bus.teacherhelper.protocol.baserequest.BaseGetHttpRequest;

import java.util.HashMap;

public class GetReportSearchRequest extends BaseGetHttpRequest {

	public GetReportSearchRequest(Context context, String startTime, String endTime,
			String keyword) {
		
		super(context);
		HashMap<String, String> requestMap = new HashMap<String, String>();
		
		// Unlike the letter requests, every value is put in even when it is null or empty. The
		// keyword goes under the key "content".
		requestMap.put("starttime", startTime);
		requestMap.put("enddtime", endTime);
		requestMap.put("content", keyword);
		
		setRequestParam("search", requestMap);
	}

}
