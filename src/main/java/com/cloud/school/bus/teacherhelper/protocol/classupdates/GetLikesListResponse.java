/*
 * Maps the reply body into a list of Like objects through FastJsonTools.
 */
package com.cloud.school.bus.teacherhelper.protocol.classupdates;

import com.cloud.school.bus.teacherhelper.base.fastjson.FastJsonTools;
import com.cloud.school.bus.teacherhelper.entitys.Like;
import com.cloud.school.bus.teacherhelper.protocol.baseresponse.BaseJsonHttpResponse;

import java.util.List;

import org.apache.http.Header;

public class GetLikesListResponse extends BaseJsonHttpResponse {

	protected List<Like> likeList;
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString)
			throws Throwable {
		// Runs whatever the inherited code is and replaces any earlier list.
		likeList = FastJsonTools.getListObject(responseString, Like.class);
	}
	
	
	

}
