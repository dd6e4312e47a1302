/*
 * Shows the upload queue as list rows built from a caller-owned List of UploadFile: each bind
 * fills a row's name, size and progress, shows or hides the check mark for delete mode and loads a
 * thumbnail. Rows are recycled through the ViewHolder kept in each view's tag, so getView only
 * inflates when Android passes no convertView. getView also records which recycled view is
 * currently bound to position 0 and clears that record once the view is rebound to another
 * position. Paths ending in mp4 or MP4 get a video frame from ThumbnailUtils, and every other path
 * goes to ImageLoader with the application's cache options.
 */
package com.cloud.school.bus.teacherhelper.modules.uploadlist.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.support.jhf.universalimageloader.core.ImageLoader;
import com.android.support.jhf.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.TeacherHelperApplication;
import com.cloud.school.bus.teacherhelper.entitys.UploadFile;

import java.util.List;

/**
 * 上传列表: one row per queued file with its thumbnail, name, size and upload progress. In delete
 * mode each row shows a check mark that follows the file's isSelected. The row of position 0 is
 * kept, so that UploadFileUtils can show the live progress of the file being uploaded.
 */
public class UploadFileAdapter extends BaseAdapter {

	private Context mContext;
	private TeacherHelperApplication mApplication;
	/**
	 * Held by reference, not copied, so adds and removes the caller makes show up on the next
	 * getCount or getView, which read this list each time.
	 */
	private List<UploadFile> mUploadFiles;
	/** 删除模式 */
	private boolean mDeleteUploadFile = false;
	/** the row now showing position 0 */
	private View mFirstView;

	/**
	 * The context's application context must be a TeacherHelperApplication, or the cast below
	 * throws ClassCastException.
	 */
	public UploadFileAdapter(Context context, List<UploadFile> uploadFiles) {
		mContext = context;
		mApplication = (TeacherHelperApplication) context.getApplicationContext();
		mUploadFiles = uploadFiles;
	}

	public boolean getDeleteUploadFile() {
		return mDeleteUploadFile;
	}

	/**
	 * Only stores the flag; visible rows change when they are next bound, since getView reads it
	 * on every bind.
	 */
	public void setDeleteUploadFile(boolean deleteUploadFile) {
		mDeleteUploadFile = deleteUploadFile;
	}

	/** the row of the first file (the one uploading), or null when it is not on screen */
	public View getFirstView() {
		return mFirstView;
	}

	@Override
	public int getCount() {
		return mUploadFiles.size();
	}

	@Override
	public Object getItem(int position) {
		return mUploadFiles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so a file's id shifts down by one for each file removed before
		// it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Android passes null the first time a row is needed; later it passes a view scrolled off
		// screen whose tag already holds a ViewHolder.
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_upload_file, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.checkImageView = (ImageView) convertView.findViewById(R.id.checkImageView);
			viewHolder.thumbImageView = (ImageView) convertView.findViewById(R.id.thumbImageView);
			viewHolder.fileNameTextView = (TextView) convertView.findViewById(R.id.fileNameTextView);
			viewHolder.fileSizeTextView = (TextView) convertView.findViewById(R.id.fileSizeTextView);
			viewHolder.progressTextView = (TextView) convertView.findViewById(R.id.progressTextView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A recycled view that showed position 0 and is now rebound elsewhere must stop counting
		// as the first row, or getFirstView would return a row showing another file. For example,
		// the view that held file 0 reused for position 7 sets mFirstView to null. A position 0
		// view that has scrolled off but not yet been rebound is still returned.
		if (0 == position) {
			mFirstView = convertView;
		} else if (mFirstView == convertView) {
			mFirstView = null;
		}

		UploadFile uploadFile = mUploadFiles.get(position);
		viewHolder.fileNameTextView.setText(uploadFile.picFileString);
		viewHolder.fileSizeTextView.setText(uploadFile.picSizeString);
		// progress is shown with a percent sign, so 42 reads "42%".
		viewHolder.progressTextView.setText(uploadFile.progress + "%");
		// The check mark shows only in delete mode, but its selected state follows isSelected on
		// every bind so a recycled row keeps no stale selection.
		viewHolder.checkImageView.setVisibility(mDeleteUploadFile ? View.VISIBLE : View.GONE);
		viewHolder.checkImageView.setSelected(uploadFile.isSelected);

		String path = uploadFile.picPathString;
		// Only these two exact suffixes count as video, so a path ending in "Mp4" goes to
		// ImageLoader instead.
		if (path.endsWith("MP4") || path.endsWith("mp4")) {
			Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path.replace("file:///", "/"),
					MediaStore.Video.Thumbnails.MINI_KIND);
			// createVideoThumbnail returns null when no frame can be read, and the default video
			// icon is used instead.
			if (null != bitmap) {
				viewHolder.thumbImageView.setImageBitmap(bitmap);
			} else {
				viewHolder.thumbImageView.setImageResource(R.drawable.ic_default_video);
			}
		} else {
			// The path is passed unchanged, in URI form, and loading is asynchronous with the
			// application's shared cache options.
			ImageLoader.getInstance().displayImage(path, viewHolder.thumbImageView,
					mApplication.mCacheDisplayImageOptions, new SimpleImageLoadingListener());
		}
		return convertView;
	}

	/**
	 * Built once per inflated row and stored with setTag, so rebinding skips the findViewById
	 * lookups.
	 */
	private static class ViewHolder {
		ImageView checkImageView;
		ImageView thumbImageView;
		TextView fileNameTextView;
		TextView fileSizeTextView;
		TextView progressTextView;
	}
}
