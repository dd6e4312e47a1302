/*
 * Builds the POST request that likes or unlikes an item under the "comment" resource.
 */
package com.cloud.school.bus.teacherhelper.protocol.classupdates;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.school.bus.teacherhelper.protocol.baserequest.BasePostHttpRequest;

import java.util.HashMap;

public class PostLikesReqeust extends BasePostHttpRequest {

	public PostLikesReqeust(Context context, String itemid, String isup,
			String itemtype) {
		super(context);
		HashMap<String, String> requestMap = new HashMap<String, String>();
		
		if (!TextUtils.isEmpty(itemid)) {
			requestMap.put("itemid", itemid);
		}
		// All three checks test itemid, so isup and itemtype are added whenever itemid is
		// non-empty, even if they are themselves null or empty.
		if (!TextUtils.isEmpty(itemid)) {
			requestMap.put("isup", isup);
		}
		if (!TextUtils.isEmpty(itemid)) {
			requestMap.put("itemtype", itemtype);
		}
		
		setRequestParam("comment", requestMap);
	}

	

}
