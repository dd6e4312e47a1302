/*
 * Records a short square video with the device's camera (android.hardware.Camera) and
 * MediaRecorder into an .mp4 in the video-drafts folder that CacheService lists. The record button
 * starts the recording and, pressed again, stops it; then FFmpegPreviewActivity gets the file's
 * "path" and this screen finishes (a retake starts a new one with clear-top). Leaving before the
 * stop deletes the unfinished file.
 */
package com.cloud.school.bus.teacherhelper.modules.home.recorder;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.support.jhf.handlerui.HandlerToastUI;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.activity.BaseActivity;
import com.cloud.school.bus.teacherhelper.base.uploadpic.UploadPic;

import java.io.File;
import java.io.IOException;

public class FFmpegRecorderActivity extends BaseActivity implements SurfaceHolder.Callback {
    /** The folder of the "video drafts" row (CacheService.getTeacherVideo). */
    private static final String VIDEO_PATH = UploadPic.SDCARD_ROOT_PATH + "/TeacherHelper/CallSystemVideo/";
    /** Width and height of the recorded frames: the preview screens show a square. */
    private static final int VIDEO_SIZE = 480;

    private Camera mCamera;
    private MediaRecorder mMediaRecorder;
    private SurfaceHolder mSurfaceHolder;
    private Button mRecordButton;
    private String mVideoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ffmpeg_recorder);
        getSupportActionBar().hide();
        init();
    }

    @Override
    protected void init() {
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        // A square as wide as the screen, like the preview that follows.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        layoutParams.width = dm.widthPixels;
        layoutParams.height = dm.widthPixels;
        surfaceView.setLayoutParams(layoutParams);
        mSurfaceHolder = surfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
        mRecordButton = (Button) findViewById(R.id.recordButton);
        setListener();
    }

    @Override
    protected void setListener() {
        mRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaRecorder == null) {
                    startRecord();
                } else {
                    stopRecord();
                }
            }
        });
    }

    private void startRecord() {
        File dir = new File(VIDEO_PATH);
        dir.mkdirs();
        mVideoPath = new File(dir, System.currentTimeMillis() + ".mp4").getAbsolutePath();
        mCamera.unlock();
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setCamera(mCamera);
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mMediaRecorder.setVideoSize(VIDEO_SIZE, VIDEO_SIZE);
        mMediaRecorder.setOrientationHint(90);
        mMediaRecorder.setOutputFile(mVideoPath);
        mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
        try {
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            new File(mVideoPath).delete();
            HandlerToastUI.getHandlerToastUI(mContext, getString(R.string.failed_please_try_again));
            return;
        }
        mRecordButton.setText(R.string.stop_record);
    }

    private void stopRecord() {
        mMediaRecorder.stop();
        releaseRecorder();
        Intent intent = new Intent(mContext, FFmpegPreviewActivity.class);
        intent.putExtra("path", mVideoPath);
        startActivity(intent);
        finish();
    }

    private void releaseRecorder() {
        mMediaRecorder.release();
        mMediaRecorder = null;
        mCamera.lock();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCamera = Camera.open();
        mCamera.setDisplayOrientation(90);
        // The surface may already be there when coming back to this screen.
        if (mSurfaceHolder.getSurface() != null && mSurfaceHolder.getSurface().isValid()) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        // A recording cut off by leaving the screen is not kept.
        if (mMediaRecorder != null) {
            releaseRecorder();
            new File(mVideoPath).delete();
            mRecordButton.setText(R.string.record_video);
        }
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
        super.onPause();
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
