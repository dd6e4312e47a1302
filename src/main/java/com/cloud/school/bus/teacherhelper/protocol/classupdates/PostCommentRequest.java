/*
 * Builds the POST request that adds a comment to an article under the "comment" resource.
 */
package com.cloud.school.bus.teacherhelper.protocol.classupdates;

import android.content.Context;

import com.cloud.school.bus.teacherhelper.protocol.baserequest.BasePostHttpRequest;

import java.util.HashMap;

/**
 * 班级动态评论<br>
 *<p>
 */
public class PostCommentRequest extends BasePostHttpRequest {

	public PostCommentRequest(Context context, String articleid, String content) {
		super(context);
		HashMap<String, String> map = new HashMap<String, String>();
		// All three values are put without empty checks, so a null article id or content is still
		// sent.
		map.put("itemid", articleid);
		map.put("content", content);
		map.put("itemtype", "article");

		setRequestParam("comment", map);
	}

}
