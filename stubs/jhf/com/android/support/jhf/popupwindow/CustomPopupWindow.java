// Stand-in for the private support library com.android.support.jhf: a popup shown beside a view.
package com.android.support.jhf.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup of a given size that closes on a touch outside it.
 */
public class CustomPopupWindow extends PopupWindow {

    public CustomPopupWindow(Context context) {
        super(context);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Sets the content and its size in pixels. */
    public void setContentView(View contentView, int width, int height) {
        setContentView(contentView);
        setWidth(width);
        setHeight(height);
    }

    /** Shows the popup at (x, y) from the bottom-left corner of anchor. */
    public void show(View anchor, int x, int y) {
        showAsDropDown(anchor, x, y);
    }
}
