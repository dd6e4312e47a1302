// Stand-in for the private support library com.android.support.jhf: a waiting dialog with a
// spinner and a message.
package com.android.support.jhf.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows a spinner beside a message. Back calls the OnKeyCancel listener when one is set (and
 * the dialog's own key listener has not taken the key).
 */
public class CustomWaitDialog extends Dialog {

    public interface OnKeyCancel {
        void onKeyCancelListener();
    }

    private final TextView mMessageTextView;
    private OnKeyCancel mOnKeyCancel;

    public CustomWaitDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        mMessageTextView = new TextView(context);
        mMessageTextView.setPadding(padding, 0, 0, 0);
        mMessageTextView.setGravity(android.view.Gravity.CENTER_VERTICAL);
        layout.addView(mMessageTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(layout);
    }

    public void setMessage(String message) {
        mMessageTextView.setText(message);
    }

    public void setOnKeyCancelListener(OnKeyCancel onKeyCancel) {
        mOnKeyCancel = onKeyCancel;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode && null != mOnKeyCancel) {
            mOnKeyCancel.onKeyCancelListener();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
