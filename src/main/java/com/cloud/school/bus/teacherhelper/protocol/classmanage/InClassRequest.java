/*
 * Builds the GET request for the inclass endpoint, sending only the non-empty ids and type as path
 * segments.
 */
package com.cloud.school.bus.teacherhelper.protocol.classmanage;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.school.bus.teacherhelper.protocol.baserequest.BaseGetHttpRequest;

import java.util.HashMap;

/**
 * 加入班级
 */
public class InClassRequest extends BaseGetHttpRequest
{

	public InClassRequest(Context context, String studentid, String studentuid, String type)
	{
		super(context);
		HashMap<String, String> requestMap = new HashMap<String, String>();
		if (!TextUtils.isEmpty(studentid))
		{
			requestMap.put("studentid", studentid);
		}

		if (!TextUtils.isEmpty(studentuid))
		{
			requestMap.put("studentuid", studentuid);
		}

		if (!TextUtils.isEmpty(type))
		{
			requestMap.put("type", type);
		}

		// Example: studentid 12 and type 1 with no studentuid give a path of inclass followed by
		// the two key/value pairs in HashMap order.
		setRequestParam("inclass", requestMap);
	}

}
