/*
 * Builds a GET request to the attendancemanager endpoint with date and type as path parameters.
 */
package com.cloud.school.bus.teacherhelper.protocol.attendance;

import android.content.Context;

import com.cloud.school.bus.teacherhelper.protocol.baserequest.BaseGetHttpRequest;

import java.util.HashMap;

/**
 * 考勤接口
 */
public class GetAttendanceRequest extends BaseGetHttpRequest
{
	public GetAttendanceRequest(Context context, String date ,String type)
	{
		super(context);
		HashMap<String, String> requestMap = new HashMap<String, String>();
		// Both values are added even when empty, and neither may be null, because the URL builder
		// encodes every value.
		requestMap.put("date",date);
		requestMap.put("type",type);
		setRequestParam("attendancemanager", requestMap);
	}
}
