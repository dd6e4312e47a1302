/*
 * Plays a video file named by the "path" extra on a SurfaceView, in a mode chosen by the "flag"
 * extra. Flag 0, after recording, shows the retake, next and save buttons, and Back retakes. Flag
 * 1, from a video list, shows only a cancel button, and Back closes the screen. Each surface
 * creation builds and prepares a new MediaPlayer; tapping the overlay starts it, and completion
 * shows the overlay again.
 */
package com.cloud.school.bus.teacherhelper.modules.home.recorder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.android.support.jhf.debug.DebugLog;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.activity.BaseActivity;
import com.cloud.school.bus.teacherhelper.base.dialog.CustomAlertDialog;
import com.cloud.school.bus.teacherhelper.entitys.Picture;
import com.cloud.school.bus.teacherhelper.modules.SlidingActivity;
import com.cloud.school.bus.teacherhelper.modules.home.UploadFileStuSelectedActivity;

import java.io.File;

public class VideoPlayActivity extends BaseActivity implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener{

	String pathString;
	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	MediaPlayer player;
    private Button mCancelButton;
	private Button mPlayCancel;
	private Button mPlayNext;
	private Button mPlaySave;
	/**
	 * Only 0 and 1 change the layout and Back. Any other value leaves every button as the layout
	 * sets it, and Back is consumed without doing anything.
	 */
	private int mFlag = 0; //0 save video,1 cancel btn
	private ImageView mPrevirePlayBg;

	private ViewGroup mPreviewImageParent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_play);

		mFlag = getIntent().getIntExtra("flag",0);

		pathString = getIntent().getStringExtra("path");

		mPreviewImageParent = (ViewGroup)findViewById(R.id.preview_image_parent);
		mPreviewImageParent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DebugLog.logI("mPreviewImageParent");
				// Starts the player most recently built in surfaceCreated. After completion,
				// start() plays again from the beginning.
				player.start();
				mPreviewImageParent.setVisibility(View.GONE);
			}
		});

		mPrevirePlayBg = (ImageView) findViewById(R.id.previre_play_bg);
		if(pathString.endsWith("MP4") || pathString.endsWith("mp4")) {//视频格式文件
			Bitmap bitmap =  ThumbnailUtils.createVideoThumbnail(pathString, MediaStore.Images.Thumbnails.MINI_KIND);
			if(bitmap != null) {
				mPrevirePlayBg.setImageBitmap(bitmap);
			}
		}

		mPlayCancel = (Button) findViewById(R.id.play_cancel);
		mPlayCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				retakeVideo();
			}
		});

		mPlayNext = (Button) findViewById(R.id.play_next);
		mPlayNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				next();
			}
		});

		mPlaySave = (Button) findViewById(R.id.saveButton);
		mPlaySave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveVideo();
			}
		});

		mCancelButton = (Button) findViewById(R.id.cancelButton);
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// In list mode the recording actions are hidden, leaving only the button that closes the
		// screen.
		if(1 == mFlag) { //list player video
			mPlayCancel.setVisibility(View.GONE);
			mPlayNext.setVisibility(View.GONE);
			mPlaySave.setVisibility(View.GONE);
			mCancelButton.setVisibility(View.VISIBLE);
		} else if(mFlag == 0) { //recorder finish
			mCancelButton.setVisibility(View.GONE);
		}


		surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		getSupportActionBar().hide();
	}



	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		 // A new player is built on every surface creation. The previous one is released here, and
		 // the play overlay comes back so that the new one can be started; the last one is released
		 // in onDestroy.
		if (player != null) {
			player.release();
			mPreviewImageParent.setVisibility(View.VISIBLE);
		}
		 player = new MediaPlayer();
		 player.setOnCompletionListener(this);
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// The display is attached before prepare() so that frames go to this surface.
		player.setDisplay(surfaceHolder);
		try {
			player.setDataSource(pathString);
			player.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// stop() is called only while playing, so a player that is paused or has finished is just
		// released.
		if(player.isPlaying())
			player.stop();
		player.release();
	}


	/**
	 * Only stops, with no re-prepare, so this player cannot start again. Every caller finishes the
	 * activity right afterwards.
	 */
	private void stop(){
		player.stop();
	}

	private void next(){
		stop();
		Picture picture = new Picture();
		picture.setPicturePath(pathString);
		Intent intent = new Intent(mContext, UploadFileStuSelectedActivity.class);
		intent.putExtra("title",getString(R.string.upload_video));
		intent.putExtra("index",-1);
		intent.putExtra("picture",picture);
		startActivityForResult(intent, 0);
		// The screen finishes straight after startActivityForResult, so no result is handled here.
		finish();
	}

	private void retakeVideo(){
		stop();
		File video = new File(pathString);
		// The recording is deleted before returning to the recorder; the delete result is ignored.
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
		dialog.setTitleMessage(getString(R.string.tips), Color
				.BLACK);
		dialog.setMessage(getString(R.string.save_draft));
		// Saving stops playback and clears the task back to SlidingActivity. The cancel button's
		// listener is empty.
		dialog.setLeftButton(getString(R.string.save),new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				stop();
				Intent i = new Intent(mContext, SlidingActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});
		dialog.setRightButton(getString(R.string.cancel), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(mFlag == 0) { //FFmpegRecorderActivity back
				retakeVideo();
			} else if(1 == mFlag) { //video list
				finish();
			}

		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}


	@Override
	public void onCompletion(MediaPlayer mp) {
		// The player is left in its completed state, and the next overlay tap restarts it from the
		// beginning.
		mPreviewImageParent.setVisibility(View.VISIBLE);
	}
}
