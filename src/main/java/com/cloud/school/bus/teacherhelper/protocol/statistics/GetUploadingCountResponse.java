package com.cloud.school.bus.teacherhelper.protocol.statistics;

import com.cloud.school.bus.teacherhelper.protocol.baseresponse.BaseJsonHttpResponse;

import org.apache.http.Header;
import org.json.JSONObject;

public class GetUploadingCountResponse extends BaseJsonHttpResponse {

	protected String piczongshu;
	protected String mp4zongshu;

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString)
			throws Throwable {
		// On code "1" the body holds the two totals as "piczongshu" (pictures) and "mp4zongshu"
		// (videos). A missing total reads "0".
		if ("1".equals(code)) {
			JSONObject mainJsonObject = new JSONObject(responseString);
			piczongshu = mainJsonObject.optString("piczongshu", "0");
			mp4zongshu = mainJsonObject.optString("mp4zongshu", "0");
		}
	}

}
