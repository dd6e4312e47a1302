/*
 * Full-screen pager for browsing a list of pictures passed in the intent, starting at a given
 * position, with one action-bar button whose role depends on the "flag" extra. With flag 0 the
 * button offers to save the current picture. It downloads it by URL, writes the bytes under
 * SAVE_IMG_PATH using the URL's last path segment as the file name, and reports the saved path.
 * With flag 1 the button asks to delete, and on confirmation returns the current index as
 * "DelPicIndex" with RESULT_OK. The image loader is set to 400 by 400 on entry, and every exit
 * goes through cancel, which sets it back to 80 by 80.
 */
package com.cloud.school.bus.teacherhelper.modules.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.android.support.jhf.handlerui.HandlerPostUI;
import com.android.support.jhf.handlerui.HandlerToastUI;
import com.android.support.jhf.network.NetworkClient;
import com.android.support.jhf.touchimageview.GalleryViewPager;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.activity.BaseActivity;
import com.cloud.school.bus.teacherhelper.base.dialog.CustomAlertDialog;
import com.cloud.school.bus.teacherhelper.base.dialog.CustomListDialog;
import com.cloud.school.bus.teacherhelper.base.uploadpic.UploadPic;
import com.cloud.school.bus.teacherhelper.entitys.Picture;
import com.cloud.school.bus.teacherhelper.modules.home.adapter.BigPictureAdapter;
import com.cloud.school.bus.teacherhelper.protocol.download.DownLoadPictureRequest;
import com.cloud.school.bus.teacherhelper.protocol.download.DownLoadPictureResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * @ClassName BigPictureActivity
 * @PackName com.cloud.school.bus.teacherhelper.modules.home
 * @Description 大图显示页面
 */

