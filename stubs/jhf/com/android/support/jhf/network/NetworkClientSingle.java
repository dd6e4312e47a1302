// Stand-in for the private support library com.android.support.jhf: the upload client, which
// sends one request at a time.
package com.android.support.jhf.network;

import java.util.concurrent.Executors;

/**
 * A NetworkClient of its own whose requests run one after another.
 */
public class NetworkClientSingle extends NetworkClient {
    private static NetworkClientSingle sNetworkClientSingle;

    private NetworkClientSingle() {
        mAsyncHttpClient.setThreadPool(Executors.newSingleThreadExecutor());
    }

    public static synchronized NetworkClientSingle getNetworkClient() {
        if (null == sNetworkClientSingle) {
            sNetworkClientSingle = new NetworkClientSingle();
        }
        return sNetworkClientSingle;
    }
}
