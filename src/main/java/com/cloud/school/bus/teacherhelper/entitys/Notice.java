/*
 * A notice record with its author, title, content and confirmation status, plus several string
 * arrays and a list of attached files.
 */
package com.cloud.school.bus.teacherhelper.entitys;

import java.io.Serializable;
import java.util.List;

public class Notice implements Serializable {

	public String noticeid;
	public String addtime;
	public String teachername;
	public String noticecontent;
	public String isconfirm;
	public String source;
	public String noticetitle;
	public String adduserid;
	public String noticekey;
	/**
	 * These four arrays are set independently; this class keeps nothing that ties their lengths or
	 * order together.
	 */
	public String[] slist;
	public String[] slistname;
	public String[] sisconfirm;
	public String[] sisconfirmFlag;
	public List<PList> plist;
	/**
	 * Each entry names one file, along with its source and an iscloud flag held as a string.
	 */
	public static class PList implements Serializable {
		
		public String source;
		public String filename;
		public String iscloud;
	}
}
