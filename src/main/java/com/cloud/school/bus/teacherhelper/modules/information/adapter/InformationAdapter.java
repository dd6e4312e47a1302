/*
 * Renders a conversation as a list: each letter becomes a row on the left when its sender's role
 * is anything but "teacher" and on the right when it is "teacher", showing either text or an image
 * by letter_type. A date header above the row shows the day of the letter's addtime when the
 * letter's isShowDate flag is set. Text long presses and image taps are forwarded to listeners
 * registered through the setters; before forwarding, the adapter stores the letter content as the
 * view's tag so the listener can read it from the view it receives.
 */
package com.cloud.school.bus.teacherhelper.modules.information.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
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
import com.cloud.school.bus.teacherhelper.entitys.Letter;

import java.util.List;

public class InformationAdapter extends BaseAdapter {

	private Context mContext;
	private TeacherHelperApplication mApplication;
	private List<Letter> mInformations;
	private OnClickListener mImageOnClickListener;
	private OnClickListener mTextOnClickListener;
	/**
	 * Date text of the last row bound with its header shown; "-1" means none, and clearLastAddTime
	 * restores that.
	 */
	private String mLastAddTime = "-1";

	public InformationAdapter(Context context, List<Letter> informations) {
		mContext = context;
		mApplication = (TeacherHelperApplication) mContext.getApplicationContext();
		mInformations = informations;
	}

	@Override
	public int getCount() {
		return mInformations.size();
	}

	@Override
	public Object getItem(int position) {
		return mInformations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_information, null);
		}

		final Letter letter = mInformations.get(position);

		long addtime = 0;
		try {
			// addtime holds seconds, scaled to milliseconds: "1400000000" gives 1400000000000. A
			// null or non-numeric value throws and is swallowed, leaving 0, so the date is
			// formatted from the epoch start.
			addtime = Long.parseLong(letter.addtime) * 1000;
		} catch (Exception e) {
		}

		ViewGroup dateLayout = (ViewGroup) convertView.findViewById(R.id.dateLayout);
		TextView dateTextView = (TextView) convertView.findViewById(R.id.dateTextView);
		String time = DateUtils.dateFormat(addtime, "yyyy-MM-dd");
		// The adapter only reads isShowDate; both views are set in each branch because a recycled
		// row may have shown a header.
		if (letter.isShowDate) {
			dateTextView.setVisibility(View.VISIBLE);
			dateLayout.setVisibility(View.VISIBLE);
			dateTextView.setText(time);
			mLastAddTime = time;
		} else {
			dateLayout.setVisibility(View.GONE);
			dateTextView.setVisibility(View.GONE);
		}

		// 左边请求
		ViewGroup leftLayout = (ViewGroup) convertView.findViewById(R.id.leftLayout); // 左边请求
																						// Layout，里面包含了
																						// leftTextView
																						// or
																						// leftImageView
		TextView leftTextView = (TextView) convertView.findViewById(R.id.leftTextView);
		ImageView leftImageView = (ImageView) convertView.findViewById(R.id.leftImageView);

		// 右边请求
		ViewGroup rightLayout = (ViewGroup) convertView.findViewById(R.id.rightLayout); // 右边请求
																						// Layout，里面包含了
																						// rightTextView
																						// or
																						// rightImageView
		TextView rightTextView = (TextView) convertView.findViewById(R.id.rightTextView);
		ImageView rightImageView = (ImageView) convertView.findViewById(R.id.rightImageView);

		// Any from_role other than exactly "teacher", null included, puts the letter on the left;
		// the constant-first equals keeps a null role from throwing.
		if (!"teacher".equals(letter.from_role)) {
			leftLayout.setVisibility(View.VISIBLE);
			rightLayout.setVisibility(View.GONE);
			// A letter_type other than "txt" or "img" leaves this side's text, image and listeners
			// as the recycled row last had them.
			if ("txt".equals(letter.letter_type)) {
				leftImageView.setVisibility(View.GONE);
				leftTextView.setVisibility(View.VISIBLE);
				leftTextView.setText(letter.content);
				// A new listener per bind captures this row's letter; it tags the pressed layout
				// with the letter text before calling the text listener, and returns false, so the
				// long press is reported as not consumed.
				leftLayout.setOnLongClickListener(new OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						v.setTag(letter.content);
						if (mTextOnClickListener != null) {
							mTextOnClickListener.onClick(v);
						}
						return false;
					}
				});
			} else if ("img".equals(letter.letter_type)) {
				leftImageView.setVisibility(View.VISIBLE);
				leftTextView.setVisibility(View.GONE);
				// a recycled text row's long press would copy that letter's text
				leftLayout.setOnLongClickListener(null);
				// Letter images use the general cache display options, not the student avatar
				// options.
				ImageLoader.getInstance().displayImage(letter.content, leftImageView, mApplication.mCacheDisplayImageOptions,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								ImageView imageView = (ImageView) view;
								if (imageUri.startsWith("http://")) {
									imageView.setImageBitmap(loadedImage);
								} else if (imageUri.startsWith("file:///")) {
									ImageUtil.setRotaingImageBitmap(imageUri.replace("file:///", "/"), loadedImage, imageView);
								} else {
									ImageUtil.setRotaingImageBitmap(imageUri, loadedImage, imageView);
								}
							}
						});
				// Tapping the image tags it with the image address held in content and forwards it
				// to the image listener; with no listener set the tap does nothing.
				leftImageView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						v.setTag(letter.content);
						if (mImageOnClickListener != null) {
							mImageOnClickListener.onClick(v);
						}
					}
				});
			}
		} else {
			// Teacher letters mirror the left-hand branch on the right-hand views.
			leftLayout.setVisibility(View.GONE);
			rightLayout.setVisibility(View.VISIBLE);
			if ("txt".equals(letter.letter_type)) {
				rightImageView.setVisibility(View.GONE);
				rightTextView.setVisibility(View.VISIBLE);
				rightTextView.setText(letter.content);
				rightLayout.setOnLongClickListener(new OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						v.setTag(letter.content);
						if (mTextOnClickListener != null) {
							mTextOnClickListener.onClick(v);
						}
						return false;
					}
				});
			} else if ("img".equals(letter.letter_type)) {
				rightImageView.setVisibility(View.VISIBLE);
				rightTextView.setVisibility(View.GONE);
				// a recycled text row's long press would copy that letter's text
				rightLayout.setOnLongClickListener(null);
				ImageLoader.getInstance().displayImage(letter.content, rightImageView, mApplication.mCacheDisplayImageOptions,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								ImageView imageView = (ImageView) view;
								if (imageUri.startsWith("http://")) {
									imageView.setImageBitmap(loadedImage);
								} else if (imageUri.startsWith("file:///")) {
									ImageUtil.setRotaingImageBitmap(imageUri.replace("file:///", "/"), loadedImage, imageView);
								} else {
									ImageUtil.setRotaingImageBitmap(imageUri, loadedImage, imageView);
								}
							}
						});
				rightImageView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						v.setTag(letter.content);
						if (mImageOnClickListener != null) {
							mImageOnClickListener.onClick(v);
						}
					}
				});
			}
		}

		return convertView;
	}

	public void clearLastAddTime() {
		mLastAddTime = "-1";
	}

	/**
	 * Listeners are read when an event fires, so one set after rows are bound still receives their
	 * events.
	 */
	public void setImageOnClickListener(OnClickListener imageOnClickListener) {
		mImageOnClickListener = imageOnClickListener;
	}

	public void setTextOnClickListener(OnClickListener textOnClickListener) {
		mTextOnClickListener = textOnClickListener;
	}
}
