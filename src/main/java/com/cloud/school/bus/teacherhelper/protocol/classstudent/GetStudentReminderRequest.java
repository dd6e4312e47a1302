/*
 * Builds the GET request for student reminders, naming the "studenthealth" resource with no extra
 * parameters.
 */
package com.cloud.school.bus.teacherhelper.protocol.classstudent;

import android.content.Context;

import com.cloud.school.bus.teacherhelper.protocol.baserequest.BaseGetHttpRequest;

public class GetStudentReminderRequest extends BaseGetHttpRequest {

	public GetStudentReminderRequest(Context context) {
		super(context);
		setRequestParam("studenthealth", null);
	}
	
}
