/*
 * Builds the POST request that uploads an avatar under the "avatar" resource, sending the file
 * body, extension, size and id only when each is non-empty.
 */
package com.cloud.school.bus.teacherhelper.protocol.classstudent;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.school.bus.teacherhelper.protocol.baserequest.BasePostHttpRequest;

import java.util.HashMap;

public class ModifyAvatarRequest extends BasePostHttpRequest {

	public ModifyAvatarRequest(Context context, String fbody, String fext,
			String fsize,String id) {
		super(context);
		HashMap<String, String> requestMap = new HashMap<String, String>();
		
		if (!TextUtils.isEmpty(fbody)) {
			requestMap.put("fbody", fbody);
		}
		if (!TextUtils.isEmpty(fext)) {
			requestMap.put("fext", fext);
		}
		if (!TextUtils.isEmpty(fsize)) {
			requestMap.put("fsize", fsize);
		}
		// Always sent as "2", whatever the other arguments are.
		requestMap.put("isstudent", "2");
		if (!TextUtils.isEmpty(id)) {
			requestMap.put("id", id);
		}
		
		setRequestParam("avatar", requestMap);
	}

}
