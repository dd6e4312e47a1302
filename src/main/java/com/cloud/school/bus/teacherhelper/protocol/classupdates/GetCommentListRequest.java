/*
 * Builds the GET request for an article's comments under the "comment" resource.
 */
package com.cloud.school.bus.teacherhelper.protocol.classupdates;

import android.content.Context;

import com.cloud.school.bus.teacherhelper.protocol.baserequest.BaseGetHttpRequest;

import java.util.HashMap;

public class GetCommentListRequest extends BaseGetHttpRequest {

	public GetCommentListRequest(Context context, String articleid) {
		super(context);
		HashMap<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("itemtype", "article");
		// "0" here and "1" in GetLikesListRequest select comments versus likes on the same
		// resource.
		requestMap.put("iszan", "0");
		requestMap.put("itemid", articleid);
		setRequestParam("comment", requestMap);
	}

}
