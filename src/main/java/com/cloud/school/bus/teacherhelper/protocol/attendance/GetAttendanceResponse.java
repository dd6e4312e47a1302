/*
 * Turns an attendance reply into an Attendance object when the base class has read a code header
 * of "1", and clears it otherwise.
 */
package com.cloud.school.bus.teacherhelper.protocol.attendance;

import com.cloud.school.bus.teacherhelper.base.fastjson.FastJsonTools;
import com.cloud.school.bus.teacherhelper.entitys.Attendance;
import com.cloud.school.bus.teacherhelper.protocol.baseresponse.BaseJsonHttpResponse;

import org.apache.http.Header;

/**
 *考勤接口
 */
public class GetAttendanceResponse extends BaseJsonHttpResponse
{
	protected Attendance attendanceList;

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) throws Throwable
	{
		if ("1".equals(code))
		{
			// A parse error thrown here reaches the base class, which reports it as a failure.
			attendanceList = FastJsonTools.getObject(responseString, Attendance.class);
		}
		else
		{
			attendanceList = null;
		}
	}



}
