// Stand-in for the private support library com.android.support.jhf: its copy of the
// android-async-http response handler, the common supertype of the text and binary handlers.
package com.android.support.jhf.network.loopj.android.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.support.jhf.network.IErrorListener;
import com.android.support.jhf.network.IStateListener;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * Delivers every callback on the main thread, whichever thread sent it, and hands failures to the
 * error listener and start, progress, retry, cancel and finish to the state listener that
 * NetworkClient set.
 */
public abstract class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler
        implements ResponseHandlerInterface {
    AsyncHttpRequest mAsyncHttpRequest;
    private IStateListener mStateListener;
    private IErrorListener mErrorListener;
    private HttpResponse mHttpResponse;

    public void setStateListener(IStateListener stateListener) {
        mStateListener = stateListener;
    }

    public void setErrorListener(IErrorListener errorListener) {
        mErrorListener = errorListener;
    }

    /** The reply being handled, for the success callbacks that pass it on. */
    protected HttpResponse getHttpResponse() {
        return mHttpResponse;
    }

    @Override
    public boolean getUseSynchronousMode() {
        return false;
    }

    @Override
    protected void sendMessage(final Message msg) {
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handleMessage(msg);
            }
        });
    }

    @Override
    public void sendResponseMessage(HttpResponse response) throws IOException {
        mHttpResponse = response;
        super.sendResponseMessage(response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (null != mErrorListener) {
            mErrorListener.onFailure(statusCode, headers, responseBody, error);
        }
    }

    @Override
    public void onStart() {
        if (null != mStateListener) {
            mStateListener.onStart(mAsyncHttpRequest);
        }
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        if (null != mStateListener) {
            mStateListener.onProgress(bytesWritten, totalSize);
        }
    }

    @Override
    public void onRetry(int retryNo) {
        if (null != mStateListener) {
            mStateListener.onRetry(retryNo);
        }
    }

    @Override
    public void onCancel() {
        if (null != mStateListener) {
            mStateListener.onCancel();
        }
    }

    @Override
    public void onFinish() {
        if (null != mStateListener) {
            mStateListener.onFinish(mAsyncHttpRequest);
        }
    }
}
