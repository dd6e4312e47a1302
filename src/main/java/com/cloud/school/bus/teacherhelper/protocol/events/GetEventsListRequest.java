/*
 * Builds a GET request for the teachereventslist action, adding startid and endid only when the
 * given bounds are non-empty.
 */
package com.cloud.school.bus.teacherhelper.protocol.events;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.school.bus.teacherhelper.protocol.baserequest.BaseGetHttpRequest;

import java.util.HashMap;

public class GetEventsListRequest extends BaseGetHttpRequest {

    public GetEventsListRequest(Context context, String startpoint, String endpoint){
        super(context);
        HashMap<String, String> requestMap = new HashMap<String, String>();
        // TextUtils.isEmpty treats both null and "" as empty, so either value leaves that bound
        // out of the request rather than sending it blank.
        if(!TextUtils.isEmpty(startpoint)) {
            requestMap.put("startid", startpoint);
        }
        if(!TextUtils.isEmpty(endpoint)) {
            requestMap.put("endid", endpoint);
        }
        setRequestParam("teachereventslist", requestMap);
    }
}
