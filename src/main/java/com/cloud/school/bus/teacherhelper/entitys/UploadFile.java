package com.cloud.school.bus.teacherhelper.entitys;

import com.android.support.jhf.network.loopj.android.http.RequestHandle;

import java.util.List;

/**
 * A photo or video queued for upload. requestHandle is set while its upload runs. The upload type
 * is not stored in the database, so a file read back from it has type 0.
 */
public class UploadFile {

	public String picPathString;
	public String picFileString;
	public String picSizeString;
	public List<String> studentIdList;
	public String classuid;
	public String intro;
	public String photoTag;
	public String teacherid;
	public boolean isSelected;
	public boolean isAllSelected;
	public int progress;
	public RequestHandle requestHandle;
	private int uploadType;

	public void setUploadType(int uploadType) {
		this.uploadType = uploadType;
	}

	public int getUploadType() {
		return uploadType;
	}
}
