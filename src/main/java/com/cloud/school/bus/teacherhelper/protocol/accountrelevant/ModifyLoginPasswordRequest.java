package com.cloud.school.bus.teacherhelper.protocol.accountrelevant;

import android.content.Context;

import com.cloud.school.bus.teacherhelper.base.authcode.AuthCode;
import com.cloud.school.bus.teacherhelper.protocol.ProtocolDef;
import com.cloud.school.bus.teacherhelper.protocol.baserequest.BasePostHttpRequest;

import java.util.HashMap;

public class ModifyLoginPasswordRequest extends BasePostHttpRequest{

    public ModifyLoginPasswordRequest(Context context,String oldPassword,String newPassword) {
        super(context);
        HashMap<String,String> params = new HashMap<>();
        String tempOld = AuthCode.authcodeEncode(oldPassword,"mactop");
        params.put("old", tempOld);
        String tempNew = AuthCode.authcodeEncode(newPassword,"mactop");
        params.put("new",tempNew);
        setRequestParam(ProtocolDef.METHOD_Tpassword, params);
    }
}
