/*
 * Builds a GET request for report templates on the "report" node with an empty parameter map.
 */
package com.cloud.school.bus.teacherhelper.protocol.reports;

import android.content.Context;

import com.cloud.school.bus.teacherhelper.protocol.baserequest.BaseGetHttpRequest;

import java.util.HashMap;

/**
 * 此处并没有传参
 */
public class GetReportTemplateRequest extends BaseGetHttpRequest {

	public GetReportTemplateRequest(Context context) {
		super(context);

		HashMap<String, String> requestMap = new HashMap<String, String>();

		// Uses the same node as GetReportSentListRequest. Only the absence of start and end times
		// sets it apart.
		setRequestParam("report", requestMap);
	}

}
