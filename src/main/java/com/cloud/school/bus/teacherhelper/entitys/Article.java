/*
 * A bean that fastjson fills from the reply by field name through its setters; a key missing from
 * the reply leaves the field null. Counts and times are kept as text, so callers parse them.
 */
package com.cloud.school.bus.teacherhelper.entitys;

import java.util.List;

/**
 * One class-update post of the "article" list. havezan is "0" when the teacher has not liked it,
 * otherwise what cancelling the like sends; publishtime and addtime are Unix seconds.
 */
public class Article {

	private String articleid;
	private String content;
	/**
	 * Tags the post was filed under.
	 */
	private List<Tag> taglist;
	/**
	 * Compare with "0" as text, not as a number.
	 */
	private String havezan;
	/**
	 * Number of likes as text.
	 */
	private String upnum;
	/**
	 * The post's images, in reply order.
	 */
	private List<ImageFile> plist;
	/**
	 * Number of comments as text.
	 */
	private String commentnum;
	private String publishtime;
	private String addtime;

	public String getArticleid() {
		return articleid;
	}

	public void setArticleid(String articleid) {
		this.articleid = articleid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<Tag> getTaglist() {
		return taglist;
	}

	public void setTaglist(List<Tag> taglist) {
		this.taglist = taglist;
	}

	public String getHavezan() {
		return havezan;
	}

	public void setHavezan(String havezan) {
		this.havezan = havezan;
	}

	public String getUpnum() {
		return upnum;
	}

	public void setUpnum(String upnum) {
		this.upnum = upnum;
	}

	public List<ImageFile> getPlist() {
		return plist;
	}

	public void setPlist(List<ImageFile> plist) {
		this.plist = plist;
	}

	public String getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
}
