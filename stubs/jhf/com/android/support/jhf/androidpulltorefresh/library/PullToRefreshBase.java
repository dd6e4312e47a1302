// Stand-in for the private support library com.android.support.jhf: a plain pull-to-refresh
// container.
package com.android.support.jhf.androidpulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical container holding a refreshable view between two label rows. Pulling down at its top
 * (or up at its bottom), as far as the mode allows, shows the label row; releasing far enough
 * calls the refresh listener and leaves the row showing the refreshing label until
 * onRefreshComplete. The label rows are not part of the refreshable view, so they shift no list
 * positions. The mode is DISABLED until setMode.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final TextView mHeaderTextView;
    private final TextView mFooterTextView;
    private final int mTouchSlop;
    private Mode mMode = Mode.DISABLED;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private CharSequence mPullLabel = "下拉刷新";
    private CharSequence mReleaseLabel = "松开刷新";
    private CharSequence mRefreshingLabel = "正在加载…";
    private float mDownY;
    private Mode mPullingFrom;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderTextView = createLabelView(context);
        mFooterTextView = createLabelView(context);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeaderTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mFooterTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView createLabelView(Context context) {
        TextView textView = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setVisibility(GONE);
        return textView;
    }

    /** Creates the view that is refreshed; attrs are the container's own. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first item at the top. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its last item at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /** Refreshes as if pulled from the start. */
    public final void setRefreshing() {
        setRefreshing(Mode.PULL_FROM_START);
    }

    /**
     * Refreshes as if pulled from the given end (PULL_FROM_START or PULL_FROM_END): shows the
     * refreshing label and calls the listener. Does nothing while refreshing.
     */
    public final void setRefreshing(Mode from) {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        TextView labelView = from == Mode.PULL_FROM_END ? mFooterTextView : mHeaderTextView;
        labelView.setText(mRefreshingLabel);
        labelView.setVisibility(VISIBLE);
        if (null != mOnRefreshListener) {
            mOnRefreshListener.onRefresh(this);
        } else if (null != mOnRefreshListener2) {
            if (from == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    /** Ends the refresh and hides the label rows. */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeaderTextView.setVisibility(GONE);
        mFooterTextView.setVisibility(GONE);
    }

    /** Sets the labels of both ends. */
    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                mPullLabel = pullLabel;
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                mRefreshingLabel = refreshingLabel;
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                mReleaseLabel = releaseLabel;
            }
        };
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mPullingFrom = null;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                    mPullingFrom = Mode.PULL_FROM_START;
                } else if (-dy > mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    mPullingFrom = Mode.PULL_FROM_END;
                }
                break;
        }
        return null != mPullingFrom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (null == mPullingFrom) {
            return false;
        }
        float distance = mPullingFrom == Mode.PULL_FROM_END ? mDownY - event.getY() : event.getY() - mDownY;
        boolean farEnough = distance > 8 * mTouchSlop;
        TextView labelView = mPullingFrom == Mode.PULL_FROM_END ? mFooterTextView : mHeaderTextView;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                labelView.setText(farEnough ? mReleaseLabel : mPullLabel);
                labelView.setVisibility(VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Mode from = mPullingFrom;
                mPullingFrom = null;
                labelView.setVisibility(GONE);
                if (farEnough && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    setRefreshing(from);
                }
                break;
        }
        return true;
    }
}
