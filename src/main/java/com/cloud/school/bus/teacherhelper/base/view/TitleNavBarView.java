/*
 * A reusable title bar that inflates its own layout, then lets a screen fill in a message line,
 * left and right buttons, a right-hand image, a count bubble or a pair of radio tabs. The message
 * line and the two-tab group share the middle slot. Each setMessage variant shows the message and
 * hides the tabs, while the radio text setters show the tabs without hiding the message. Button
 * clicks and radio check changes come to this view first, which then forwards them by view id to
 * whatever listener the screen stored. Listener setters can therefore be called at any time after
 * construction.
 */
package com.cloud.school.bus.teacherhelper.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cloud.school.bus.teacherhelper.R;

/**
 * Implements both listener interfaces itself, so one instance receives every click and check event
 * from its inner buttons and routes it in onClick and onCheckedChanged.
 */
public class TitleNavBarView extends LinearLayout implements OnClickListener,
		OnCheckedChangeListener {

	/**
	 * Holds the constructor's Context, which is used to resolve color and drawable resource ids in
	 * the setters.
	 */
	private Context mContext;
	private TextView mMessageTextView;
	private ViewGroup mMessageLayout;
	private ViewGroup mTab2Layout;
	private Button mLeftButton;
	private Button mRightButton;
	private RadioButton m2LeftRadioButton;
	private RadioButton m2RightRadioButton;
	/**
	 * Callbacks supplied by the screen. Each stays null until set, and while it is null the
	 * matching event is silently dropped.
	 */
	private OnClickListener mLeftOnClickListener;
	private OnClickListener mRightOnClickListener;
	private OnCheckedChangeListener m2LeftOnCheckedChangeListener;
	private OnCheckedChangeListener m2RightOnCheckedChangeListener;
	private ViewGroup mLeftLayout;
	private ViewGroup mRightLayout;
	private ViewGroup mTitleBackground;

	/**
	 * Constructor used when the bar is declared in an XML layout; both constructors finish through
	 * init.
	 */
	public TitleNavBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TitleNavBarView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Inflates with attachToRoot true, so the layout's children become children of this
	 * LinearLayout and the findViewById calls below can find them. Every field lookup depends on
	 * that, and the listeners attached here make this view the first receiver of button and radio
	 * events.
	 */
	private void init(Context context) {
		mContext = context;
		LayoutInflater
				.from(context)
				.inflate(
						com.cloud.school.bus.teacherhelper.R.layout.view_title_nav_bar,
						this, true);
		mMessageTextView = (TextView) findViewById(R.id.messageTextView);
		mMessageLayout = (ViewGroup) findViewById(R.id.messageLayout);
		mTab2Layout = (ViewGroup) findViewById(R.id.tab2Layout);
		mLeftButton = (Button) findViewById(R.id.leftButton);
		mLeftButton.setOnClickListener(this);
		mLeftLayout = (ViewGroup) findViewById(R.id.leftLayout);
		mRightButton = (Button) findViewById(R.id.rightButton);
		mRightButton.setOnClickListener(this);
		mRightLayout = (ViewGroup) findViewById(R.id.rightLayout);
		m2LeftRadioButton = (RadioButton) findViewById(R.id.left2RadioButton);
		m2LeftRadioButton.setOnCheckedChangeListener(this);
		m2RightRadioButton = (RadioButton) findViewById(R.id.right2RadioButton);
		m2RightRadioButton.setOnCheckedChangeListener(this);
		mTitleBackground = (ViewGroup) findViewById(R.id.titleBackground);
	}

	/**
	 * The color argument is a color resource id, not an ARGB value; it is resolved through the
	 * Context's resources.
	 */
	public void setTitleBackground(int color) {
		mTitleBackground.setBackgroundColor(mContext.getResources().getColor(
				color));
	}

	public void setMessage(String messageString) {
		mMessageLayout.setVisibility(View.VISIBLE);
		mTab2Layout.setVisibility(View.GONE);
		mMessageTextView.setText(messageString);
	}

	/**
	 * Unlike the one-argument version, this sets color directly on the text view as an ARGB value
	 * instead of resolving it as a resource id.
	 */
	public void setMessage(String messageString, int color) {
		mMessageLayout.setVisibility(View.VISIBLE);
		mTab2Layout.setVisibility(View.GONE);
		mMessageTextView.setText(messageString);
		mMessageTextView.setTextColor(color);
	}

	/**
	 * Shows the message with an image at its right edge. Bounds must be set before
	 * setCompoundDrawables, which draws the drawable at the bounds it is given; here they are the
	 * drawable's minimum size. The click listener goes directly on the text view, so it does not
	 * pass through this view's onClick.
	 */
	public void setMessageRightArrowOnClickListener(String messageString,
			int imageId, OnClickListener onClickListener) {
		Drawable rightArrow = mContext.getResources().getDrawable(imageId);
		rightArrow.setBounds(0, 0, rightArrow.getMinimumWidth(),
				rightArrow.getMinimumHeight());
		mMessageTextView.setCompoundDrawables(null, null, rightArrow, null);
		// The padding of 15 is in pixels, so the gap looks different at different screen
		// densities.
		mMessageTextView.setCompoundDrawablePadding(15);
		mMessageLayout.setVisibility(View.VISIBLE);
		mTab2Layout.setVisibility(View.GONE);
		mMessageTextView.setText(messageString);
		mMessageTextView.setOnClickListener(onClickListener);
	}

	/**
	 * imageId replaces the button's background, and textColor is a color resource id resolved
	 * through getResources.
	 */
	public void setLeftButtonImageString(int imageId, String string,
			int textColor) {
		mLeftButton.setBackgroundResource(imageId);
		mLeftButton.setTextColor(getResources().getColor(textColor));
		mLeftButton.setText(string);
	}

	/**
	 * The bubble is hidden only for the exact string "0"; any other value, including null, shows
	 * it. The text is set in every case, so a hidden bubble still holds "0".
	 */
	public void setRightBubble(String bubbleString) {
		ViewGroup bubbleLayout = (ViewGroup) findViewById(R.id.bubbleLayout);
		if ("0".equals(bubbleString)) {
			if (bubbleLayout.getVisibility() != View.GONE) {
				bubbleLayout.setVisibility(View.GONE);
			}
		} else {
			if (bubbleLayout.getVisibility() != View.VISIBLE) {
				bubbleLayout.setVisibility(View.VISIBLE);
			}
		}
		TextView bubbleTextView = (TextView) findViewById(R.id.bubbleTextView);
		bubbleTextView.setText(bubbleString);
	}

	/**
	 * Switches the right slot to the text button by hiding the right image and showing the button;
	 * this method and setRightImageView undo each other. textColor is a color resource id.
	 */
	public void setRightButtonImageString(int imageId, String string,
			int textColor) {
		mRightButton.setBackgroundResource(imageId);
		mRightButton.setTextColor(getResources().getColor(textColor));
		mRightButton.setText(string);
		ImageView imageView = (ImageView) findViewById(R.id.rightImageView);
		imageView.setVisibility(View.GONE);
		mRightButton.setVisibility(View.VISIBLE);
	}

	/**
	 * The image's click listener is set directly, so clicks on it bypass
	 * setRightButtonOnClickListener and onClick.
	 */
	public void setRightImageView(int imageId, OnClickListener onClickListener) {
		ImageView imageView = (ImageView) findViewById(R.id.rightImageView);
		imageView.setVisibility(View.VISIBLE);
		imageView.setImageResource(imageId);
		mRightButton.setVisibility(View.GONE);
		imageView.setOnClickListener(onClickListener);
	}

	/**
	 * Setting either tab's text makes the tab group visible but leaves the message layout
	 * unchanged; a later setMessage call hides the tabs again.
	 */
	public void set2LeftRadioString(String textString) {
		if (mTab2Layout.getVisibility() != View.VISIBLE) {
			mTab2Layout.setVisibility(View.VISIBLE);
		}
		m2LeftRadioButton.setText(textString);
	}

	public void set2RightRadioString(String textString) {
		if (mTab2Layout.getVisibility() != View.VISIBLE) {
			mTab2Layout.setVisibility(View.VISIBLE);
		}
		m2RightRadioButton.setText(textString);
	}

	/**
	 * setChecked notifies onCheckedChanged, and through it the stored listener, only when the
	 * checked state actually changes.
	 */
	public void set2LeftRadioChecked(boolean checked) {
		m2LeftRadioButton.setChecked(checked);
	}

	public void set2RightRadioChecked(boolean checked) {
		m2RightRadioButton.setChecked(checked);
	}

	/**
	 * Acts on the whole layout around the button, so passing GONE also frees the space that layout
	 * takes up.
	 */
	public void setLeftButtonVisibility(int visibility) {
		mLeftLayout.setVisibility(visibility);
	}

	public void setRightButtonVisibility(int visibility) {
		mRightLayout.setVisibility(visibility);
	}

	/**
	 * Only stores the listener. init already wired the button to this view, so the new callback
	 * applies from the next click.
	 */
	public void setLeftButtonOnClickListener(OnClickListener onClickListener) {
		mLeftOnClickListener = onClickListener;
	}

	public void setRightButtonOnClickListener(OnClickListener onClickListener) {
		mRightOnClickListener = onClickListener;
	}

	public void set2LeftRadioOnCheckedChangeListener(
			OnCheckedChangeListener onCheckedChangeListener) {
		m2LeftOnCheckedChangeListener = onCheckedChangeListener;
	}

	public void set2RightRadioOnCheckedChangeListener(
			OnCheckedChangeListener onCheckedChangeListener) {
		m2RightOnCheckedChangeListener = onCheckedChangeListener;
	}

	/**
	 * Only the two buttons register this view as their click listener, so the default branch is
	 * just a fallback.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			if (null != mLeftOnClickListener) {
				mLeftOnClickListener.onClick(v);
			}
			break;
		case R.id.rightButton:
			if (null != mRightOnClickListener) {
				mRightOnClickListener.onClick(v);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * isChecked is passed through unchanged, so the stored listener is told about unchecking as
	 * well as checking.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.left2RadioButton:
			if (null != m2LeftOnCheckedChangeListener) {
				m2LeftOnCheckedChangeListener.onCheckedChanged(buttonView,
						isChecked);
			}
			break;
		case R.id.right2RadioButton:
			if (null != m2RightOnCheckedChangeListener) {
				m2RightOnCheckedChangeListener.onCheckedChanged(buttonView,
						isChecked);
			}
			break;
		default:
			break;
		}
	}

}
