/*
 * A compound view showing a comment icon and the comment count, inflated from
 * comment_button_layout in the same way as LikesButton. The row adapter sets the icon through
 * getImage and the number through setCommentNum.
 */
package com.cloud.school.bus.teacherhelper.modules.classupdate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.school.bus.teacherhelper.R;

public class CommentButton extends RelativeLayout {
    private View image;
    private TextView comment_count;

    public CommentButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout myShow = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.comment_button_layout, null);
        image = myShow.findViewById(R.id.comment_image);
        comment_count = (TextView) myShow.findViewById(R.id.comment_count);
        addView(myShow, params);
    }

    /*
    评论图标
     */
    public View getImage() {
        return image;
    }

    /*
    设置评论的数量
     */
    public void setCommentNum(String num) {
        comment_count.setText(num);
    }
}
