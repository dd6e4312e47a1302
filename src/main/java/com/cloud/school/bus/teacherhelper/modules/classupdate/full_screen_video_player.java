/*
 * Plays the remote video of a feed article full screen. The row adapter and the comment screen
 * start it with the file's address in the "path" extra; the video starts as soon as it is
 * prepared, the media controller lets the user pause and seek, and the screen closes when the
 * video ends.
 */
package com.cloud.school.bus.teacherhelper.modules.classupdate;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;

import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.activity.BaseActivity;

public class full_screen_video_player extends BaseActivity {

    private CacheableVideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen_video_player);
        getSupportActionBar().hide();

        init();
    }

    @Override
    protected void init() {
        mVideoView = (CacheableVideoView) findViewById(R.id.full_screen_video_view);
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        mVideoView.setVideoPath(getIntent().getStringExtra("path"));
        mVideoView.start();
    }
}
