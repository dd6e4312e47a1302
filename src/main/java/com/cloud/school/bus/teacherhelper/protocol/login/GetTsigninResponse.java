/*
 * On code "1", reads the sid field from the JSON body and stores it as the login token in the
 * shared NetworkClient, which later requests can then use; other codes leave the token unchanged.
 */
package com.cloud.school.bus.teacherhelper.protocol.login;

import com.android.support.jhf.network.NetworkClient;
import com.cloud.school.bus.teacherhelper.protocol.baseresponse.BaseJsonHttpResponse;

import org.apache.http.Header;
import org.json.JSONObject;

public class GetTsigninResponse extends BaseJsonHttpResponse {

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) throws Throwable {
        if("1".equals(code)){
            JSONObject mainJsonObject = new JSONObject(responseString);
            // A reply without sid still sets the token, to "" because of the optString fallback.
            NetworkClient.getNetworkClient().setLoginToken(mainJsonObject.optString("sid", ""));
        }else if("-1010".equals(code)){
        }else if("-3".equals(code)){
        }else if("-4".equals(code)){
        }
    }
}
