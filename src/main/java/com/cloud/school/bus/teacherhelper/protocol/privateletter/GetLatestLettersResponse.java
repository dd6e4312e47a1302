/*
 * Receives the reply to the latest-letters request and turns the whole response body into a list
 * of LatestLetter objects through FastJsonTools.
 */
package com.cloud.school.bus.teacherhelper.protocol.privateletter;

import com.cloud.school.bus.teacherhelper.base.fastjson.FastJsonTools;
import com.cloud.school.bus.teacherhelper.entitys.LatestLetter;
import com.cloud.school.bus.teacherhelper.protocol.baseresponse.BaseJsonHttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class GetLatestLettersResponse extends BaseJsonHttpResponse {
	/**
	 * Starts as an empty list, so readers see no letters rather than null before onSuccess runs.
	 */
	protected List<LatestLetter> letterList = new ArrayList<LatestLetter>(); 

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) throws Throwable {
		// Replaces the list on every success callback, whatever the code field holds.
		letterList = FastJsonTools.getListObject(responseString, LatestLetter.class);
	}
}
