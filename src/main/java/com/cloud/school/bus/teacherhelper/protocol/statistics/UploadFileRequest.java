package com.cloud.school.bus.teacherhelper.protocol.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.android.support.jhf.network.loopj.android.http.RequestParams;
import com.cloud.school.bus.teacherhelper.protocol.ProtocolDef;
import com.cloud.school.bus.teacherhelper.protocol.baserequest.BasePostHttpRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

/**
 * Uploads one photo or video as a multipart body: the file itself in the part "file", beside the
 * fields md5 (the file name), studentid (ids joined with ","), classuid, intro, tag, teacherid,
 * size (the file's time in Unix seconds) and type. Empty fields are left out.
 */
public class UploadFileRequest extends BasePostHttpRequest {

	public UploadFileRequest(Context context, String filePath, String md5, String studentIds,
			String classuid, String intro, String photoTag, String teacherid, String size,
			String uploadType) {
		super(context);
		HashMap<String, String> requestMap = new HashMap<String, String>();
		if (!TextUtils.isEmpty(md5)) {
			requestMap.put("md5", md5);
		}
		if (!TextUtils.isEmpty(studentIds)) {
			requestMap.put("studentid", studentIds);
		}
		if (!TextUtils.isEmpty(classuid)) {
			requestMap.put("classuid", classuid);
		}
		if (!TextUtils.isEmpty(intro)) {
			requestMap.put("intro", intro);
		}
		if (!TextUtils.isEmpty(photoTag)) {
			requestMap.put("tag", photoTag);
		}
		if (!TextUtils.isEmpty(teacherid)) {
			requestMap.put("teacherid", teacherid);
		}
		if (!TextUtils.isEmpty(size)) {
			requestMap.put("size", size);
		}
		if (!TextUtils.isEmpty(uploadType)) {
			requestMap.put("type", uploadType);
		}
		setRequestParam(ProtocolDef.METHOD_Source, requestMap);

		// A file that is gone is not sent; the server then answers that the upload is empty.
		if (!TextUtils.isEmpty(filePath)) {
			if (null == mRequestParams) {
				mRequestParams = new RequestParams(requestMap);
			}
			try {
				mRequestParams.put("file", new File(filePath));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

}
