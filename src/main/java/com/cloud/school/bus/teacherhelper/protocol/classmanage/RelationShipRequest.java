/*
 * Builds the POST form request for the relationship endpoint from a parent id, contact details and
 * an optional file's body, extension and size.
 */
package com.cloud.school.bus.teacherhelper.protocol.classmanage;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.school.bus.teacherhelper.protocol.baserequest.BasePostHttpRequest;

import java.util.HashMap;

/**
 * 关联家长
 */
public class RelationShipRequest extends BasePostHttpRequest
{

	public RelationShipRequest(Context context, String parentid, String name, String tel, String sex, String birthday, String fbody, String fext, String fsize)
	{
		super(context);
		HashMap<String, String> requestMap = new HashMap<String, String>();
		// Empty or null values are skipped one by one, so the server receives only the fields that
		// were filled in. A call with every value empty sends no form body.
		if (!TextUtils.isEmpty(parentid))
		{
			requestMap.put("parentid", parentid);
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

		if (!TextUtils.isEmpty(fext))
		{
			requestMap.put("fext", fext);
		}

		if (!TextUtils.isEmpty(fsize))
		{
			requestMap.put("fsize", fsize);
		}

		setRequestParam("relationship", requestMap);
	}

}
