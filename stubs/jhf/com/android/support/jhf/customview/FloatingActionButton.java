// Stand-in for the private support library com.android.support.jhf: a round floating button laid
// over an activity's content.
package com.android.support.jhf.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A circle of the button colour with an outline and a drawable in its middle. Built with Builder,
 * which adds it straight to the activity's android.R.id.content.
 */
public class FloatingActionButton extends View {
    private final Paint mButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable mDrawable;

    public FloatingActionButton(Context context) {
        super(context);
        mButtonPaint.setColor(Color.WHITE);
        mOutlinePaint.setStyle(Paint.Style.STROKE);
        mOutlinePaint.setColor(Color.GRAY);
        mOutlinePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f - mOutlinePaint.getStrokeWidth();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mButtonPaint);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mOutlinePaint);
        if (null != mDrawable) {
            int w = Math.min(mDrawable.getIntrinsicWidth() > 0 ? mDrawable.getIntrinsicWidth() : getWidth() / 2, getWidth());
            int h = Math.min(mDrawable.getIntrinsicHeight() > 0 ? mDrawable.getIntrinsicHeight() : getHeight() / 2, getHeight());
            int left = (getWidth() - w) / 2;
            int top = (getHeight() - h) / 2;
            mDrawable.setBounds(left, top, left + w, top + h);
            mDrawable.draw(canvas);
        }
    }

    public static class Builder {
        private final Activity mActivity;
        private Drawable mDrawable;
        private int mColor = Color.WHITE;
        private int mGravity = Gravity.BOTTOM | Gravity.RIGHT;
        private int mLeftMargin, mTopMargin, mRightMargin, mBottomMargin;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder withDrawable(Drawable drawable) {
            mDrawable = drawable;
            return this;
        }

        public Builder withButtonColor(int color) {
            mColor = color;
            return this;
        }

        public Builder withGravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        /** Margins in dp. */
        public Builder withMargins(int left, int top, int right, int bottom) {
            mLeftMargin = left;
            mTopMargin = top;
            mRightMargin = right;
            mBottomMargin = bottom;
            return this;
        }

        /** Creates the button and adds it to the activity's content view. */
        public FloatingActionButton create() {
            float density = mActivity.getResources().getDisplayMetrics().density;
            FloatingActionButton button = new FloatingActionButton(mActivity);
            button.mButtonPaint.setColor(mColor);
            button.mDrawable = mDrawable;
            int size = (int) (56 * density);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, mGravity);
            params.setMargins((int) (mLeftMargin * density), (int) (mTopMargin * density),
                    (int) (mRightMargin * density), (int) (mBottomMargin * density));
            ((ViewGroup) mActivity.findViewById(android.R.id.content)).addView(button, params);
            return button;
        }
    }
}
