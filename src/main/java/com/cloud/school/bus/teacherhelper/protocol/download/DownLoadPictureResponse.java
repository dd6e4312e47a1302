/*
 * Receives a binary HTTP response and stores the body bytes in binaryData on success, so callers
 * read the picture from that field once the request completes.
 */
package com.cloud.school.bus.teacherhelper.protocol.download;

import com.android.support.jhf.network.loopj.android.http.BinaryHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public class DownLoadPictureResponse extends BinaryHttpResponseHandler {

    protected byte[] binaryData = null;

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData, HttpResponse response) {
        this.binaryData = binaryData;
    }

    /**
     * A failure changes nothing, so binaryData stays null unless an earlier success on this same
     * handler set it.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {

    }
}
