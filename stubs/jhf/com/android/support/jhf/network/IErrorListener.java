// Stand-in for the private support library com.android.support.jhf: the failure callback of a
// request.
package com.android.support.jhf.network;

import org.apache.http.Header;

/**
 * Told when a request fails: no connection (status 0, headers null), an HTTP status of 300 or
 * more (with the reply's headers and body), or a failure the response handler reports itself.
 */
public interface IErrorListener {
    void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
