/*
 * Builds a GET request whose target is the full picture URL passed in by the caller;
 * getAbsoluteUrl returns that string unchanged, overriding the base class's URL.
 */
package com.cloud.school.bus.teacherhelper.protocol.download;

import android.content.Context;

import com.cloud.school.bus.teacherhelper.protocol.baserequest.BaseGetHttpRequest;

/**
 * 下载照片http请求
 */
public class DownLoadPictureRequest extends BaseGetHttpRequest{

    private String mUrlString;

    public DownLoadPictureRequest(Context context, String picUrlString){
        super(context);
        mUrlString = picUrlString;
    }

    @Override
    public String getAbsoluteUrl(){
        return mUrlString;
    }
}
