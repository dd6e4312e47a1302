/*
 * Binds a list of Notice objects to rows of the adapter_notice layout, one row per list entry in
 * order. getView fills each new or recycled row from its notice. The isconfirm field drives an
 * unread or read icon and a confirmed count. The title and content are hidden when empty. The
 * first picture is loaded through the shared ImageLoader with the application's cache options. A
 * seconds-based timestamp is shown as month, day and time. Tapping the picture opens
 * BigPictureActivity. The list is held by reference, so callers that change it must call
 * notifyDataSetChanged.
 */
package com.cloud.school.bus.teacherhelper.modules.notice.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.support.jhf.universalimageloader.core.ImageLoader;
import com.android.support.jhf.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.android.support.jhf.utils.DateUtils;
import com.android.support.jhf.utils.ImageUtil;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.TeacherHelperApplication;
import com.cloud.school.bus.teacherhelper.entitys.Notice;
import com.cloud.school.bus.teacherhelper.entitys.Picture;
import com.cloud.school.bus.teacherhelper.modules.home.BigPictureActivity;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {
	
	/**
	 * Caller's list, kept by reference; getCount and getView read it on every call.
	 */
	private List<Notice> mNotices;
	private Context mContext;
	private TeacherHelperApplication mApplication;
	
	public NoticeAdapter(Context context, List<Notice> notices) {
		mContext = context;
		mNotices = notices;
		// The application context is cast so the shared image display options can be read from it.
		mApplication = (TeacherHelperApplication) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		return mNotices.size();
	}

	@Override
	public Object getItem(int position) {
		return mNotices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not follow a notice when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only one row layout exists, so any recycled view can be refilled, and the fields below
		// are set on each pass.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_notice, null);
		}
		final Notice notice = mNotices.get(position);
		// 未查看与已查看
		ImageView icLeftImageView = (ImageView) convertView.findViewById(R.id.icLeftImageView);
		// "0" or an empty string counts as unread and shows the envelope; "1" shows the star.
		if ("0".equals(notice.isconfirm) || "".equals(notice.isconfirm)) {
			icLeftImageView.setImageResource(R.drawable.ic_xinfeng);
		} else if ("1".equals(notice.isconfirm)) {
			icLeftImageView.setImageResource(R.drawable.ic_notice_xingxing);
		}

		// 标题
		TextView titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
		if (TextUtils.isEmpty(notice.noticetitle)) {
			titleTextView.setVisibility(View.GONE);
		} else {
			titleTextView.setVisibility(View.VISIBLE);
			titleTextView.setText(notice.noticetitle);
		}
		
		// 内容
		TextView contentTextView = (TextView) convertView.findViewById(R.id.contentTextView);
		if (TextUtils.isEmpty(notice.noticecontent)) {
			contentTextView.setVisibility(View.GONE);
		} else {
			contentTextView.setVisibility(View.VISIBLE);
			contentTextView.setText(notice.noticecontent);
		}
		
		// 图片
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
		if (notice.plist == null || notice.plist.size() == 0) {
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.VISIBLE);
			// Only the first picture of the notice is shown in the row.
			ImageLoader.getInstance().displayImage(notice.plist.get(0).source, imageView, mApplication.mCacheDisplayImageOptions, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					ImageView tempImageView = (ImageView) view;
					if(imageUri.startsWith("http://")){
						tempImageView.setImageBitmap(loadedImage);
					}
					else if(imageUri.startsWith("file:///")){
						ImageUtil.setRotaingImageBitmap(
								imageUri.replace("file:///", "/"),
								loadedImage, tempImageView);
					}
					else{
						ImageUtil.setRotaingImageBitmap(
								imageUri,
								loadedImage, tempImageView);
					}
				}
			});
		}
		
		//点击浏览大图
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// BigPictureActivity takes an ArrayList of Picture under the "pictureList" extra,
				// here holding only the first picture's source.
				List<Picture> pictureList = new ArrayList<Picture>();
				
				Picture picture = new Picture();
				picture.setPicturePath(notice.plist.get(0).source);
				
				pictureList.add(picture);
				
				Intent intent = new Intent(mContext,BigPictureActivity.class);
				intent.putExtra("pictureList",(ArrayList<Picture>)pictureList);
				mContext.startActivity(intent);
			
			}
		});

		// 日期
		TextView dateTextView = (TextView) convertView.findViewById(R.id.dateTextView);
		// A null or unparsable addtime leaves 0, which hides the date below.
		long addtime = 0;
		try{
			addtime = Long.parseLong(notice.addtime);
		}catch(Exception e){
			
		}
		if (0 == addtime){
			// INVISIBLE rather than GONE keeps the date's space in the row.
			dateTextView.setVisibility(View.INVISIBLE);
		} else {
			dateTextView.setVisibility(View.VISIBLE);
			// addtime is in seconds, so it is scaled to milliseconds before formatting, e.g.
			// 1400000000 becomes 1400000000000.
			dateTextView.setText(DateUtils.dateFormat(addtime * 1000, "MM-dd HH:mm"));
		}

		// 已查看人数
		TextView stateTextView = (TextView) convertView.findViewById(R.id.stateTextView);
		if ("1".equals(notice.isconfirm)) {
			stateTextView.setVisibility(View.VISIBLE);
			// The count is the length of sisconfirm, with null shown as 0; three entries give the
			// confirmed_x text followed by " 3".
			stateTextView.setText(mContext.getString(R.string.confirmed_x) + " " + (notice.sisconfirm == null ? "0" : notice.sisconfirm.length));
		} else if ("0".equals(notice.isconfirm)) {
			stateTextView.setVisibility(View.GONE);
		} else {
			stateTextView.setVisibility(View.GONE);
		}
		return convertView;
	}

}
