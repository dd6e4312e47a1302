/*
 * Builds the GET request for the searchstudent endpoint, sending a student name, a phone number or
 * both as path parameters.
 */
package com.cloud.school.bus.teacherhelper.protocol.classmanage;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.school.bus.teacherhelper.protocol.baserequest.BaseGetHttpRequest;

import java.util.HashMap;

/**
 * 查询学生
 */
public class SearchStudentRequest extends BaseGetHttpRequest
{

	public SearchStudentRequest(Context context, String studentname, String tel)
	{
		super(context);
		HashMap<String, String> requestMap = new HashMap<String, String>();
		if (!TextUtils.isEmpty(studentname))
		{
			requestMap.put("studentname", studentname);
		}

		if (!TextUtils.isEmpty(tel))
		{
			requestMap.put("tel", tel);
		}

		// With both values empty the map is empty, and the URL ends at the endpoint name.
		setRequestParam("searchstudent", requestMap);
	}

}
