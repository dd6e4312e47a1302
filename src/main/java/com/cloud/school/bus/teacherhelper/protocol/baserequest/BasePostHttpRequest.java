/*
 * Base for POST requests that send their parameters as a form body through RequestParams, with the
 * endpoint name appended to the configured host. Subclass constructors call setRequestParam, and
 * the network layer then reads the URL, headers and parameters.
 */
package com.cloud.school.bus.teacherhelper.protocol.baserequest;

import android.content.Context;
import android.text.TextUtils;

import com.android.support.jhf.debug.DebugLog;
import com.android.support.jhf.network.BaseHttpRequest;
import com.android.support.jhf.network.NetworkClient;
import com.android.support.jhf.network.loopj.android.http.RequestParams;
import com.cloud.school.bus.teacherhelper.base.utils.DebugClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

public class BasePostHttpRequest extends BaseHttpRequest {
    protected String mMethod = "";
    protected RequestParams mRequestParams;

    public BasePostHttpRequest(Context context) {
        super(context);
    }

    @Override
    public Context getContext() {
        return mContextWeakReference.get();
    }

    @Override
    public String getAbsoluteUrl() {
        StringBuilder sBuilder = new StringBuilder();
        // The endpoint name is appended directly, so a host set through the teacherhelper.server
        // property needs its own trailing slash.
        sBuilder.append(System.getProperty("teacherhelper.server", "https://api35.schoolride.example/")).append(mMethod);
        return sBuilder.toString();
    }

    @Override
    public Header[] getHeaders() {
        List<Header> headers = new ArrayList<Header>();
        headers.add(new BasicHeader("apikey", "YOUR_API_KEY"));
        // Asks for JSON replies; the GET base does not send this header.
        headers.add(new BasicHeader("Accept", "application/json"));
        // 客户端版本号
        headers.add(new BasicHeader("Version", "a3.4.7".substring(1)));

        // sid is added only when a login token is present.
        if (!TextUtils.isEmpty(NetworkClient.getNetworkClient().getLoginToken())) {
            headers.add(new BasicHeader("sid", NetworkClient.getNetworkClient().getLoginToken()));
        }
        return headers.toArray(new Header[0]);
    }

    @Override
    public RequestParams getRequestParams() {
        // Null when setRequestParam got a null or empty map, so such requests send no form body.
        return mRequestParams;
    }

    @Override
    public HttpEntity getRequestEntity() {
        return null;
    }

    @Override
    public String getPostContentType() {
        return null;
    }

    protected void setRequestParam(String method, Map<String, String> map) {
        mMethod = method;
        if (null != map && 0 != map.size()) {
            // Wraps the map into form parameters; a null or empty map leaves mRequestParams
            // untouched.
            mRequestParams = new RequestParams(map);
            DebugLog.logI("requestMap : " + map.toString());
        }
        DebugClass.displayCurrentStack("post: " + "  " + "http://api-receive.schoolride.example/" + mMethod + "   with param: " + (null == map ? "null" : map.toString()));
    }
}
