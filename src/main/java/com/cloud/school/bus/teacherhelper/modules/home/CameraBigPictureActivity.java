/*
 * Full-screen preview of a photo file whose path arrives as the "picPath" extra, shown in a
 * zoomable view and rotated by the orientation read from the file. The "flag" extra picks the
 * buttons. With 0 the user can discard the photo, which deletes the file and reopens
 * CustomCameraActivity, or go on to UploadFileStuSelectedActivity with the photo wrapped in a
 * Picture. With 1 only a cancel button is shown. The image loader is set to 480 by 800 on entry,
 * and every exit through cancel sets it back to 80 by 80.
 */
package com.cloud.school.bus.teacherhelper.modules.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.android.support.jhf.touchimageview.TouchImageView;
import com.android.support.jhf.universalimageloader.core.ImageLoader;
import com.android.support.jhf.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.android.support.jhf.utils.ImageUtil;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.activity.BaseActivity;
import com.cloud.school.bus.teacherhelper.entitys.Picture;
import com.cloud.school.bus.teacherhelper.modules.home.camera.CustomCameraActivity;

import java.io.File;

/**
 * @ClassName CameraBigPictureActivity
 * @PackName com.cloud.school.bus.teacherhelper.modules.home
 */
public class CameraBigPictureActivity extends BaseActivity {
  private String picPathString;
  private int mFlag = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_camera_big_picture);
    getSupportActionBar().hide();
    picPathString = getIntent().getStringExtra("picPath");
    mFlag = getIntent().getIntExtra("flag", 0);
    mApplication.imageLoaderInit(480, 800);
    final TouchImageView touchImageView = (TouchImageView) findViewById(R.id.touchImageView);
    // An empty or missing path skips loading and leaves the image view blank.
    if (!TextUtils.isEmpty(picPathString)) {
      ImageLoader.getInstance().displayImage(
          Uri.decode(Uri.fromFile(new File(picPathString)).toString()),
          touchImageView, mApplication.mNoCacheDisplayImageOptions,
          new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri,
                                          View view, Bitmap loadedImage) {
              int degree = ImageUtil.readPictureDegree(imageUri
                  .replace("file:///", "/"));
              Bitmap tempBitmap;
              // Any nonzero degree passes the bitmap through rotaingImageView. Zero shows the
              // loaded bitmap as it is.
              if (Math.abs(degree) > 0) {
                tempBitmap = ImageUtil.rotaingImageView(
                    degree, loadedImage);
              } else {
                tempBitmap = loadedImage;
              }
              TouchImageView tempTouchImageView = (TouchImageView) view;
              tempTouchImageView.setImageBitmap(tempBitmap);
            }
          });
    }
    Button cancelButton = (Button) findViewById(R.id.cancelButton);
    Button play_cancel = (Button) findViewById(R.id.play_cancel);
    Button play_next = (Button) findViewById(R.id.play_next);
    // Any other flag value leaves the three buttons as the layout defines them.
    if (mFlag == 0) {
      play_cancel.setVisibility(View.VISIBLE);
      cancelButton.setVisibility(View.GONE);
      play_next.setVisibility(View.VISIBLE);
    } else if (1 == mFlag) {
      play_cancel.setVisibility(View.GONE);
      cancelButton.setVisibility(View.VISIBLE);
      play_next.setVisibility(View.GONE);
    }
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        cancel();
      }
    });
    play_cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Discarding deletes the file before reopening the camera, so the photo just taken is not
        // kept.
        File file = new File(picPathString);
        file.delete();
        Intent intent = new Intent(mContext, CustomCameraActivity.class);
        startActivity(intent);
        cancel();
      }
    });
    play_next.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Picture picture = new Picture();
        picture.setPicturePath(picPathString);
        Intent intent = new Intent(mContext, UploadFileStuSelectedActivity.class);
        intent.putExtra("title", getString(R.string.upload_photo));
        // -2 is sent as the index for this upload path, and the picture travels as a Picture
        // extra.
        intent.putExtra("index", -2);
        intent.putExtra("picture", picture);
        startActivityForResult(intent, 0);
        // This activity finishes right after launching the upload screen.
        cancel();
      }
    });
  }

  private void cancel() {
    mApplication.imageLoaderInit(80, 80);
    finish();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // In flag 0, back behaves like the discard button: the file is deleted and the camera
      // reopened. In flag 1 it only closes.
      if (mFlag == 0) {
        File file = new File(picPathString);
        file.delete();
        Intent intent = new Intent(mContext, CustomCameraActivity.class);
        startActivity(intent);
      } else if (1 == mFlag) {

      }
      cancel();
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }
}
