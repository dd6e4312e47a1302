// Stand-in for the private support library com.android.support.jhf: its copy of the
// android-async-http client, which NetworkClient sends through.
package com.android.support.jhf.network.loopj.android.http;

import android.content.Context;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * Runs this library's AsyncHttpRequest and returns this library's RequestHandle.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

    @Override
    protected com.loopj.android.http.AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
            HttpUriRequest uriRequest, String contentType, com.loopj.android.http.ResponseHandlerInterface responseHandler, Context context) {
        return new AsyncHttpRequest(client, httpContext, uriRequest, responseHandler);
    }

    @Override
    protected com.loopj.android.http.RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext,
            HttpUriRequest uriRequest, String contentType, com.loopj.android.http.ResponseHandlerInterface responseHandler, Context context) {
        super.sendRequest(client, httpContext, uriRequest, contentType, responseHandler, context);
        return new RequestHandle(((AsyncHttpResponseHandler) responseHandler).mAsyncHttpRequest);
    }
}
