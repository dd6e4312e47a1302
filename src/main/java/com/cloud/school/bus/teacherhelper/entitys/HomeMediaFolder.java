/*
 * Groups a folder name and media path with a default image and the pictures in it.
 */
package com.cloud.school.bus.teacherhelper.entitys;

import java.util.List;

public class HomeMediaFolder {

	public String folder;
	public String mediaPath;
	public int defaultImage;
	public List<Picture> pictureList;
}
