/*
 * Builds a POST for ProtocolDef.METHOD_cancel_likes carrying itemid and itemtype, each added only
 * when non-empty, so a null or empty argument leaves that key out.
 */
package com.cloud.school.bus.teacherhelper.protocol.classupdates;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.school.bus.teacherhelper.protocol.ProtocolDef;
import com.cloud.school.bus.teacherhelper.protocol.baserequest.BasePostHttpRequest;

import java.util.HashMap;

/**
 * Cancels the teacher's like of an article: itemid is the article's havezan.
 */
public class PostCancelLikesRequest extends BasePostHttpRequest {

	public PostCancelLikesRequest(Context context, String itemid, String itemtype) {
		super(context);
		HashMap<String, String> requestMap = new HashMap<String, String>();
		if (!TextUtils.isEmpty(itemid)) {
			requestMap.put("itemid", itemid);
		}
		if (!TextUtils.isEmpty(itemtype)) {
			requestMap.put("itemtype", itemtype);
		}
		// Called last so the base request receives the finished map.
		setRequestParam(ProtocolDef.METHOD_cancel_likes, requestMap);
	}

}
