// Stand-in for the private support library com.android.support.jhf: opens the dialer.
package com.android.support.jhf.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MobileUtils {

    /** Starts action (e.g. Intent.ACTION_VIEW or ACTION_DIAL) on tel:phone. */
    public static void callPhoneActivity(Context context, String phone, String action) {
        context.startActivity(new Intent(action, Uri.parse("tel:" + phone)));
    }
}
