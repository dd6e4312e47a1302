package com.cloud.school.bus.teacherhelper.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.android.support.jhf.utils.ImageUtil;
import com.cloud.school.bus.teacherhelper.entitys.Picture;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class PictureUtil {

	/**
	 * The picture at picPath as Base64 JPEG text, turned upright and scaled down by a power of two
	 * until neither side exceeds size pixels. null if it can't be read.
	 */
	public static String getPicString(String picPath, int size) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(picPath, options);
			int sampleSize = 1;
			while (options.outWidth / sampleSize > size || options.outHeight / sampleSize > size) {
				sampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;
			Bitmap bitmap = BitmapFactory.decodeFile(picPath, options);
			if (null == bitmap) {
				return null;
			}
			int degree = ImageUtil.readPictureDegree(picPath);
			if (0 != degree) {
				bitmap = ImageUtil.rotaingImageView(degree, bitmap);
			}
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
			return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The photos (jpg, jpeg, png) in dirPath, newest first, without those in ignoreList.
	 */
	public static List<Picture> getFiles(String dirPath, List<Picture> ignoreList) {
		return getFiles(dirPath, ignoreList, ".jpg", ".jpeg", ".png");
	}

	/**
	 * The videos (mp4) in dirPath, newest first, without those in ignoreList.
	 */
	public static List<Picture> getVideoFiles(String dirPath, List<Picture> ignoreList) {
		return getFiles(dirPath, ignoreList, ".mp4");
	}

	private static List<Picture> getFiles(String dirPath, List<Picture> ignoreList, String... extensions) {
		List<Picture> pictures = new ArrayList<Picture>();
		File[] files = new File(dirPath).listFiles();
		if (null == files) {
			return pictures;
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File lhs, File rhs) {
				return Long.valueOf(rhs.lastModified()).compareTo(lhs.lastModified());
			}
		});
		for (File file : files) {
			String name = file.getName().toLowerCase();
			for (String extension : extensions) {
				if (file.isFile() && name.endsWith(extension)) {
					// Picture keeps the path in its file URI form, as the ignore tables do.
					Picture picture = new Picture();
					picture.setPicturePath(file.getAbsolutePath());
					if (!ignoreList.contains(picture)) {
						pictures.add(picture);
					}
					break;
				}
			}
		}
		return pictures;
	}
}
