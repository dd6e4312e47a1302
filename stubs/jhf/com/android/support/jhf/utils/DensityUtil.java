// Stand-in for the private support library com.android.support.jhf: dp to pixels.
package com.android.support.jhf.utils;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
