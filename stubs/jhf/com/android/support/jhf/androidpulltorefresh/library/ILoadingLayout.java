// Stand-in for the private support library com.android.support.jhf: the labels of a
// pull-to-refresh view.
package com.android.support.jhf.androidpulltorefresh.library;

public interface ILoadingLayout {
    /** Shown while pulling, before the pull is far enough. */
    void setPullLabel(CharSequence pullLabel);

    /** Shown while refreshing. */
    void setRefreshingLabel(CharSequence refreshingLabel);

    /** Shown once the pull is far enough to refresh on release. */
    void setReleaseLabel(CharSequence releaseLabel);
}
