// Stand-in for the private support library com.android.support.jhf: its copy of the
// android-async-http request parameters.
package com.android.support.jhf.network.loopj.android.http;

import java.util.Map;

/**
 * Form parameters (null values are left out); put(String, File) makes the body multipart.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

    public RequestParams(Map<String, String> source) {
        super(source);
    }
}
