// Stand-in for the private support library com.android.support.jhf: turns a network failure into
// text for the user.
package com.android.support.jhf.network;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;

public class ErrorExceptionHandler {

    /**
     * Appends a description of error to stringBuffer: the reason given with an HTTP error, or a timeout
     * or connection text for other I/O errors. Appends nothing for anything else.
     */
    public static void NetworkExceptionHandler(StringBuffer stringBuffer, Throwable error) {
        if (error instanceof HttpResponseException) {
            String reasonPhrase = ((HttpResponseException) error).getReasonPhrase();
            if (null != reasonPhrase) {
                stringBuffer.append(reasonPhrase);
            }
        } else if (error instanceof SocketTimeoutException || error instanceof ConnectTimeoutException) {
            stringBuffer.append("网络连接超时");
        } else if (error instanceof IOException) {
            stringBuffer.append("网络连接失败");
        }
    }
}
