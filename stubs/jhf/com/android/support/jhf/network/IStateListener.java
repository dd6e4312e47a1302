// Stand-in for the private support library com.android.support.jhf: the progress callbacks of a
// request.
package com.android.support.jhf.network;

import com.android.support.jhf.network.loopj.android.http.AsyncHttpRequest;

/**
 * Told when a request starts, how far its body (then its reply) has got, when it is retried or
 * cancelled, and when it has finished (after success or failure, not after a cancel).
 */
public interface IStateListener {
    void onStart(AsyncHttpRequest request);

    void onRetry(int retryNo);

    void onProgress(int bytesWritten, int totalSize);

    void onCancel();

    void onFinish(AsyncHttpRequest request);
}
