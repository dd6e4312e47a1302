/*
 * A compound view showing a like icon and a like count, inflated from likes_button_layout. Callers
 * supply the state and the number; the view only keeps them on screen and remembers the liked flag
 * for getLikesStatus. increaseLikesCount and decreaseLikesCount step the displayed number,
 * treating the R.string.likes label as zero, and switch the icon between the liked and not-liked
 * drawables.
 */
package com.cloud.school.bus.teacherhelper.modules.classupdate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.school.bus.teacherhelper.R;

public class LikesButton extends RelativeLayout {
    private View image;
    private TextView likes_count;
    /**
     * Mirrors the flag from the most recent setLikes call, including the calls made by the
     * increase and decrease methods.
     */
    private boolean likesStatus;

    public LikesButton(Context context) {
        super(context);
        initView(context);
    }

    public LikesButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated without a parent and then added with match-parent params, so it
        // fills this view.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout myShow = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.likes_button_layout, null);
        image = myShow.findViewById(R.id.image_pic);
        likes_count = (TextView) myShow.findViewById(R.id.likes_count);
        addView(myShow, params);
    }
    /*
    点赞图标的判断状态
     */
    public void setLikes(boolean flag){
        this.likesStatus = flag;
        if(flag){
            image.setBackgroundResource(R.drawable.ic_likes_after);
        }else{
            image.setBackgroundResource(R.drawable.ic_likes_before);
        }
    }
    /*
     设置点赞的数量
     数据的获取，判断状态的获取都需要上一层实现 该代码只负责UI与UI逻辑
     */
    public void setLikes_count(String num) {
        likes_count.setText(num);
    }
    /*
    增加点赞图标计数
     */
    public void increaseLikesCount(){
        String countText = likes_count.getText().toString().trim();
        // When the label text is showing there is no count yet, so the first like shows "1";
        // otherwise the parsed number goes up by one, e.g. "4" becomes "5".
        if( countText.equals(getResources().getString(R.string.likes)) ){
            likes_count.setText("1");
        }else{
            int count = Integer.parseInt(countText);
            count ++;
            likes_count.setText(""+count);
        }
        setLikes(true);
    }
    /*
    减少点赞图标计数
     */
    public void decreaseLikesCount(){
        String countText = likes_count.getText().toString().trim();
        int count = Integer.parseInt(countText);
        // Going down from "1" shows the label again instead of "0"; higher counts go down by one,
        // e.g. "5" becomes "4".
        if( count == 1 ){
            likes_count.setText(getResources().getString(R.string.likes));
        }else{
            count --;
            likes_count.setText(""+count);
        }
        setLikes(false);
    }

    /*
    * 设置点击的动画
    * */
    public void setClickAnimation(){
        // Clears any earlier animation before the new one starts, so repeated clicks do not
        // leave the previous animation on the icon. The icon grows from nothing to its size
        // about its own centre.
        image.clearAnimation();
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        image.startAnimation(scaleAnimation);
    }
    /*
    * 获取点赞的状态
    * */
    public boolean getLikesStatus(){
        return likesStatus;
    }
}
