// Stand-in for the private support library com.android.support.jhf: runs UI work on the main
// thread.
package com.android.support.jhf.handlerui;

import android.os.Handler;
import android.os.Looper;

public class HandlerPostUI {

    /**
     * Posts runnable to the main thread, always later, even when called there.
     */
    public static void getHandlerPostUI(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
