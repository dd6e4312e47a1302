package com.cloud.school.bus.teacherhelper.modules.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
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
import com.cloud.school.bus.teacherhelper.entitys.HomeMediaFolder;

import java.util.List;

/**
 * 首页文件夹列表: one row per folder with its cover, its name and how many items it holds. A folder
 * with no cover path shows its defaultImage; a video cover shows a frame of the video.
 */
public class HomeAdapter extends BaseAdapter {

	private Context mContext;
	private TeacherHelperApplication mApplication;
	private List<HomeMediaFolder> mHomeMediaFolders;

	public HomeAdapter(Context context, List<HomeMediaFolder> homeMediaFolders) {
		mContext = context;
		mApplication = (TeacherHelperApplication) context.getApplicationContext();
		mHomeMediaFolders = homeMediaFolders;
	}

	@Override
	public int getCount() {
		return mHomeMediaFolders.size();
	}

	@Override
	public Object getItem(int position) {
		return mHomeMediaFolders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.coverImageView = (ImageView) convertView.findViewById(R.id.coverImageView);
			viewHolder.folderTextView = (TextView) convertView.findViewById(R.id.folderTextView);
			viewHolder.countTextView = (TextView) convertView.findViewById(R.id.countTextView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		HomeMediaFolder homeMediaFolder = mHomeMediaFolders.get(position);
		viewHolder.folderTextView.setText(homeMediaFolder.folder);
		// the sent folder has no list
		viewHolder.countTextView.setText(null == homeMediaFolder.pictureList ? ""
				: homeMediaFolder.pictureList.size() + "");

		String mediaPath = homeMediaFolder.mediaPath;
		if (TextUtils.isEmpty(mediaPath)) {
			viewHolder.coverImageView.setImageResource(homeMediaFolder.defaultImage);
		} else if (mediaPath.endsWith("MP4") || mediaPath.endsWith("mp4")) {
			Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(mediaPath.replace("file:///", "/"),
					MediaStore.Video.Thumbnails.MINI_KIND);
			if (null != bitmap) {
				viewHolder.coverImageView.setImageBitmap(bitmap);
			} else {
				viewHolder.coverImageView.setImageResource(R.drawable.ic_default_video);
			}
		} else {
			ImageLoader.getInstance().displayImage(mediaPath, viewHolder.coverImageView,
					mApplication.mCacheDisplayImageOptions, new SimpleImageLoadingListener());
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView coverImageView;
		TextView folderTextView;
		TextView countTextView;
	}
}
