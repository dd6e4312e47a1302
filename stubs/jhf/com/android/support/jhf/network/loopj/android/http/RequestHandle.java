// Stand-in for the private support library com.android.support.jhf: its copy of the
// android-async-http request handle.
package com.android.support.jhf.network.loopj.android.http;

/**
 * Handle of a sent request: cancel(boolean) stops it.
 */
public class RequestHandle extends com.loopj.android.http.RequestHandle {

    public RequestHandle(AsyncHttpRequest request) {
        super(request);
    }
}
