/*
 * Builds the lists of pictures and videos the app offers. getImageList queries the media store for
 * images in the camera bucket, runs a second query per image for its thumbnail, and drops any
 * image whose file URI appears in the all-picture ignore table. getTeacherPictures and
 * getTeacherVideo instead scan the app's own capture folders on external storage, filter against
 * their own ignore tables, and show a toast and return an empty list when no SD card is present.
 */
package com.cloud.school.bus.teacherhelper.base.camera;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;

import com.android.support.jhf.handlerui.HandlerToastUI;
import com.android.support.jhf.utils.SDCardToolUtil;
import com.cloud.school.bus.teacherhelper.base.database.AllPictureIgnoreDB;
import com.cloud.school.bus.teacherhelper.base.database.TeacherPictureIgnoreDB;
import com.cloud.school.bus.teacherhelper.base.database.VideoIgnoreDB;
import com.cloud.school.bus.teacherhelper.base.uploadpic.UploadPic;
import com.cloud.school.bus.teacherhelper.base.utils.PictureUtil;
import com.cloud.school.bus.teacherhelper.entitys.Picture;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class CacheService {

    public CacheService() {
    }

    public static final String CAMERA_IMAGE_BUCKET_NAME =
            Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";
    
    /**
     * Computed once when the class loads, from the external storage path read at that moment.
     */
    public static final String CAMERA_IMAGE_BUCKET_ID =
            getBucketId(CAMERA_IMAGE_BUCKET_NAME);
    
    public static final String[] IMAGE_PROJECTION = new String[] {
            Media._ID,
            Media.DATE_MODIFIED,
            Media.DATA,
    };
    /**
     * Positions 0 and 2 hold the same columns as in IMAGE_PROJECTION; reordering either array
     * breaks the thumbnail reads in getImageList.
     */
    public static final String[] THUMB_PROJECTION = new String[] {
            Media._ID,
            Thumbnails.IMAGE_ID,
            Thumbnails.DATA,

    };
    
    /**
     * Lowercasing first makes the id case-insensitive; since hashCode is a signed int, the string
     * may start with a minus sign.
     */
    public static String getBucketId(String path) {
        return String.valueOf(path.toLowerCase().hashCode());
    }

    /**
     * Restricts the image query to rows whose bucket id equals the camera folder's id.
     */
    public static final String selection =
        Media.BUCKET_ID + " = ?";
    public static final String[] selectionArgs =
        new String[] { CAMERA_IMAGE_BUCKET_ID };

    public static final List<Picture> getImageList(Context context) {
    	// The ignore list is read once before the scan, and this helper is closed after the image
    	// cursor.
    	AllPictureIgnoreDB allPictureIgnoreDB = AllPictureIgnoreDB.getAllPictureIgnoreDB(context);
    	List<Picture> ignoreList = allPictureIgnoreDB.getPictureList();
    	
    	List<Picture> imageList = new ArrayList<Picture>();

        Cursor cursor = null;
        ContentResolver cr = context.getContentResolver();
        Uri uri = Media.EXTERNAL_CONTENT_URI;
        Uri uri_thumb = Thumbnails.EXTERNAL_CONTENT_URI;

        try {
            // No sort order is given, so rows come in whatever order the provider returns them.
            cursor = cr.query(uri, IMAGE_PROJECTION, selection, selectionArgs, null);

            // A null or empty cursor skips the loop and an empty list is returned.
            if ((cursor != null) && cursor.moveToFirst()) {
            	cursor.getCount();
                do {
                    // Thread.interrupted also clears the flag; the scan stops early and the images
                    // gathered so far are returned.
                    if (Thread.interrupted()) {
                        break;
                    }
                    
                    
                    Picture picture = new Picture();
                    
                    int i = cursor.getColumnIndexOrThrow(Media._ID);
                    picture.pictureIds = cursor.getString(i);
                    
                    Cursor thumbcursor = null;
                    try {
                    	// One extra query per image; with many images this loop makes as many
                    	// thumbnail queries as there are image rows.
                    	thumbcursor = context.getContentResolver().query(
                    			uri_thumb, THUMB_PROJECTION,
                                Thumbnails.IMAGE_ID + " = ?",
                                new String[] {
                                picture.pictureIds
                                    }, null);
						// If an image has no thumbnail row, the following getString calls throw,
						// the exception is swallowed, and thumbIds and thumbPath stay unset while
						// the image is still listed.
						thumbcursor.moveToFirst();
                        
						// The _ID and DATA indices come from the image cursor but are read from the
						// thumbnail cursor. The two projections are declared in matching order for
						// these positions; the image id's index comes from the thumbnail cursor.
						i = cursor.getColumnIndexOrThrow(Thumbnails._ID);
						picture.thumbIds = thumbcursor.getString(i);
                    	
						i = cursor.getColumnIndexOrThrow(Thumbnails.DATA); 
                        picture.thumbPath = thumbcursor.getString(i);

                    	i = thumbcursor.getColumnIndexOrThrow(Thumbnails.IMAGE_ID);
                    	String imageId = thumbcursor.getString(i);
                    	System.out.println("imageIdString : " + imageId);
                    	
                    }catch (Exception e) {
                	}finally {
                		if (thumbcursor != null) {
                			thumbcursor.close();
                		}
                	}
                    
                    i = cursor.getColumnIndexOrThrow(Media.DATA);
                    
                    String pathString = cursor.getString(i);
                    picture.setPicturePath(pathString);

                	String path = Uri.fromFile(new File(pathString)).toString();
                    Picture probe = new Picture();
                	probe.setPicturePath(Uri.decode(path));
                	
                	// Membership relies on Picture's equals method for the comparison with the
                	// stored entries.
                	if (!ignoreList.contains(probe)) {
                		// Inserting at index 0 reverses the cursor order, so the last row read
                		// comes first.
                		imageList.add(0, picture);
                	}
                } while (cursor.moveToNext());
            }

        } catch(Exception ignored) {
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        allPictureIgnoreDB.close();

        return imageList;
    }

	public static List<Picture> getTeacherPictures(Context context) {
		List<Picture> dataList = new ArrayList<Picture>();
		if (SDCardToolUtil.isExistSDCard()) {
			TeacherPictureIgnoreDB teacherPictureIgnoreDB = TeacherPictureIgnoreDB
					.getTeacherPictureIgnoreDB(context);
			List<Picture> ignoreList = teacherPictureIgnoreDB.getPictureList();
			// Only files in this folder are listed, filtered against the teacher-picture ignore
			// table.
			String teacherPicture = UploadPic.SDCARD_ROOT_PATH + "/TeacherHelper/CallSystemCamera/";
			dataList = PictureUtil.getFiles(teacherPicture, ignoreList);
		} else {
			// With no SD card a toast is shown and the empty list created above is returned.
			HandlerToastUI.getHandlerToastUI(context, "请插入sd卡");
		}
		return dataList;
	}

	public static List<Picture> getTeacherVideo(Context context) {
		List<Picture> dataList = new ArrayList<Picture>();
		if (SDCardToolUtil.isExistSDCard()) {
			VideoIgnoreDB videoIgnoreDB = VideoIgnoreDB.getVideoIgnoreDB(context);
			List<Picture> ignoreList = videoIgnoreDB.getPictureList();
			// Videos come from a separate capture folder and are filtered against the video ignore
			// table.
			String teacherVideo = UploadPic.SDCARD_ROOT_PATH + "/TeacherHelper/CallSystemVideo/";
			dataList = PictureUtil.getVideoFiles(teacherVideo, ignoreList);
		} else {
			HandlerToastUI.getHandlerToastUI(context, "请插入sd卡");
		}
		return dataList;
	}
}
