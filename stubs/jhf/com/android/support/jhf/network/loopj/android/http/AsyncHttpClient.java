// Stand-in for the private support library com.android.support.jhf: its copy of the
// android-async-http client, which NetworkClient sends through.
package com.android.support.jhf.network.loopj.android.http;

import android.content.Context;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Runs this library's AsyncHttpRequest and returns this library's RequestHandle. Each request gets
 * a context of its own on top of the client's shared one: the connection a request runs on is kept
 * in its context, and requests running at the same time must not read each other's.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

    @Override
    protected com.loopj.android.http.AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
            HttpUriRequest uriRequest, String contentType, com.loopj.android.http.ResponseHandlerInterface responseHandler, Context context) {
        return new AsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, responseHandler);
    }

    @Override
    protected com.loopj.android.http.RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext,
            HttpUriRequest uriRequest, String contentType, com.loopj.android.http.ResponseHandlerInterface responseHandler, Context context) {
        super.sendRequest(client, httpContext, uriRequest, contentType, responseHandler, context);
        return new RequestHandle(((AsyncHttpResponseHandler) responseHandler).mAsyncHttpRequest);
    }
}
