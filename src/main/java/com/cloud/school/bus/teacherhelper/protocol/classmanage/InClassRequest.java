package com.cloud.school.bus.teacherhelper.protocol.classmanage;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.school.bus.teacherhelper.protocol.baserequest.BaseGetHttpRequest;

import java.util.HashMap;

/**
 * 加入班级
 */
public class InClassRequest extends BaseGetHttpRequest
{

	/**
	 * Empty arguments are omitted. With all three empty, the URL is only ".../inclass".
	 */
	public InClassRequest(Context mContext, String studentid, String studentuid, String type)
	{
		super(mContext);
		HashMap<String, String> mMap = new HashMap<String, String>();
		if (!TextUtils.isEmpty(studentid))
		{
			mMap.put("studentid", studentid);
		}

		if (!TextUtils.isEmpty(studentuid))
		{
			mMap.put("studentuid", studentuid);
		}

		if (!TextUtils.isEmpty(type))
		{
			mMap.put("type", type);
		}

		setRequestParam("inclass", mMap);
	}

}
