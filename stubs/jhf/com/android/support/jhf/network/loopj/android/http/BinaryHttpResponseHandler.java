// Stand-in for the private support library com.android.support.jhf: its binary response handler,
// which passes the whole body together with the reply.
package com.android.support.jhf.network.loopj.android.http;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * Calls onSuccess(int, Header[], byte[], HttpResponse) with the body of a successful reply.
 */
public abstract class BinaryHttpResponseHandler extends AsyncHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
        onSuccess(statusCode, headers, binaryData, getHttpResponse());
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData, HttpResponse response) {
    }
}
