// Stand-in for the private support library com.android.support.jhf: opens the browser or the
// mail composer.
package com.android.support.jhf.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppJump {

    public static void goBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void goSendMail(Context context, String to, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(intent);
    }
}
