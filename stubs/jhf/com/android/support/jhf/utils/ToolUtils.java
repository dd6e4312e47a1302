// Stand-in for the private support library com.android.support.jhf: small helpers.
package com.android.support.jhf.utils;

import android.content.Context;

public class ToolUtils {

    /** Whether the language of context's configuration is language, e.g. "zh". */
    public static boolean isLanguage(Context context, String language) {
        return language.equals(context.getResources().getConfiguration().locale.getLanguage());
    }

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
