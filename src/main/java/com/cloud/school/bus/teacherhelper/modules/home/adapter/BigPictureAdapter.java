package com.cloud.school.bus.teacherhelper.modules.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.support.jhf.touchimageview.TouchImageView;
import com.android.support.jhf.universalimageloader.core.ImageLoader;
import com.android.support.jhf.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.android.support.jhf.utils.ImageUtil;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.TeacherHelperApplication;
import com.cloud.school.bus.teacherhelper.entitys.Picture;

import java.util.List;

/**
 * One zoomable page per picture of BigPictureActivity. A path is an http URL or a file URI; a
 * picture without a path gets an empty page.
 */
public class BigPictureAdapter extends PagerAdapter {
    private Context mContext;
    private List<Picture> mPictures;
    private TeacherHelperApplication mApplication;

    public BigPictureAdapter(Context context, List<Picture> pictures) {
        mContext = context;
        mPictures = pictures;
        mApplication = (TeacherHelperApplication) mContext.getApplicationContext();
    }

    @Override
    public int getCount() {
        return mPictures.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TouchImageView touchImageView = (TouchImageView) LayoutInflater.from(mContext).inflate(R.layout.adapter_big_picture, container, false);
        String path = mPictures.get(position).getPicturePath();
        if (!TextUtils.isEmpty(path)) {
            ImageLoader.getInstance().displayImage(path, touchImageView, mApplication.mCacheDisplayImageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    ImageView imageView = (ImageView) view;
                    if (imageUri.startsWith("file:///")) {
                        ImageUtil.setRotaingImageBitmap(imageUri.replace("file:///", "/"), loadedImage, imageView);
                    } else {
                        imageView.setImageBitmap(loadedImage);
                    }
                }
            });
        }
        container.addView(touchImageView);
        return touchImageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
