/*
 * The VideoView that plays a feed video; full_screen_video_player shows the remote file in it.
 */
package com.cloud.school.bus.teacherhelper.modules.classupdate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CacheableVideoView extends VideoView {

    public CacheableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
