/*
 * Builds a POST request for the setting action with no parameters, passing null as the parameter
 * map.
 */
package com.cloud.school.bus.teacherhelper.protocol.login;

import android.content.Context;

import com.cloud.school.bus.teacherhelper.protocol.baserequest.BasePostHttpRequest;

public class LoginSettingRequest extends BasePostHttpRequest{

    public LoginSettingRequest(Context context){
        super(context);
        setRequestParam("setting", null);
    }
}
