// Stand-in for the private support library com.android.support.jhf: the default failure
// handling, a toast describing the error.
package com.android.support.jhf.network;

import android.content.Context;

import com.android.support.jhf.handlerui.HandlerToastUI;

import org.apache.http.Header;

/**
 * Shows the error as a toast when it has a context. NetworkClient uses it when a request is sent
 * without an error listener.
 */
public class BaseErrorListener implements IErrorListener {
    protected Context mContext;

    public BaseErrorListener() {
    }

    public BaseErrorListener(Context context) {
        mContext = context;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        StringBuffer stringBuffer = new StringBuffer();
        ErrorExceptionHandler.NetworkExceptionHandler(stringBuffer, error);
        if (null != mContext && stringBuffer.length() > 0) {
            HandlerToastUI.getHandlerToastUI(mContext, stringBuffer.toString());
        }
    }
}
