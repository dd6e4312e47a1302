package com.cloud.school.bus.teacherhelper.base.uploadpic;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.dialog.CustomListDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择照片: takes a photo with the camera or picks one from the gallery, through the host activity
 * or fragment, and hands the picked file's path to OnGetPicSucceed.
 */
public class UploadPic {

	public static final String SDCARD_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * The camera's picture is written into a file of this class's own, under TEMP_PATH; callers
	 * delete it after use.
	 */
	public static final int CAMERA_WITH_DATA = 3021;

	/**
	 * A picture from the gallery is the user's own file and is never deleted.
	 */
	public static final int PHOTO_PICKED_WITH_DATA = 3022;

	private static final String TEMP_PATH = SDCARD_ROOT_PATH + "/TeacherHelper/Temp/";

	private Activity mActivity;
	private Fragment mFragment;
	private OnGetPicSucceed mOnGetPicSucceed;

	public UploadPic(Activity activity) {
		mActivity = activity;
	}

	public UploadPic(Fragment fragment) {
		mFragment = fragment;
	}

	public void setOnGetPicSucceed(OnGetPicSucceed onGetPicSucceed) {
		mOnGetPicSucceed = onGetPicSucceed;
	}

	public void doPickPhotoAction() {
		doPickPhotoAction(getActivity().getString(R.string.pick_photo_title));
	}

	/**
	 * Offers the camera and the gallery in a list dialog.
	 */
	public void doPickPhotoAction(String title) {
		Activity activity = getActivity();
		CustomListDialog customListDialog = CustomListDialog.getCustomListDialog(activity, R.style.DialogFromDownToUp);
		List<CustomListDialog.CustomListDialogItem> customListDialogItems = new ArrayList<CustomListDialog.CustomListDialogItem>();
		CustomListDialog.CustomListDialogItem cameraItem = new CustomListDialog.CustomListDialogItem();
		cameraItem.text = activity.getString(R.string.pick_photo_camera);
		cameraItem.textColor = activity.getResources().getColor(R.color.btn_bg_blue);
		cameraItem.textSize = 18;
		customListDialogItems.add(cameraItem);
		CustomListDialog.CustomListDialogItem galleryItem = new CustomListDialog.CustomListDialogItem();
		galleryItem.text = activity.getString(R.string.pick_photo_album);
		galleryItem.textColor = activity.getResources().getColor(R.color.btn_bg_blue);
		galleryItem.textSize = 18;
		customListDialogItems.add(galleryItem);
		customListDialog.setMessage(customListDialogItems);
		customListDialog.setTitle(title);
		customListDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					doTakePhoto();
				} else {
					doPickPhotoFromGallery();
				}
			}
		});
		customListDialog.show();
	}

	private void doTakePhoto() {
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_WITH_DATA);
	}

	private void doPickPhotoFromGallery() {
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PHOTO_PICKED_WITH_DATA);
	}

	/**
	 * Hosts forward every result; those that are not this class's own, or not RESULT_OK, are
	 * ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		String picPathString = null;
		if (requestCode == CAMERA_WITH_DATA && data != null && data.getExtras() != null) {
			picPathString = savePicture((Bitmap) data.getExtras().get("data"));
		} else if (requestCode == PHOTO_PICKED_WITH_DATA && data != null && data.getData() != null) {
			picPathString = getPath(data.getData());
		}
		if (picPathString != null) {
			mOnGetPicSucceed.onGetPicSucceed(picPathString, requestCode);
		}
	}

	/**
	 * Deletes a picture this class took with the camera; the user's own pictures are kept.
	 */
	public void removePicture(String picPathString) {
		if (picPathString == null) {
			return;
		}
		File file = new File(picPathString.replace("file://", ""));
		if (file.getAbsolutePath().startsWith(TEMP_PATH)) {
			file.delete();
		}
	}

	/**
	 * Writes the camera's picture into a new file under TEMP_PATH; null if it can't.
	 */
	private String savePicture(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		File dir = new File(TEMP_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String picPathString = TEMP_PATH + System.currentTimeMillis() + ".jpg";
		try {
			FileOutputStream out = new FileOutputStream(picPathString);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return picPathString;
	}

	private String getPath(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = getActivity().getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	private Activity getActivity() {
		return mFragment != null ? mFragment.getActivity() : mActivity;
	}

	private void startActivityForResult(Intent intent, int requestCode) {
		if (mFragment != null) {
			mFragment.startActivityForResult(intent, requestCode);
		} else {
			mActivity.startActivityForResult(intent, requestCode);
		}
	}

	public static interface OnGetPicSucceed {
		void onGetPicSucceed(String picPathString, int requestCode);
	}
}
