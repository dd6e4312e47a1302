/*
 * Builds a POST request on the "report" node that submits a report with its recipients, title,
 * content, type, date and name. Each value goes into the form only when non-empty, so callers can
 * leave any of them null.
 */
package com.cloud.school.bus.teacherhelper.protocol.reports;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.school.bus.teacherhelper.protocol.baserequest.BasePostHttpRequest;

import java.util.HashMap;

public class PostReportRequest extends BasePostHttpRequest {

	public PostReportRequest(Context context, String memberList, String title, String content,
			String type, String date, String reportName) {
		super(context);

		HashMap<String, String> requestMap = new HashMap<String, String>();

		if (!TextUtils.isEmpty(memberList)) {
			// The member list is passed as a single string and sent under the key "memberlist".
			requestMap.put("memberlist", memberList);
		}
		if (!TextUtils.isEmpty(title)) {
			requestMap.put("title", title);
		}
		if (!TextUtils.isEmpty(content)) {
			requestMap.put("content", content);
		}
		if (!TextUtils.isEmpty(type)) {
			requestMap.put("type", type);
		}
		if (!TextUtils.isEmpty(date)) {
			requestMap.put("date", date);
		}
		if (!TextUtils.isEmpty(reportName)) {
			// reportName is sent under the lowercase key "reportname".
			requestMap.put("reportname", reportName);
		}

		setRequestParam("report", requestMap); // 此处的report 表示 所请求的api
		// 的节点
	}

}
