/*
 * Builds a POST request for the tsignin action that carries the username as given and the password
 * in encoded form.
 */
package com.cloud.school.bus.teacherhelper.protocol.login;

import android.content.Context;

import com.cloud.school.bus.teacherhelper.base.authcode.AuthCode;
import com.cloud.school.bus.teacherhelper.protocol.baserequest.BasePostHttpRequest;

import java.util.HashMap;

/**
 *该协议请求后返回token，用来验证用户身份
 */
public class GetTsigninRequest extends BasePostHttpRequest {

    public static final String TSIGNIN_KEY = "YOUR_TSIGNIN_KEY";

    public GetTsigninRequest(Context context, String username, String password){
        super(context);
        HashMap<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("username", username);

        // The plain password never enters the map; only the result of AuthCode.authcodeEncode with
        // TSIGNIN_KEY is sent, so the server side must decode with the same key.
        requestMap.put("password", AuthCode.authcodeEncode(password, TSIGNIN_KEY));

        setRequestParam("tsignin", requestMap);
    }

}
