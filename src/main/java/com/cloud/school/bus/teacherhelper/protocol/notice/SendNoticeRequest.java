/*
 * Builds a POST request for the tnotice action that creates a notice. The title, content,
 * recipient list, isconfirm flag and the optional attachment fields fname, fsize, fbody and fext
 * are each sent only when non-empty, while noticekey, createtime and pictype are always set.
 */
package com.cloud.school.bus.teacherhelper.protocol.notice;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.school.bus.teacherhelper.protocol.baserequest.BasePostHttpRequest;

import java.util.HashMap;
import java.util.Random;

public class SendNoticeRequest extends BasePostHttpRequest{

    public SendNoticeRequest(Context context, String title, String content, String slist,
                             String isconfirm,
                             String fname, String fsize,
                             String fbody, String fext){
        super(context);
        HashMap<String, String> requestMap = new HashMap<String, String>();

        if(!TextUtils.isEmpty(title)) {
            requestMap.put("title", title);
        }
        if(!TextUtils.isEmpty(content)) {
            requestMap.put("content", content);
        }
        if(!TextUtils.isEmpty(slist)) {
            requestMap.put("slist", slist);
        }
        // noticekey is the current time in milliseconds plus a random offset from 0 to 999, sent
        // as a decimal string; a clock reading of 5000 plus a draw of 42 gives "5042".
        requestMap.put("noticekey", (System.currentTimeMillis() + new Random().nextInt(1000)) + "");
        // createtime is in whole seconds, truncated by integer division, so 5999 ms gives "5". The
        // clock is read again here, so this reading can differ slightly from the one used for
        // noticekey.
        requestMap.put("createtime", (System.currentTimeMillis() / 1000) + "");

        if(!TextUtils.isEmpty(isconfirm)) {
            requestMap.put("isconfirm", isconfirm);
        }

        if(!TextUtils.isEmpty(fname)) {
            requestMap.put("fname", fname);
        }
        if(!TextUtils.isEmpty(fsize)) {
            requestMap.put("fsize", fsize);
        }
        if(!TextUtils.isEmpty(fbody)) {
            requestMap.put("fbody", fbody);
        }
        if(!TextUtils.isEmpty(fext)) {
            requestMap.put("fext", fext);
        }
        // pictype is always "notice", whether or not any attachment fields were supplied.
        requestMap.put("pictype", "notice");

        setRequestParam("tnotice", requestMap);
    }
}
