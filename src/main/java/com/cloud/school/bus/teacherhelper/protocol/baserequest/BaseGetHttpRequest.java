/*
 * Base for GET requests whose parameters travel as URL path segments. A subclass constructor calls
 * setRequestParam with an endpoint name and a map, and the network layer later reads the URL,
 * headers and context from the request.
 */
package com.cloud.school.bus.teacherhelper.protocol.baserequest;

import android.content.Context;
import android.text.TextUtils;

import com.android.support.jhf.debug.DebugLog;
import com.android.support.jhf.network.BaseHttpRequest;
import com.android.support.jhf.network.NetworkClient;
import com.android.support.jhf.network.loopj.android.http.RequestParams;
import com.cloud.school.bus.teacherhelper.base.utils.DebugClass;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

public class BaseGetHttpRequest extends BaseHttpRequest
{
	private String mMethod = "";
	private Map<String, String> mRequestMap = new HashMap<String, String>();

	public BaseGetHttpRequest(Context context)
	{
		super(context);
	}

	@Override
	public Context getContext()
	{
		// Only a weak reference is held, so this returns null once the context has been collected.
		return mContextWeakReference.get();
	}

	@Override
	public String getAbsoluteUrl()
	{
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(System.getProperty("teacherhelper.server", "https://api35.schoolride.example/")).append(mMethod).append('/');
		// Each entry appends key/value/, and HashMap order is unspecified, so the segment order
		// may vary. Example: inclass with type 1 gives inclass/type/1/ before the trim.
		for (Map.Entry<String, String> entry : mRequestMap.entrySet())
		{
			try
			{
				sBuilder.append(entry.getKey()).append('/').append(URLEncoder.encode(entry.getValue(), "utf-8")).append('/');
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		// Drops the last slash, whether it follows a value or, when there are no entries, the
		// endpoint name.
		sBuilder.delete(sBuilder.length() - 1, sBuilder.length());
		return sBuilder.toString();
	}

	@Override
	public Header[] getHeaders()
	{
		List<Header> headers = new ArrayList<Header>();
		headers.add(new BasicHeader("apikey", "YOUR_API_KEY"));
		// 客户端版本号
		headers.add(new BasicHeader("Version", "a3.4.7".substring(1)));
		// The session id header is added only once a login token exists.
		if (!TextUtils.isEmpty(NetworkClient.getNetworkClient().getLoginToken()))
		{
			headers.add(new BasicHeader("sid", NetworkClient.getNetworkClient().getLoginToken()));
		}

		return headers.toArray(new Header[0]);
	}

	@Override
	public RequestParams getRequestParams()
	{
		return null;
	}

	@Override
	public HttpEntity getRequestEntity()
	{
		return null;
	}

	@Override
	public String getPostContentType()
	{
		return null;
	}

	protected void setRequestParam(String method, Map<String, String> map)
	{
		mMethod = method;
		// A null or empty map leaves the previous map in place. A non-empty map is kept by
		// reference, not copied.
		if (null != map && 0 != map.size())
		{
			mRequestMap = map;
			DebugLog.logI("requestMap : " + map.toString());
		}
		DebugClass.displayCurrentStack("get: " + "  " + "http://client35.schoolride.example:81/" + mMethod + "   with param: " + (null == map ? "null" : map.toString()));
	}
}
