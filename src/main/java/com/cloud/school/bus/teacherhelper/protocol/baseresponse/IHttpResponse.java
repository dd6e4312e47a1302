/*
 * Declares a single callback that receives a response handler.
 */
package com.cloud.school.bus.teacherhelper.protocol.baseresponse;

import com.android.support.jhf.network.loopj.android.http.ResponseHandlerInterface;

public interface IHttpResponse
{
	public void onResponse(ResponseHandlerInterface responseHandler);
}
