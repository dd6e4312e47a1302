// Stand-in for the private support library com.android.support.jhf: the app's HTTP client, built
// on android-async-http.
package com.android.support.jhf.network;

import com.android.support.jhf.network.loopj.android.http.AsyncHttpClient;
import com.android.support.jhf.network.loopj.android.http.AsyncHttpResponseHandler;
import com.android.support.jhf.network.loopj.android.http.RequestHandle;

/**
 * Sends requests asynchronously. The handler's callbacks run on the main thread. A failure goes
 * to the error listener given, or else to a BaseErrorListener that toasts it.
 */
public class NetworkClient {
    private static NetworkClient sNetworkClient;

    protected AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
    private volatile String mLoginToken = "";

    protected NetworkClient() {
    }

    public static synchronized NetworkClient getNetworkClient() {
        if (null == sNetworkClient) {
            sNetworkClient = new NetworkClient();
        }
        return sNetworkClient;
    }

    public String getLoginToken() {
        return mLoginToken;
    }

    public void setLoginToken(String loginToken) {
        mLoginToken = loginToken;
    }

    /**
     * GETs request.getAbsoluteUrl() with its headers. Any request parameters go into the query
     * string, whatever kind of request it is.
     */
    public RequestHandle GetRequest(BaseHttpRequest request, AsyncHttpResponseHandler responseHandler) {
        setListeners(request, responseHandler, null, null);
        return (RequestHandle) mAsyncHttpClient.get(request.getContext(), request.getAbsoluteUrl(),
                request.getHeaders(), request.getRequestParams(), responseHandler);
    }

    public RequestHandle PostRequest(BaseHttpRequest request, AsyncHttpResponseHandler responseHandler) {
        return PostRequest(request, responseHandler, null, null);
    }

    /**
     * POSTs to request.getAbsoluteUrl() with its headers and its parameters (multipart when they
     * hold a file; no body when null).
     */
    public RequestHandle PostRequest(BaseHttpRequest request, AsyncHttpResponseHandler responseHandler,
                                     IStateListener stateListener, IErrorListener errorListener) {
        setListeners(request, responseHandler, stateListener, errorListener);
        return (RequestHandle) mAsyncHttpClient.post(request.getContext(), request.getAbsoluteUrl(),
                request.getHeaders(), request.getRequestParams(), request.getPostContentType(), responseHandler);
    }

    private void setListeners(BaseHttpRequest request, AsyncHttpResponseHandler responseHandler,
                              IStateListener stateListener, IErrorListener errorListener) {
        responseHandler.setStateListener(stateListener);
        responseHandler.setErrorListener(null != errorListener ? errorListener : new BaseErrorListener(request.getContext()));
    }
}
