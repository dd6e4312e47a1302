// Stand-in for the private support library com.android.support.jhf: the pager of full-screen
// pictures.
package com.android.support.jhf.touchimageview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager of TouchImageView pages. A zoomed page that can still pan keeps the drag, because
 * ViewPager asks its children canScrollHorizontally before turning the page.
 */
public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
