/*
 * Turns a searchstudent reply into a list of Students when the header code is "1", along with the
 * reply's numeric result field. Each object in the student array becomes one entry.
 */
package com.cloud.school.bus.teacherhelper.protocol.classmanage;

import com.cloud.school.bus.teacherhelper.entitys.Student;
import com.cloud.school.bus.teacherhelper.protocol.baseresponse.BaseJsonHttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询学生
 */
public class SearchStudentResponse extends BaseJsonHttpResponse
{

	/**
	 * Entries are appended, and nothing here clears the list first.
	 */
	protected List<Student> studentList = new ArrayList<Student>();
	/**
	 * Zero when the code is not "1" or when result is missing or not a number.
	 */
	protected int result = 0;

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) throws Throwable
	{
		if ("1".equals(code))
		{
			JSONObject mainJsonObject = new JSONObject(responseString);
			result = mainJsonObject.optInt("result", 0);

			// A missing or non-array student key leaves the list unchanged.
			JSONArray studentJsonArray = mainJsonObject.optJSONArray("student");
			if (null != studentJsonArray)
			{
				for (int i = 0; i < studentJsonArray.length(); i++)
				{
					JSONObject itemJsonObject = studentJsonArray.optJSONObject(i);
					// Elements that are not objects are skipped, so the list can be shorter than
					// the array.
					if (itemJsonObject != null)
					{
						Student student = new Student();
						student.uid_class = itemJsonObject.optString("uid_class", "");
						student.classid = itemJsonObject.optString("classid", "");
						student.studentid = itemJsonObject.optString("studentid", "");
						student.student_uid = itemJsonObject.optString("student_uid", "");
						student.cnname = itemJsonObject.optString("cnname", "");
						student.mobile = itemJsonObject.optString("mobile", "");
						student.birthday = itemJsonObject.optString("birthday", "");
						student.sex = itemJsonObject.optString("sex", "");
						student.classname = itemJsonObject.optString("classname", "");
						studentList.add(student);
					}

				}
			}
		}
	}

}
