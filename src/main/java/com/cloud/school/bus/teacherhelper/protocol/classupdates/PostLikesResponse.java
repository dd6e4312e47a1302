/*
 * Handles the like reply; onSuccess reads nothing and keeps no state.
 */
package com.cloud.school.bus.teacherhelper.protocol.classupdates;

import com.cloud.school.bus.teacherhelper.protocol.baseresponse.BaseJsonHttpResponse;

import org.apache.http.Header;

public class PostLikesResponse extends BaseJsonHttpResponse {

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String responseString) throws Throwable {
		
	}

}
