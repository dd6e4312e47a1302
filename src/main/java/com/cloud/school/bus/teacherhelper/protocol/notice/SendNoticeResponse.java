/*
 * Handles the JSON reply to a sent notice; onSuccess keeps no data from the body, whatever the
 * code.
 */
package com.cloud.school.bus.teacherhelper.protocol.notice;

import com.cloud.school.bus.teacherhelper.protocol.baseresponse.BaseJsonHttpResponse;

import org.apache.http.Header;

public class SendNoticeResponse extends BaseJsonHttpResponse{

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) throws Throwable {
        if("1".equals(code)){
        }
    }

}
