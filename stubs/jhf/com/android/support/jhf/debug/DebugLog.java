// Stand-in for the private support library com.android.support.jhf: debug logging.
package com.android.support.jhf.debug;

import android.util.Log;

public class DebugLog {
    private static final String TAG = "DebugLog";

    public static void logI(String msg) {
        Log.i(TAG, "" + msg);
    }
}
