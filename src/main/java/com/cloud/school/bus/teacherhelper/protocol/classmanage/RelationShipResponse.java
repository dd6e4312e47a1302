/*
 * Reads the relationship reply into a pre-built Student when the header code is "1". The profile
 * sits in a nested student object, unlike the inclass reply, where it is at the top level.
 */
package com.cloud.school.bus.teacherhelper.protocol.classmanage;

import com.cloud.school.bus.teacherhelper.entitys.Student;
import com.cloud.school.bus.teacherhelper.protocol.baseresponse.BaseJsonHttpResponse;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 关联家长
 */
public class RelationShipResponse extends BaseJsonHttpResponse
{

	/**
	 * Never null; without code "1" or a student object, its fields keep the Student defaults.
	 */
	protected Student student = new Student();

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) throws Throwable
	{
		if ("1".equals(code))
		{
			JSONObject mainJsonObject = new JSONObject(responseString);
		    // optJSONObject returns null when student is absent or not an object, so that case is
		    // skipped instead of throwing.
		    JSONObject studentJsonObject = mainJsonObject.optJSONObject("student");
            if(studentJsonObject!=null) {
                // Missing keys inside the object become empty strings.
                student.parentid = studentJsonObject.optString("parentid", "");
                student.username = studentJsonObject.optString("username", "");
                student.mobile = studentJsonObject.optString("mobile", "");
                student.studentid = studentJsonObject.optString("studentid", "");
                student.birthday = studentJsonObject.optString("birthday", "");
                student.studentno = studentJsonObject.optString("studentno", "");
                student.uid_student = studentJsonObject.optString("uid_student", "");
                student.cnname = studentJsonObject.optString("cnname", "");
                student.enname = studentJsonObject.optString("enname", "");
                student.avatar = studentJsonObject.optString("avatar", "");
                student.filesize = studentJsonObject.optString("filesize", "");
                student.sex = studentJsonObject.optString("sex", "");
                student.orderendtime = studentJsonObject.optString("orderendtime", "");
                student.age = studentJsonObject.optString("age", "");
            }
		}
	}

}
