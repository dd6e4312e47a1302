/*
 * Plays back a recorded video file, named by the "path" extra, in a square TextureView under a
 * thumbnail overlay. Tapping the overlay starts playback; tapping the video, or reaching the end,
 * pauses it and brings the overlay back. The MediaPlayer is made in onCreate but gets its file and
 * surface only once the texture's surface exists. Three exits share one order: stop() first, then
 * retake (delete the file and return to the recorder, also on Back), next (send the path to the
 * upload screen), or save (confirm, then return to the main sliding screen).
 */
package com.cloud.school.bus.teacherhelper.modules.home.recorder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.support.jhf.debug.DebugLog;
import com.android.support.jhf.universalimageloader.core.DisplayImageOptions;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.activity.BaseActivity;
import com.cloud.school.bus.teacherhelper.base.dialog.CustomAlertDialog;
import com.cloud.school.bus.teacherhelper.entitys.Picture;
import com.cloud.school.bus.teacherhelper.modules.SlidingActivity;
import com.cloud.school.bus.teacherhelper.modules.home.UploadFileStuSelectedActivity;

import java.io.File;

@SuppressLint("NewApi")
public class FFmpegPreviewActivity extends BaseActivity implements TextureView.SurfaceTextureListener, View.OnClickListener, MediaPlayer.OnCompletionListener {
    /**
     * Video file to play. It is also the file deleted on retake and the path handed on to the
     * upload screen.
     */
    private String path;
    private Button mSaveButton;
    private MediaPlayer mediaPlayer;
    private TextureView textureView;
    private Surface surface;
    public DisplayImageOptions mDisplayImageOptions;

    /**
     * Overlay with the thumbnail and play icon. It is visible exactly while playback is paused or
     * not yet started, and every pause or completion path sets it back to VISIBLE.
     */
    private ViewGroup previewImageParent;
    private ImageView previrePlayBg,imagePlay;
    private Button cancelBtn;
    private Button mNextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ffmpeg_preview);

        cancelBtn = (Button) findViewById(R.id.play_cancel);
        cancelBtn.setOnClickListener(this);

        mNextButton = (Button)findViewById(R.id.play_next);
        mNextButton.setOnClickListener(this);

        mSaveButton = (Button) findViewById(R.id.saveButton);
        mSaveButton.setOnClickListener(this);

        //获取屏幕分辨率，用于调整预览模式分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;

        textureView = (TextureView) findViewById(R.id.preview_video);
        RelativeLayout preview_video_parent = (RelativeLayout)findViewById(R.id.preview_video_parent);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)preview_video_parent.getLayoutParams();
        // Width and height both take the screen width, so the video box is square: a 1080 px wide
        // screen gives a 1080 x 1080 box.
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth;
        preview_video_parent.setLayoutParams(layoutParams);
        textureView.setSurfaceTextureListener(this);
        textureView.setOnClickListener(this);

        path = getIntent().getStringExtra("path");

        imagePlay = (ImageView) findViewById(R.id.previre_play);
        imagePlay.setOnClickListener(this);

        previewImageParent = (ViewGroup)findViewById(R.id.preview_image_parent);
        previewImageParent.setOnClickListener(this);

        previrePlayBg = (ImageView) findViewById(R.id.previre_play_bg);

        // Only paths ending in "MP4" or "mp4" get a thumbnail, so a name such as "clip.Mp4" is
        // skipped. When the frame cannot be read, createVideoThumbnail returns null and the
        // layout's own image stays.
        if(path.endsWith("MP4") || path.endsWith("mp4")) {//视频格式文件
            Bitmap bitmap =  ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            if(bitmap != null) {
                previrePlayBg.setImageBitmap(bitmap);
            }
        }

        // Created here, but not usable until prepare() runs from onSurfaceTextureAvailable.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
    }

    @Override
    protected void onStop() {
        // Playback running at the time of the stop is paused, and the play overlay comes back so
        // that the user can resume it on return.
        if(mediaPlayer.isPlaying()){
            mediaPlayer.pause();
            previewImageParent.setVisibility(View.VISIBLE);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }

    /**
     * reset() comes first so that this works on a player in any state, including one already
     * prepared when a new texture arrives. The data source and surface must be set before
     * prepare(), and seekTo(0) leaves it ready at the start.
     */
    private void prepare(Surface surface){
        try {
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setLooping(false);
            mediaPlayer.prepare();
            mediaPlayer.seekTo(0);
        } catch (Exception e) {
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The Surface is kept in a field so that onSurfaceTextureDestroyed can release the same
        // object.
        prepare(surface = new Surface(surfaceTexture));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the view release the SurfaceTexture; the Surface made on it is
        // released here.
        surface.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onClick(View v) {
        // One listener serves the buttons, the video and the overlay, told apart by view id.
        switch (v.getId()){
            case R.id.play_cancel:
                retakeVideo();
                break;
            case R.id.play_next:
                next();
                break;
            case R.id.saveButton:
                saveVideo();
                break;
            case R.id.preview_video:
                // A tap on the video only acts while playing, so a tap on a paused video changes
                // nothing.
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.pause();
                    previewImageParent.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.preview_image_parent:
            case R.id.previre_play:
                DebugLog.logI("preview_image_parent");
                // The check keeps a second start() off a player that is already running; the
                // overlay is hidden either way.
                if(!mediaPlayer.isPlaying())
                    mediaPlayer.start();
                previewImageParent.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Stops playback and prepares the player again, so that a later start() plays the file anew,
     * whether after the end or on return from the upload screen.
     */
    private void stop(){
        mediaPlayer.stop();
        try {
            mediaPlayer.prepare();
        } catch (Exception e) {
        }
    }

    /**
     * The path travels inside a Picture entity. The screen stays open underneath, and stop() has
     * already re-prepared the player so that it can play again on return.
     */
    private void next(){
        stop();
        Picture picture = new Picture();
        picture.setPicturePath(path);
        Intent intent = new Intent(mContext, UploadFileStuSelectedActivity.class);
        intent.putExtra("title",getString(R.string.upload_video));
        intent.putExtra("index",-1);
        intent.putExtra("picture",picture);
        startActivityForResult(intent, 0);
    }

    private void retakeVideo(){
        stop();
        File video = new File(path);
        // The file is deleted before leaving, and the boolean result of delete() is not checked.
        // FLAG_ACTIVITY_CLEAR_TOP brings back a recorder already in the task instead of stacking a
        // new one above this screen.
        video.delete();
        Intent intent = new Intent(this, FFmpegRecorderActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void saveVideo(){
        showSaveVideoDialog();
    }

    private void showSaveVideoDialog() {
        CustomAlertDialog dialog = new CustomAlertDialog(mContext, R.style.CustomAlertDialog);
        dialog.setTitleMessage("提示", Color
                .BLACK);
        dialog.setMessage("是否要保存到视频草稿箱");
        // Only the left button acts: it stops playback and clears back to SlidingActivity. The
        // right button's listener is empty.
        dialog.setLeftButton("保存",new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stop();
                Intent i = new Intent(mContext, SlidingActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
        dialog.setRightButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back counts as retake, so it deletes the recording and returns to the recorder.
        // Returning true consumes the key, so the default back handling never runs; other keys go
        // to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            retakeVideo();
            result = true;
        }else{
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The overlay returns at the end of playback; stop() prepares the player for the next start().
        previewImageParent.setVisibility(View.VISIBLE);
        stop();
    }
}
