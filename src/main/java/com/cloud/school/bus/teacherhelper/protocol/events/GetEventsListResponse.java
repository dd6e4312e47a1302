/*
 * When code is "1", parses the body as a JSON list of Event objects into eventList; any other code
 * sets eventList to null, so callers must check for null rather than for an empty list.
 */
package com.cloud.school.bus.teacherhelper.protocol.events;

import com.cloud.school.bus.teacherhelper.base.fastjson.FastJsonTools;
import com.cloud.school.bus.teacherhelper.entitys.Event;
import com.cloud.school.bus.teacherhelper.protocol.baseresponse.BaseJsonHttpResponse;

import java.util.List;

import org.apache.http.Header;

public class GetEventsListResponse extends BaseJsonHttpResponse {

    protected List<Event> eventList;

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) throws Throwable {
        if("1".equals(code)){
            eventList = FastJsonTools.getListObject(responseString, Event.class);
        }else{
            eventList = null;
        }
    }

}
