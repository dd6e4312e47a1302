/*
 * The in-app camera: a preview of the device's camera (android.hardware.Camera) and a button that
 * takes a picture. The JPEG goes into the app-shots folder that CacheService lists; then
 * CameraBigPictureActivity shows it with "picPath" and flag 0 (retake or go on to the upload
 * screen), and this screen finishes, since a retake starts a new camera screen.
 */
package com.cloud.school.bus.teacherhelper.modules.home.camera;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.android.support.jhf.handlerui.HandlerToastUI;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.activity.BaseActivity;
import com.cloud.school.bus.teacherhelper.base.uploadpic.UploadPic;
import com.cloud.school.bus.teacherhelper.modules.home.CameraBigPictureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CustomCameraActivity extends BaseActivity implements SurfaceHolder.Callback {
    /** The folder of the "app shots" row (CacheService.getTeacherPictures). */
    private static final String CAMERA_PATH = UploadPic.SDCARD_ROOT_PATH + "/TeacherHelper/CallSystemCamera/";

    private Camera mCamera;
    private SurfaceHolder mSurfaceHolder;
    private Button mTakeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_camera);
        getSupportActionBar().hide();
        init();
    }

    @Override
    protected void init() {
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        mSurfaceHolder = surfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
        mTakeButton = (Button) findViewById(R.id.takeButton);
        setListener();
    }

    @Override
    protected void setListener() {
        mTakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One picture per screen: the button is off until the picture is written.
                mTakeButton.setEnabled(false);
                mCamera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        savePicture(data);
                    }
                });
            }
        });
    }

    private void savePicture(byte[] data) {
        File dir = new File(CAMERA_PATH);
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
            HandlerToastUI.getHandlerToastUI(mContext, getString(R.string.failed_please_try_again));
            mTakeButton.setEnabled(true);
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Intent intent = new Intent(mContext, CameraBigPictureActivity.class);
        intent.putExtra("picPath", file.getAbsolutePath());
        intent.putExtra("flag", 0);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCamera = Camera.open();
        // Portrait: the preview is turned, and the JPEG carries the turn in its EXIF data, which
        // CameraBigPictureActivity reads.
        mCamera.setDisplayOrientation(90);
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setRotation(90);
        mCamera.setParameters(parameters);
        // The surface may already be there when coming back to this screen.
        if (mSurfaceHolder.getSurface() != null && mSurfaceHolder.getSurface().isValid()) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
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
