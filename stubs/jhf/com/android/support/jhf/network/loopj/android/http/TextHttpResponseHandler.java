// Stand-in for the private support library com.android.support.jhf: its text response handler,
// which passes the decoded body together with the reply.
package com.android.support.jhf.network.loopj.android.http;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * Decodes a successful body with the charset given (UTF-8 by default) and calls
 * onSuccess(int, Header[], String, HttpResponse). Failures take the default path.
 */
public abstract class TextHttpResponseHandler extends AsyncHttpResponseHandler {

    public TextHttpResponseHandler() {
        this(DEFAULT_CHARSET);
    }

    public TextHttpResponseHandler(String encoding) {
        super();
        setCharset(encoding);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        onSuccess(statusCode, headers,
                com.loopj.android.http.TextHttpResponseHandler.getResponseString(responseBody, getCharset()),
                getHttpResponse());
    }

    public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponse response) {
    }
}
