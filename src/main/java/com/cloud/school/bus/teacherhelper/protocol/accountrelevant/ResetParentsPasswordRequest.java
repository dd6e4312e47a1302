/*
 * Builds the resetpassword POST request for one parent id. The pid goes into the parameters only
 * when it is non-empty, so a null or "" id sends the request with no parameters.
 */
package com.cloud.school.bus.teacherhelper.protocol.accountrelevant;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.school.bus.teacherhelper.protocol.ProtocolDef;
import com.cloud.school.bus.teacherhelper.protocol.baserequest.BasePostHttpRequest;

import java.util.HashMap;

public class ResetParentsPasswordRequest extends BasePostHttpRequest {

    public ResetParentsPasswordRequest(Context context, String pid) {
        super(context);
        HashMap<String,String> map=new HashMap<>();
        if(!TextUtils.isEmpty(pid))
            map.put("pid",pid);
        setRequestParam(ProtocolDef.METHOD_Resetpassword, map);
    }
}
