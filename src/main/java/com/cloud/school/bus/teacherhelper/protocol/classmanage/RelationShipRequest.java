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

	/**
	 * Empty or null arguments are omitted from the POST body. fext and fsize accompany fbody, but
	 * each one is checked independently.
	 */
	public RelationShipRequest(Context mContext, String parentid, String name, String tel, String sex, String birthday, String fbody, String fext, String fsize)
	{
		super(mContext);
		HashMap<String, String> mMap = new HashMap<String, String>();
		if (!TextUtils.isEmpty(parentid))
		{
			mMap.put("parentid", parentid);
		}

		if (!TextUtils.isEmpty(name))
		{
			mMap.put("name", name);
		}
		if (!TextUtils.isEmpty(tel))
		{
			mMap.put("tel", tel);
		}
		if (!TextUtils.isEmpty(sex))
		{
			mMap.put("sex", sex);
		}
		if (!TextUtils.isEmpty(birthday))
		{
			mMap.put("birthday", birthday);
		}
		if (!TextUtils.isEmpty(fbody))
		{
			mMap.put("fbody", fbody);
		}

		if (!TextUtils.isEmpty(fext))
		{
			mMap.put("fext", fext);
		}

		if (!TextUtils.isEmpty(fsize))
		{
			mMap.put("fsize", fsize);
		}

		setRequestParam("relationship", mMap);
	}

}
