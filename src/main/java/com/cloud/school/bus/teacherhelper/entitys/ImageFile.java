package com.cloud.school.bus.teacherhelper.entitys;

/**
 * The photo or video of an article. fext "mp4" marks a video.
 */
public class ImageFile {

	private String fext;
	private String source;

	public String getFext() {
		return fext;
	}

	public void setFext(String fext) {
		this.fext = fext;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
