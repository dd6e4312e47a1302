/*
 * Builds the POST request for the addstudent endpoint from the new student's details.
 */
package com.cloud.school.bus.teacherhelper.protocol.classmanage;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.school.bus.teacherhelper.base.utils.DebugClass;
import com.cloud.school.bus.teacherhelper.protocol.baserequest.BasePostHttpRequest;

import java.util.HashMap;

/**
 * 添加学生
 */
public class AddStudentRequest extends BasePostHttpRequest
{

	public AddStudentRequest(Context context, String relationship, String name, String tel, String sex, String birthday, String fbody)
	{
		super(context);
		HashMap<String, String> requestMap = new HashMap<String, String>();
		// Each field is sent only when non-null and non-empty, so blank inputs are left out of the
		// body. If all of them are blank, no body is sent.
		if (!TextUtils.isEmpty(relationship))
		{
			requestMap.put("relationship", relationship);
		}

		if (!TextUtils.isEmpty(name))
		{
			requestMap.put("name", name);
		}

		if (!TextUtils.isEmpty(tel))
		{
			requestMap.put("tel", tel);
		}

		if (!TextUtils.isEmpty(sex))
		{
			requestMap.put("sex", sex);
		}

		if (!TextUtils.isEmpty(birthday))
		{
			requestMap.put("birthday", birthday);
		}

		if (!TextUtils.isEmpty(fbody))
		{
			requestMap.put("fbody", fbody);
		}

		setRequestParam("addstudent", requestMap);
		// Logs the current call stack for debugging and does not change the request.
		DebugClass.displayCurrentStack("");
	}

}
