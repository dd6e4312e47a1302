// Stand-in for the private support library com.android.support.jhf: its copy of the
// android-async-http running request.
package com.android.support.jhf.network.loopj.android.http;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * A request being run on a worker thread. It tells its handler about itself, so that the state
 * listener gets it in onStart and onFinish.
 */
public class AsyncHttpRequest extends com.loopj.android.http.AsyncHttpRequest {

    public AsyncHttpRequest(AbstractHttpClient client, HttpContext context, HttpUriRequest request,
                            com.loopj.android.http.ResponseHandlerInterface responseHandler) {
        super(client, context, request, responseHandler);
        if (responseHandler instanceof AsyncHttpResponseHandler) {
            ((AsyncHttpResponseHandler) responseHandler).mAsyncHttpRequest = this;
        }
    }
}
