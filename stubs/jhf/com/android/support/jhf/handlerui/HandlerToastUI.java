// Stand-in for the private support library com.android.support.jhf: shows a toast from any
// thread.
package com.android.support.jhf.handlerui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class HandlerToastUI {

    /**
     * Shows text as a short toast, posted to the main thread.
     */
    public static void getHandlerToastUI(final Context context, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
