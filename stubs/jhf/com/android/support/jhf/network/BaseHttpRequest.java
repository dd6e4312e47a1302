// Stand-in for the private support library com.android.support.jhf: the request description
// that NetworkClient sends.
package com.android.support.jhf.network;

import android.content.Context;

import com.android.support.jhf.network.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * A request: its address, headers and body. NetworkClient reads these when it sends it.
 */
public abstract class BaseHttpRequest {
    protected WeakReference<Context> mContextWeakReference;

    public BaseHttpRequest(Context context) {
        mContextWeakReference = new WeakReference<Context>(context);
    }

    public abstract Context getContext();

    public abstract String getAbsoluteUrl();

    public abstract Header[] getHeaders();

    /** Body parameters, or null for none. */
    public abstract RequestParams getRequestParams();

    /** A raw body; every request of the app has none (null), and NetworkClient sends none. */
    public abstract HttpEntity getRequestEntity();

    /** Content type of the body, or null for the default. */
    public abstract String getPostContentType();
}
