/*
 * Handles the reply to a parent password reset. onSuccess checks the inherited code for "1" and
 * does nothing further there.
 */
package com.cloud.school.bus.teacherhelper.protocol.accountrelevant;

import com.cloud.school.bus.teacherhelper.protocol.baseresponse.BaseJsonHttpResponse;

import org.apache.http.Header;

public class ResetParentsPasswordResponse extends BaseJsonHttpResponse {


    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) throws Throwable {
        if ("1".equals(code)) {
        }
    }
}
