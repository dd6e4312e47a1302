/*
 * Builds the POST request that changes the teacher's login password. The old and new passwords are
 * each encoded with AuthCode under the same fixed key and sent as "old" and "new" under the
 * tpassword method.
 */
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
        params.put("old", AuthCode.authcodeEncode(oldPassword,"mactop"));
        params.put("new",AuthCode.authcodeEncode(newPassword,"mactop"));
        setRequestParam(ProtocolDef.METHOD_Tpassword, params);
    }
}
