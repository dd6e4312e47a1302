// Stand-in for the private support library com.android.support.jhf: its image loader, a Universal
// Image Loader of its own (apart from the one that com.nostra13's getInstance returns).
package com.android.support.jhf.universalimageloader.core;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads images into views. init before use; destroy, then init again, to change the
 * configuration.
 */
public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {
    private static ImageLoader sImageLoader;

    protected ImageLoader() {
    }

    public static synchronized ImageLoader getInstance() {
        if (null == sImageLoader) {
            sImageLoader = new ImageLoader();
        }
        return sImageLoader;
    }

    public void init(ImageLoaderConfiguration configuration) {
        init(configuration.mConfiguration);
    }

    /**
     * Loads uri (http://, file:///, ...) into imageView with options, then calls listener on the
     * main thread.
     */
    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        displayImage(uri, imageView, options.mOptions, listener);
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        displayImage(uri, imageView, options, null);
    }
}
