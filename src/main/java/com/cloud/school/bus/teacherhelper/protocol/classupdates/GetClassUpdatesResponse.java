/*
 * Maps a successful class-updates reply into an ArticleList through FastJsonTools.
 */
package com.cloud.school.bus.teacherhelper.protocol.classupdates;

import com.cloud.school.bus.teacherhelper.base.fastjson.FastJsonTools;
import com.cloud.school.bus.teacherhelper.entitys.ArticleList;
import com.cloud.school.bus.teacherhelper.protocol.baseresponse.BaseJsonHttpResponse;

import org.apache.http.Header;

public class GetClassUpdatesResponse extends BaseJsonHttpResponse {

	protected ArticleList articleList;
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString)
			throws Throwable {
		if("1".equals(code)) {
			articleList = FastJsonTools.getObject(responseString, ArticleList.class);
		} else {
			// Any code other than "1" resets the field to null, so an earlier list does not
			// survive a failed reply.
			articleList = null;
		}
	}

}
