/*
 * Builds the GET request for class info, naming the "classinfo" resource with no extra parameters.
 */
package com.cloud.school.bus.teacherhelper.protocol.classstudent;

import android.content.Context;

import com.cloud.school.bus.teacherhelper.protocol.baserequest.BaseGetHttpRequest;

/**
 * 获取老师和学生信息协议类<br>
 *<p>
 */
public class GetClassinfoRequest extends BaseGetHttpRequest {

	public GetClassinfoRequest(Context context) {
		super(context);
		setRequestParam("classinfo", null);
	}

}
