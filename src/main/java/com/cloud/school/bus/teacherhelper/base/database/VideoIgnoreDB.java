/*
 * Records, per picture path, a text flag of "true" or "false" in a small SQLite table. Both
 * putInsert methods do an upsert: they look the path up, then insert a new row or update the flag
 * of the existing one. The list form handles all pictures in one transaction over one connection.
 * The flag is written from picture.isSelected, and getPictureList reads it back into
 * picture.isIgnore. The other methods open and close their own connection on each call.
 */
package com.cloud.school.bus.teacherhelper.base.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cloud.school.bus.teacherhelper.entitys.Picture;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频忽略数据库
 *
 */
public class VideoIgnoreDB extends SQLiteOpenHelper {

	public static final String DB_NAME = "VideoIgnore.db";//数据库名称
	public static final String TABLE_NAME = "videoignore";//表名称

	public static final String PICTURE_PATH = "picturePath";//图片在sdcard上的位置
	public static final String IS_IGNORE = "isIgnore"; //是否为忽略
	

	private VideoIgnoreDB(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * Each call builds a new helper over VideoIgnore.db at version 1.
	 */
	public static VideoIgnoreDB getVideoIgnoreDB(Context context) {
		return new VideoIgnoreDB(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Inserts fill the columns by position, path first and flag second, so this order must
		// match the (?,?) values.
		String sqlString = "create table if not exists "+TABLE_NAME+" ("+PICTURE_PATH+" varchar,"+IS_IGNORE+" varchar)";
		db.execSQL(sqlString);
		
		Log.e("execSQLString::::::", sqlString);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
	
	/**
	 * 是否为已忽略
	 * @param picture
	 */
	public void putInsert(Picture picture) {
			
			// isExists has already closed its connection by the time either branch opens a new
			// one.
			if (!isExists(picture)) {//不存在
				SQLiteDatabase db = getWritableDatabase();
				String sqlString = "insert into "+TABLE_NAME+" values (?,?)";
				Log.e("sqlString insert ::::::", sqlString);
				// String.valueOf on the boolean yields "true" or "false", the only strings
				// getPictureList maps back.
				db.execSQL(sqlString, new Object[] {picture.getPicturePath(), String.valueOf(picture.isSelected)});
				db.close();
			}else{//存在
				SQLiteDatabase db = getWritableDatabase();
				String sqlString = "update "+TABLE_NAME+" set "+IS_IGNORE+"=? where " +
						PICTURE_PATH+"=?";
				db.execSQL(sqlString, new Object[] {String.valueOf(picture.isSelected), picture.getPicturePath()});
				Log.e("sqlString update ::::::", sqlString);
				db.close();
			}
		
	}
	/**
	 * 需要判断 照片是否存在
	 * @param pictureList
	 */
	public void putInsert(List<Picture> pictureList){
		SQLiteDatabase db = getWritableDatabase();
		// If any statement throws, endTransaction runs without setTransactionSuccessful and every
		// change in the batch is rolled back.
		db.beginTransaction();
		try {
			for (int i = 0; i < pictureList.size(); i++) {
				Picture picture = pictureList.get(i);
				//判断是否存在
				Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where "+PICTURE_PATH+"=?", new String[] {picture.getPicturePath()});
				boolean result = (cursor.getCount()==0)? false:true;
				cursor.close();
				if (!result) {//不存在
					String sqlString = "insert into "+TABLE_NAME+" values (?,?)";
					Log.e("sqlString::::::", sqlString);
					db.execSQL(sqlString, new Object[] {picture.getPicturePath(), String.valueOf(picture.isSelected)});
				}else{//存在
					String sqlString = "update "+TABLE_NAME+" set "+IS_IGNORE+"=? where " +
							PICTURE_PATH+"=?";
					Log.e("sqlString::::::", sqlString);
					db.execSQL(sqlString, new Object[] {String.valueOf(picture.isSelected), picture.getPicturePath()});
				}
				
			}
		db.setTransactionSuccessful();//此方法进行提交
			
		} finally{
			//关闭事务
			db.endTransaction();
		}
		// The database is closed only after endTransaction, so the commit or rollback has
		// finished.
		db.close();
	}
	
	/**
	 * 删除一行数据
	 * @param picture 
	 */
	public void remove(Picture picture) {
		// A missing path skips the delete entirely.
		if (isExists(picture)) {
			SQLiteDatabase db = getWritableDatabase();
			db.execSQL("delete from " + TABLE_NAME + " where "+PICTURE_PATH+"=?", new Object[] {picture.getPicturePath()});
			db.close();
		}
	}

	/**
	 * 判断是否存在
	 * @param picture
	 */
	public boolean isExists(Picture picture) {
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where "+PICTURE_PATH+"=?", new String[] {picture.getPicturePath()});
		boolean result = (cursor.getCount()==0)? false:true;
		cursor.close();
		db.close();
		return result;
	}
	
	public List<Picture> getPictureList() {
		SQLiteDatabase db = getWritableDatabase();
		List<Picture> pictures = new ArrayList<Picture>();
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			Picture picture = new Picture();
			picture.setPicturePath(cursor.getString(0));
			String flag = cursor.getString(1);
			// Any other stored value leaves isIgnore at whatever new Picture() set.
			if ("true".equals(flag)) {
				picture.isIgnore  = true;
			}else if ("false".equals(flag)) {
				picture.isIgnore  = false;
			}
			
			pictures.add(picture);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return pictures;

	}

}
