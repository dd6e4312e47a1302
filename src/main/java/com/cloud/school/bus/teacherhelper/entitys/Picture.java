package com.cloud.school.bus.teacherhelper.entitys;

import java.io.Serializable;

/**
 * A local photo or video, or a picture at a URL. A local absolute path is kept in its file URI
 * form ("/sdcard/a.jpg" becomes "file:///sdcard/a.jpg"), the form the ignore tables are probed
 * with and the image loader needs. Two pictures are equal when their paths are.
 */
public class Picture implements Serializable {

	private String picturePath;
	public String pictureIds;
	public String thumbIds;
	public String thumbPath;
	public boolean isSelected;
	public boolean isIgnore;

	public String getPicturePath() {
		return picturePath;
	}

	public void setPicturePath(String picturePath) {
		if (null != picturePath && picturePath.startsWith("/")) {
			picturePath = "file://" + picturePath;
		}
		this.picturePath = picturePath;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Picture)) {
			return false;
		}
		String path = ((Picture) o).picturePath;
		return null == picturePath ? null == path : picturePath.equals(path);
	}

	@Override
	public int hashCode() {
		return null == picturePath ? 0 : picturePath.hashCode();
	}
}
