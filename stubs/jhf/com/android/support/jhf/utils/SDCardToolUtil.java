// Stand-in for the private support library com.android.support.jhf: external storage check.
package com.android.support.jhf.utils;

import android.os.Environment;

public class SDCardToolUtil {

    public static boolean isExistSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
