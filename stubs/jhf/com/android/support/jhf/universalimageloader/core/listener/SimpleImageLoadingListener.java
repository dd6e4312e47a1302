// Stand-in for the private support library com.android.support.jhf: its image loader's listener
// with empty callbacks.
package com.android.support.jhf.universalimageloader.core.listener;

/**
 * Override the callbacks wanted, e.g. onLoadingComplete(String, View, Bitmap).
 */
public class SimpleImageLoadingListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
}
