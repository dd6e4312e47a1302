/*
 * Builds the POST request that updates a student under the "student" resource. Each of the six
 * arguments is added to the map only when it is non-null and non-empty, so passing null or "" for
 * a field leaves that field out of the request entirely.
 */
package com.cloud.school.bus.teacherhelper.protocol.classstudent;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.school.bus.teacherhelper.protocol.baserequest.BasePostHttpRequest;

import java.util.HashMap;

public class ModifyStudentInfoRequest extends BasePostHttpRequest {

	public ModifyStudentInfoRequest(Context context, String cnname, String sex,
			String birthday, String studentid, String uid, String enname) {
		super(context);
		HashMap<String, String> requestMap = new HashMap<String, String>();
		
		if (!TextUtils.isEmpty(cnname)) {
			requestMap.put("cnname", cnname);
		}
		if (!TextUtils.isEmpty(sex)) {
			requestMap.put("sex", sex);
		}
		if (!TextUtils.isEmpty(birthday)) {
			requestMap.put("birthday", birthday);
		}
		if (!TextUtils.isEmpty(studentid)) {
			requestMap.put("studentid", studentid);
		}
		if (!TextUtils.isEmpty(uid)) {
			requestMap.put("uid", uid);
		}
		if (!TextUtils.isEmpty(enname)) {
			requestMap.put("enname", enname);
		}
		
		setRequestParam("student", requestMap);
		
	}

}
