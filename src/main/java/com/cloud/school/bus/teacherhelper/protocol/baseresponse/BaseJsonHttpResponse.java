/*
 * Base handler for text replies that reads a status code from the response headers before
 * subclasses parse the body. The four-argument onSuccess stores that code in the shared code
 * field, calls the subclass three-argument onSuccess, then the onResponse hook. Any Throwable from
 * either call turns the success into a failure message.
 */
package com.cloud.school.bus.teacherhelper.protocol.baseresponse;

import com.android.support.jhf.debug.DebugLog;
import com.android.support.jhf.network.loopj.android.http.ResponseHandlerInterface;
import com.android.support.jhf.network.loopj.android.http.TextHttpResponseHandler;
import com.cloud.school.bus.teacherhelper.base.utils.DebugClass;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsonHttpResponse extends TextHttpResponseHandler {
    /**
     * Set from the first header named code, compared case-insensitively, and subclasses treat "1"
     * as success. It keeps its previous value when no such header arrives.
     */
    protected String code = "";

    public BaseJsonHttpResponse() {
        super();
    }

    public BaseJsonHttpResponse(String encoding) {
        super(encoding);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                                String responseString, HttpResponse response) {
        DebugLog.logI(responseString);
        DebugClass.displayCurrentStack("resp" + " with code(" + code + "): " + responseString);
        for (int i = 0; i < headers.length; i++) {
            Header header = headers[i];
            if ("code".equalsIgnoreCase(header.getName())) {
                code = header.getValue();
                break;
            }
        }
        DebugLog.logI("code : " + code);
        try {
            // The code must be read before this call, because subclasses branch on it.
            onSuccess(statusCode, headers, responseString);
            onResponse(this);
        } catch (Throwable e) {
            e.printStackTrace();
            // The failure carries the original status code, an empty body and a fixed message.
            sendFailureMessage(statusCode, headers, new byte[0],
                    new HttpResponseException(statusCode, "服务器返回数据错误"));
        }
    }


    private JSONObject checkJson(String responseString) {
        // 解析JSON数据
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(responseString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private boolean checkResponse(JSONObject jsonObject) {
        String result = jsonObject.optString("result", null);
        boolean flag = true;
        if (result == null || result.equalsIgnoreCase("false")) {
            flag = false;
        } else if (result.equalsIgnoreCase("sucess")) {
            flag = true;
        }
        return flag;
    }

    /**
     * Empty hook run after a successful parse; subclasses override it to act on the result.
     */
    public void onResponse(ResponseHandlerInterface responseHandler) {

    }

    public abstract void onSuccess(int statusCode, Header[] headers, String responseString) throws Throwable;

}
