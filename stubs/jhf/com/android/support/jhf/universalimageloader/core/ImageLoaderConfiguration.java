// Stand-in for the private support library com.android.support.jhf: its image loader's
// configuration, handed on to Universal Image Loader.
package com.android.support.jhf.universalimageloader.core;

import android.content.Context;

/**
 * Configuration for ImageLoader.init: the largest size a decoded image is kept at.
 */
public final class ImageLoaderConfiguration {
    final com.nostra13.universalimageloader.core.ImageLoaderConfiguration mConfiguration;

    private ImageLoaderConfiguration(com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration) {
        mConfiguration = configuration;
    }

    public static class Builder {
        private final com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder mBuilder;

        public Builder(Context context) {
            mBuilder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context);
        }

        public Builder memoryCacheExtraOptions(int maxImageWidth, int maxImageHeight) {
            mBuilder.memoryCacheExtraOptions(maxImageWidth, maxImageHeight);
            return this;
        }

        public ImageLoaderConfiguration build() {
            return new ImageLoaderConfiguration(mBuilder.build());
        }
    }
}
