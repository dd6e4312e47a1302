/*
 * Maps the reply body into a list of Comment objects through FastJsonTools.
 */
package com.cloud.school.bus.teacherhelper.protocol.classupdates;

import com.cloud.school.bus.teacherhelper.base.fastjson.FastJsonTools;
import com.cloud.school.bus.teacherhelper.entitys.Comment;
import com.cloud.school.bus.teacherhelper.protocol.baseresponse.BaseJsonHttpResponse;

import java.util.List;

import org.apache.http.Header;

public class GetCommentListResponse extends BaseJsonHttpResponse {

	protected List<Comment> commentList;
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString)
			throws Throwable {
		// Runs for every reply, without checking the inherited code, and replaces any earlier
		// list.
		commentList = FastJsonTools.getListObject(responseString, Comment.class);
	}

	
}
