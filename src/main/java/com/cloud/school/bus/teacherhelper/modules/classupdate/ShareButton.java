/*
 * Compound view that inflates share_button_layout, adds it to fill this RelativeLayout, and keeps
 * its share_button child so setClickAnimation can play a half-second grow effect on it. Both
 * constructors run the same inflation, so image is set before any caller can animate it.
 */
package com.cloud.school.bus.teacherhelper.modules.classupdate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cloud.school.bus.teacherhelper.R;

/**
 * @ClassName ShareButton
 * @PackName com.cloud.school.bus.teacherhelper.modules.classupdate
 */
public class ShareButton extends RelativeLayout {
  private View image;

  public ShareButton(Context context) {
    super(context);
    initView(context);
  }

  public ShareButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  private void initView(Context context) {
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    RelativeLayout my_show = (RelativeLayout) LayoutInflater.from(context).inflate(
        R.layout.share_button_layout, null);
    image = my_show.findViewById(R.id.share_button);
    addView(my_show, params);
  }

  public void setClickAnimation() {
    image.clearAnimation();
    // Scales from nothing up to 1.4 times size on both axes, pivoting on the view's own
    // bottom-right corner (1.0, 1.0 relative to self). The clearAnimation call above drops any
    // scale still running, so repeated calls restart from zero.
    ScaleAnimation animation = new ScaleAnimation(0.0f, 1.4f, 0.0f, 1.4f,
        Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
    animation.setDuration(500);
    image.startAnimation(animation);
  }
}
