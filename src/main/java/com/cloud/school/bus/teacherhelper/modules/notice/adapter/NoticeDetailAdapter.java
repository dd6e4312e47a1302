/*
 * Lays out one notice as a list. Row 0 is a header with the title, content, first picture and
 * date. Row 1 is a status row. Each later row shows one name from slistname, with a mark taken
 * from the matching entry of sisconfirmFlag. BaseAdapter reports a single view type here, so the
 * list may hand getView a recycled view of the wrong layout. For that reason each view stores its
 * layout kind as a tag, and a fresh view is inflated when the tag does not fit the position. The
 * header is filled the same way as a NoticeAdapter row, including the picture tap that opens
 * BigPictureActivity.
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

public class NoticeDetailAdapter extends BaseAdapter {
	
	/**
	 * Tag values naming which of the three layouts a view came from; getView compares them to
	 * decide whether a recycled view can be reused.
	 */
	private static final String HEAD = "head";
	private static final String STATUS = "status";
	private static final String ITEM = "item";
	
	private Context mContext;
	private Notice mNotice;
	private TeacherHelperApplication mApplication;

	public NoticeDetailAdapter(Context context, Notice notice) {
		mContext = context;
		mNotice = notice;
		mApplication = (TeacherHelperApplication) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		// Two fixed rows come before the names, so three names give five rows; slistname must not
		// be null.
		return mNotice.slistname.length + 2;
	}

	@Override
	public Object getItem(int position) {
		// The head and status rows return fixed strings; later positions return the name at
		// position - 2, e.g. position 2 gives slistname[0].
		return position == 0 ? "\t" : 1 == position ? "" : mNotice.slistname[position - 2];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated by position: 0 is the head, 1 is the status row, and anything
		// above 1 is a name item.
		if (convertView == null) {
			if (position == 0) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_notice_detail_head, null);
				convertView.setTag(HEAD);
			} else if (1 == position) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_notice_detail_status, null);
				convertView.setTag(STATUS);
			} else if (position > 1) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_notice_detail_item, null);
				convertView.setTag(ITEM);
			}
		} else {
			// A recycled view whose tag does not match this row's kind is dropped and a fresh one
			// inflated, since the findViewById calls below need that layout's ids.
			if (position == 0 && !HEAD.equals(convertView.getTag())) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_notice_detail_head, null);
				convertView.setTag(HEAD);
			} else if (1 == position && !STATUS.equals(convertView.getTag())) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_notice_detail_status, null);
				convertView.setTag(STATUS);
			} else if (position > 1 && !ITEM.equals(convertView.getTag())) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_notice_detail_item, null);
				convertView.setTag(ITEM);
			}
		}
		// The same position test picks which fields to fill, matching the layout chosen above.
		if (position == 0) {
			// 标题
			TextView titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
			if (TextUtils.isEmpty(mNotice.noticetitle)) {
				titleTextView.setVisibility(View.GONE);
			} else {
				titleTextView.setVisibility(View.VISIBLE);
				titleTextView.setText(mNotice.noticetitle);
			}
			// 内容
			TextView contentTextView = (TextView) convertView.findViewById(R.id.contentTextView);
			if (TextUtils.isEmpty(mNotice.noticecontent)) {
				contentTextView.setVisibility(View.GONE);
			} else {
				contentTextView.setVisibility(View.VISIBLE);
				contentTextView.setText(mNotice.noticecontent);
			}
			
			// 图片
			ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
			if (mNotice.plist == null || mNotice.plist.size() == 0) {
				imageView.setVisibility(View.GONE);
			} else {
				imageView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(mNotice.plist.get(0).source, imageView, mApplication.mCacheDisplayImageOptions, new SimpleImageLoadingListener() {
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
					
					List<Picture> pictureList = new ArrayList<Picture>();
					
					Picture picture = new Picture();
					// The tap sends a one-item list with the first picture's source to
					// BigPictureActivity.
					picture.setPicturePath(mNotice.plist.get(0).source);
					
					pictureList.add(picture);
					
					Intent intent = new Intent(mContext,BigPictureActivity.class);
					intent.putExtra("pictureList",(ArrayList<Picture>)pictureList);
					mContext.startActivity(intent);
				
				}
			});

			// 日期
			TextView dateTextView = (TextView) convertView.findViewById(R.id.dateTextView);
			// A missing or unparsable addtime leaves 0 and hides the date while keeping its space;
			// otherwise seconds are scaled by 1000 to milliseconds.
			long addtime = 0;
			try{
				addtime = Long.parseLong(mNotice.addtime);
			}catch(Exception e){
				
			}
			if (0 == addtime){
				dateTextView.setVisibility(View.INVISIBLE);
			} else {
				dateTextView.setVisibility(View.VISIBLE);
				dateTextView.setText(DateUtils.dateFormat(addtime * 1000, "MM-dd HH:mm"));
			}
		} else if(1 == position) {
			TextView statusLeftTextView = (TextView) convertView.findViewById(R.id.statusLeftTextView);
			TextView statusRightTextView = (TextView) convertView.findViewById(R.id.statusRightTextView);
			// The right-hand status text shows only when isconfirm is "1"; "0" or an empty string
			// hides it.
			if ("0".equals(mNotice.isconfirm) || "".equals(mNotice.isconfirm)) {
				statusRightTextView.setVisibility(View.GONE);
			} else if ("1".equals(mNotice.isconfirm)) {
				statusRightTextView.setVisibility(View.VISIBLE);
			}
		} else if (position > 1) {
			TextView nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
			// slistname and sisconfirmFlag are read at the same index, so the two arrays must line
			// up; position 3 reads entry 1 of each.
			nameTextView.setText(mNotice.slistname[position - 2]);
			ImageView rightImageView = (ImageView) convertView.findViewById(R.id.rightImageView);
			// Only the string "1" shows the mark; any other flag hides it, so a recycled row does
			// not keep the previous mark.
			if ("1".equals(mNotice.sisconfirmFlag[position - 2])) {
				rightImageView.setVisibility(View.VISIBLE);
			} else {
				rightImageView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

}
