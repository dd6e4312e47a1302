/*
 * Builds a GET request for the tnotice action, including starttime and endtime only when they are
 * non-empty and always sending checkuserid as "0".
 */
package com.cloud.school.bus.teacherhelper.protocol.notice;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.school.bus.teacherhelper.protocol.baserequest.BaseGetHttpRequest;

import java.util.HashMap;

public class GetNoticeListRequest extends BaseGetHttpRequest{

    public GetNoticeListRequest(Context context, String starttime, String endtime){
        super(context);
        HashMap<String, String> requestMap = new HashMap<String, String>();
        if(!TextUtils.isEmpty(starttime)) {
            requestMap.put("starttime", starttime);
        }
        if(!TextUtils.isEmpty(endtime)) {
            requestMap.put("endtime", endtime);
        }

        requestMap.put("checkuserid", "0");

        // SendNoticeRequest uses the same tnotice action name but sends it as a POST.
        setRequestParam("tnotice", requestMap);
    }
}
