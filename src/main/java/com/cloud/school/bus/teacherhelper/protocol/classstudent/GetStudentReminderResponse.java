/*
 * Maps a successful reminder reply, where the inherited code is "1", into one Reminder object
 * through FastJsonTools and logs the raw body; other codes leave reminders unchanged.
 */
package com.cloud.school.bus.teacherhelper.protocol.classstudent;

import com.cloud.school.bus.teacherhelper.base.fastjson.FastJsonTools;
import com.cloud.school.bus.teacherhelper.base.utils.DebugClass;
import com.cloud.school.bus.teacherhelper.entitys.Reminder;
import com.cloud.school.bus.teacherhelper.protocol.baseresponse.BaseJsonHttpResponse;

import org.apache.http.Header;

public class GetStudentReminderResponse extends BaseJsonHttpResponse {
	
	protected Reminder reminders;
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString)
			throws Throwable {
		if("1".equals(code)) {
			// The whole response body is mapped, not a nested part of it.
			reminders = FastJsonTools.getObject(responseString, Reminder.class);
			
			DebugClass.displayCurrentStack("resp: " + responseString );
		}
	}

}
