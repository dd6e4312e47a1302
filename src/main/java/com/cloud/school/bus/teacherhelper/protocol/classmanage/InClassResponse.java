/*
 * Fills a Student from the inclass reply when the header code is "1", reading every field from the
 * top level of the JSON body.
 */
package com.cloud.school.bus.teacherhelper.protocol.classmanage;

import com.cloud.school.bus.teacherhelper.entitys.Student;
import com.cloud.school.bus.teacherhelper.protocol.baseresponse.BaseJsonHttpResponse;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 加入班级
 */
public class InClassResponse extends BaseJsonHttpResponse
{

	/**
	 * Created up front, so callers get a non-null Student even when the code is not "1"; its
	 * fields then keep their defaults.
	 */
	protected Student student = new Student();

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) throws Throwable
	{
		if ("1".equals(code))
		{
			// A body that is not a JSON object throws into the base class failure path.
			JSONObject mainJsonObject = new JSONObject(responseString);
			// optString with an empty default turns missing keys into empty strings instead of
			// throwing.
			student.parentid = mainJsonObject.optString("parentid", "");
			student.username = mainJsonObject.optString("username", "");
			student.mobile = mainJsonObject.optString("mobile", "");
			student.studentid = mainJsonObject.optString("studentid","");
			student.birthday = mainJsonObject.optString("birthday", "");
			student.studentno = mainJsonObject.optString("studentno","");
			student.uid_student = mainJsonObject.optString("uid_student", "");
			student.cnname = mainJsonObject.optString("cnname","");
			student.enname = mainJsonObject.optString("enname", "");
			student.avatar  = mainJsonObject.optString("avatar", "");
			student.filesize = mainJsonObject.optString("filesize","");
			student.sex = mainJsonObject.optString("sex","");
			student.orderendtime = mainJsonObject.optString("orderendtime", "");
			student.age = mainJsonObject.optString("age", "");
		}
	}

}
