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

	/**
	 * Empty name or tel is omitted from the path. If both are empty, the search is sent with no
	 * parameters.
	 */
	public SearchStudentRequest(Context mContext, String studentname, String tel)
	{
		super(mContext);
		HashMap<String, String> mMap = new HashMap<String, String>();
		if (!TextUtils.isEmpty(studentname))
		{
			mMap.put("studentname", studentname);
		}

		if (!TextUtils.isEmpty(tel))
		{
			mMap.put("tel", tel);
		}

		setRequestParam("searchstudent", mMap);
	}

}
