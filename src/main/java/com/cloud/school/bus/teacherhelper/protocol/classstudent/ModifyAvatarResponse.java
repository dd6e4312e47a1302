/*
 * Stores the raw response body as avatarUrl and logs it, without checking the inherited code, so
 * an error reply is stored too.
 */
package com.cloud.school.bus.teacherhelper.protocol.classstudent;

import com.android.support.jhf.debug.DebugLog;
import com.cloud.school.bus.teacherhelper.protocol.baseresponse.BaseJsonHttpResponse;

import org.apache.http.Header;

public class ModifyAvatarResponse extends BaseJsonHttpResponse {

	protected String avatarUrl = null;
	
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String responseString) throws Throwable {
		avatarUrl = responseString;
		DebugLog.logI("avatarUrl : " + avatarUrl);
	}

}
