/*
 * Turns a successful search reply into a list of ReportSent entries.
 */
package com.cloud.school.bus.teacherhelper.protocol.reports;

import com.cloud.school.bus.teacherhelper.base.fastjson.FastJsonTools;
import com.cloud.school.bus.teacherhelper.entitys.ReportSent;
import com.cloud.school.bus.teacherhelper.protocol.baseresponse.BaseJsonHttpResponse;

import java.util.List;

import org.apache.http.Header;

public class GetReportSearchResponse extends BaseJsonHttpResponse {
	protected List<ReportSent> reportSearchResultList;

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) throws Throwable {
		// Only code "1" parses the body. Any other code sets the list to null, so callers must
		// check for null and not just for an empty list.
		if ("1".equals(this.code)) {
			reportSearchResultList = FastJsonTools.getListObject(responseString, ReportSent.class);
		} else {
			reportSearchResultList = null;
		}
	}
}