public class BigPictureActivity extends BaseActivity {
  private GalleryViewPager mViewPager;
  private BigPictureAdapter mBigPictureAdapter;
  private List<Picture> mPictures = new ArrayList<Picture>();
  /**
   * Index of the page shown now. It starts from the "position" extra and is updated on each page
   * change, so the delete result reports the page the user is looking at.
   */
  private int mPosition = 0;
  private static final String SAVE_IMG_PATH = UploadPic.SDCARD_ROOT_PATH
      + "/TeacherHelper/ImgSave/";
  /**
   * 0 means save mode and 1 means delete mode. It picks both the menu icon and which dialog the
   * button opens.
   */
  private int mFlag = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
    setContentView(R.layout.activity_big_picture);
    init();
  }

  @Override
  protected void init() {
    mFlag = getIntent().getIntExtra("flag", 0);
    mApplication.imageLoaderInit(400, 400);
    mPictures = (List<Picture>) getIntent().getSerializableExtra("pictureList");
    // Without a list in the intent, the pager still gets two empty Picture entries to page
    // through.
    if (mPictures == null) {
      mPictures = new ArrayList<Picture>();
      mPictures.add(new Picture());
      mPictures.add(new Picture());
    }
    mPosition = getIntent().getIntExtra("position", 0);
    mViewPager = (GalleryViewPager) findViewById(R.id.viewPager);
    mBigPictureAdapter = new BigPictureAdapter(mContext, mPictures);
    mViewPager.setAdapter(mBigPictureAdapter);
    // Must come after setAdapter; ViewPager ignores setCurrentItem while it has no adapter.
    mViewPager.setCurrentItem(mPosition);
    setListener();

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(getString(R.string.big_picture));
  }

  @Override
  protected void setListener() {
    mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i2) {

      }

      @Override
      public void onPageSelected(int i) {
        // Keeps mPosition in step with the pager, since the delete dialog reads it.
        mPosition = i;
      }

      @Override
      public void onPageScrollStateChanged(int i) {

      }
    });
  }

  /**
   * 显示删除照片对话款
   * 
   */

  private void showDelPicDialog() {

    CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext,
        R.style.CustomAlertDialog);
    customAlertDialog
        .setTitleMessage(getString(R.string.tips), Color.BLACK);
    customAlertDialog.setMessage(getString(R.string.confirm_delete));
    customAlertDialog.setLeftButton(getString(R.string.yes),
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Only hands the index back to the caller and closes. No picture is removed here.
            Intent intent = new Intent();
            intent.putExtra("DelPicIndex", mPosition);
            setResult(Activity.RESULT_OK, intent);
            cancel();
          }
        });
    customAlertDialog.setRightButton(getString(R.string.no), new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
    customAlertDialog.show();
  }

  private void showSaveDialog() {
    CustomListDialog customListDialog = CustomListDialog
        .getCustomListDialog(mContext,
            R.style.DialogFromDownToUp);
    List<CustomListDialog.CustomListDialogItem> customListDialogItems = new ArrayList<CustomListDialog.CustomListDialogItem>();
    CustomListDialog.CustomListDialogItem customListDialogItem = new CustomListDialog.CustomListDialogItem();
    customListDialogItem.text = getString(R.string.save_photo);
    customListDialogItem.textColor = mContext.getResources().getColor(
        R.color.btn_bg_blue);
    customListDialogItem.textSize = 18;
    customListDialogItems.add(customListDialogItem);
    customListDialog.setMessage(customListDialogItems);
    customListDialog.setTitle(getString(R.string.save));
    customListDialog
        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {
            // The dialog lists one entry, so only position 0 occurs. It saves the page the pager
            // shows right now, read from the pager rather than from mPosition.
            switch (position) {
            case 0:
              // 保存
              downLoadPicture(mPictures.get(mViewPager.getCurrentItem())
                  .getPicturePath());
              break;
            }
          }
        });
    customListDialog.show();
  }

  /**
   * 根据图片URL下载图片
   * 
   * @param picUrlString
   */
  private void downLoadPicture(final String picUrlString) {
    NetworkClient.getNetworkClient().GetRequest(
        new DownLoadPictureRequest(mContext, picUrlString),
        new DownLoadPictureResponse() {
          @Override
          public void onSuccess(int statusCode, Header[] headers,
                                byte[] binaryData, HttpResponse response) {
            super.onSuccess(statusCode, headers, binaryData, response);
            // 保存图片
            final String tempFname = SAVE_IMG_PATH
                + picUrlString
                .substring(picUrlString.lastIndexOf("/") + 1);
            // The write runs inside the success callback. Its result picks between a retry toast
            // and a dialog with the saved path, which is posted to the UI thread.
            boolean result = savePicture(binaryData, new File(tempFname));
            if (!result) {
              HandlerToastUI.getHandlerToastUI(mContext,
                  getString(R.string.failed_please_try_again));
            } else {
              HandlerPostUI.getHandlerPostUI(new Runnable() {
                @Override
                public void run() {
                  showTipsDialog(tempFname);
                }
              });
            }
          }

          @Override
          public void onFailure(int statusCode, Header[] headers,
                                byte[] binaryData, Throwable error) {
            HandlerToastUI.getHandlerToastUI(mContext,
                getString(R.string.failed_please_try_again));
          }
        });
  }

  /**
   * 保存图片
   * 
   * @param imgByte
   * @param file
   */
  private boolean savePicture(byte[] imgByte, File file) {
    boolean result = true;
    FileOutputStream out = null;
    // The parent folder is the absolute path cut at its last slash. For /x/ImgSave/a1.jpg that is
    // /x/ImgSave, which is created below if absent.
    File pathFile = new File(file.getAbsolutePath().substring(0,
        file.getAbsolutePath().lastIndexOf("/")));
    try {
      // If the folder or file cannot be made, opening the stream below throws
      // FileNotFoundException, and that sets the result to false.
      if (!pathFile.exists()) {
        try {
          pathFile.mkdirs();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      if (!file.exists()) {
        try {
          file.createNewFile();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      // Opening the stream truncates the file, so an existing file of the same name is replaced by
      // the whole array written in one call.
      out = new FileOutputStream(file);
      out.write(imgByte, 0, imgByte.length);
      out.flush();
    } catch (FileNotFoundException e1) {
      e1.printStackTrace();
      result = false;
    } catch (IOException e) {
      e.printStackTrace();
      result = false;
    } finally {
      // The stream is closed in every case. A failure to close is only logged and does not change
      // the result.
      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return result;
  }

  /**
   * One-button notice that the picture was saved, with the full path on a line of its own.
   */
  private void showTipsDialog(final String savePathString) {
    CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext,
        R.style.CustomAlertDialog);
    customAlertDialog.setTitleMessage(getString(R.string.tips));
    customAlertDialog.setMessage(getString(R.string.save_succeed) + ","
        + getString(R.string.save_path) + "\n" + savePathString);
    customAlertDialog.setLeftButton(getString(R.string.confirm),
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
          }
        });
    customAlertDialog.setRightButtonGone();
    customAlertDialog.show();
  }

  /**
   * Restores the small 80 by 80 loader size before finishing. Back, the home arrow and a confirmed
   * delete all leave through here.
   */
  private void cancel() {
    mApplication.imageLoaderInit(80, 80);
    finish();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed so that the exit still passes through cancel.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      cancel();
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  /**
   * The menu is cleared and reinflated each time. Its first item shows an accept icon in save mode
   * and a discard icon otherwise.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    menu.clear();
    getMenuInflater().inflate(R.menu.big_picture_action, menu);
    if (mFlag == 0) {
      menu.getItem(0).setIcon(R.drawable.ic_action_accept);
    } else {
      menu.getItem(0).setIcon(R.drawable.ic_action_discard);
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case android.R.id.home:
      cancel();
      break;
    // One menu id serves both modes. The flag decides between saving and deleting, and any other
    // flag value does nothing.
    case R.id.action_discard_picture:
      if (mFlag == 0) {
        showSaveDialog();
      } else if (1 == mFlag) {
        showDelPicDialog();
      }
      break;
    }
    return super.onOptionsItemSelected(item);
  }
}
