/*
 * Handles the post-comment reply; onSuccess reads nothing and keeps no state.
 */
package com.cloud.school.bus.teacherhelper.protocol.classupdates;

import com.cloud.school.bus.teacherhelper.protocol.baseresponse.BaseJsonHttpResponse;

import org.apache.http.Header;

/**
 * 班级动态评论<br>
 *<p>
 */
public class PostCommentResponse extends BaseJsonHttpResponse {
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString)
			throws Throwable {
	}
	
}
