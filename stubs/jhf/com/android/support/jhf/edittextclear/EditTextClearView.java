// Stand-in for the private support library com.android.support.jhf: a text field with a clear
// button.
package com.android.support.jhf.edittextclear;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * An EditText and, while it has text, a clear button that empties it. From XML it takes
 * android:hint, android:inputType (e.g. textPassword), android:textSize, android:textColor and
 * android:textColorHint for the EditText.
 */
public class EditTextClearView extends LinearLayout {
    // Sorted by id, as obtainStyledAttributes needs.
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor,
            android.R.attr.textColorHint, android.R.attr.hint, android.R.attr.inputType};

    private final EditText mEditText;
    private final ImageView mClearImageView;

    public EditTextClearView(Context context) {
        this(context, null);
    }

    public EditTextClearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mEditText = new EditText(context);
        mEditText.setSingleLine();
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        if (a.hasValue(0)) {
            mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(0, 0));
        }
        if (a.hasValue(1)) {
            mEditText.setTextColor(a.getColorStateList(1));
        }
        if (a.hasValue(2)) {
            mEditText.setHintTextColor(a.getColorStateList(2));
        }
        if (a.hasValue(3)) {
            mEditText.setHint(a.getText(3));
        }
        if (a.hasValue(4)) {
            mEditText.setInputType(a.getInt(4, 0));
        }
        a.recycle();
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mClearImageView = new ImageView(context);
        mClearImageView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        mClearImageView.setContentDescription("清除");
        mClearImageView.setVisibility(GONE);
        mClearImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
            }
        });
        addView(mClearImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mClearImageView.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
            }
        });
    }

    public EditText getEditText() {
        return mEditText;
    }
}
