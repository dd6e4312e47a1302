/*
 * Builds the GET request for an article's likes, using the "comment" resource with "iszan" set to
 * "1".
 */
package com.cloud.school.bus.teacherhelper.protocol.classupdates;

import android.content.Context;

import com.cloud.school.bus.teacherhelper.protocol.baserequest.BaseGetHttpRequest;

import java.util.HashMap;

public class GetLikesListRequest extends BaseGetHttpRequest {

	public GetLikesListRequest(Context context, String articleid) {
		super(context);
		HashMap<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("itemtype", "article");
		requestMap.put("iszan", "1");
		requestMap.put("itemid", articleid);
		setRequestParam("comment", requestMap);
	}

}
