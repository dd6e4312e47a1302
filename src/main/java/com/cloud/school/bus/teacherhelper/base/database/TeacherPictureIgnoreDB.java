/*
 * Keeps a second, separate SQLite file of picture paths with a text flag, used to filter the
 * teacher's own capture folder; its rules mirror the all-picture table. Every method opens the
 * writable database and closes it before returning, and the existence check before an insert is
 * what keeps a path to one row, since the table has no unique key. The flag is written from
 * isSelected and read back into isIgnore.
 */
package com.cloud.school.bus.teacherhelper.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cloud.school.bus.teacherhelper.entitys.Picture;

import java.util.ArrayList;
import java.util.List;

public class TeacherPictureIgnoreDB extends SQLiteOpenHelper {
	
	public static final String TABLE_NAME = "teacherPictureIgnore";
	public static final String DB_NAME = "teacherPictureIgnore.db";
	public static final String PICTURE_PATH = "picturePath";
	public static final String IS_IGNORE = "isIgnore";
	
	private TeacherPictureIgnoreDB(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	//创建实例
	public static TeacherPictureIgnoreDB getTeacherPictureIgnoreDB(Context context) {
		// A new helper at schema version 1 is created on every call, backed by its own database
		// file.
		return new TeacherPictureIgnoreDB(context, DB_NAME, null, 1);
	}
	

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The path is at position 0 and the flag at position 1, the positions getPictureList
		// reads.
		String execSQLString = "create table if not exists " + TABLE_NAME
                + " (picturePath varchar,isIgnore varchar)";
		db.execSQL(execSQLString);
		Log.e("execSQLString::::::", execSQLString);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops and recreates the table, losing all stored entries.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	//向表中插入或更新数据
	public void putInsert(Picture picture) {
		// Existence test and write happen on separate openings of the database, not inside one
		// transaction.
		if(!isExists(picture)){
			SQLiteDatabase sqLiteDatabase = getWritableDatabase();
			
			ContentValues values = new ContentValues();
			values.put(PICTURE_PATH, picture.getPicturePath());
			// Stored as the text "true" or "false", as the updates write it and getPictureList reads it.
			values.put(IS_IGNORE, String.valueOf(picture.isSelected));
			// The null column hack is safe here because values always holds both columns.
			sqLiteDatabase.insert(TABLE_NAME, null, values);
			sqLiteDatabase.close();
		} else {
			SQLiteDatabase sqLiteDatabase = getWritableDatabase();
			String sqlString = "update " + TABLE_NAME + " set "
					+ IS_IGNORE + "=? where "
					+ PICTURE_PATH + "=?";
			// The flag comes first and the path second, matching the order of the placeholders.
			sqLiteDatabase.execSQL(sqlString, new Object[] { String.valueOf(picture.isSelected),
					picture.getPicturePath() });
			Log.e("sqlString update ::::::", sqlString);
			sqLiteDatabase.close();
		}
		
	}
	
	//向表中插入或更新数据
	public void putInsert(List<Picture> pictures) {
		// One connection and one transaction cover the whole list, so either every item is written
		// or none is.
		SQLiteDatabase db = getWritableDatabase();
		
		db.beginTransaction();
		try {
			for (int i = 0; i < pictures.size(); i++) {
				Picture picture = pictures.get(i);
				// The check is done inline on the open connection because isExists closes the
				// database it uses.
				Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + PICTURE_PATH + "=?",
						new String[] { picture.getPicturePath() });
				boolean result;
				if (cursor.getCount() == 0) {
					result = false;
				} else {
					result = true;
				}
				cursor.close();

				if(!result){
					ContentValues values = new ContentValues();
					values.put(PICTURE_PATH, picture.getPicturePath());
					values.put(IS_IGNORE, String.valueOf(picture.isSelected));
					// Inserts with ContentValues, storing the same "true" or "false" text as the
					// update branch.
					db.insert(TABLE_NAME, null, values);
				} else {
					String sqlString = "update " + TABLE_NAME + " set "
							+ IS_IGNORE + "=? where "
							+ PICTURE_PATH + "=?";
					Log.e("sqlString::::::", sqlString);
					db.execSQL(sqlString, new Object[] { String.valueOf(picture.isSelected),
							picture.getPicturePath() });
					
				}
				
			}
			// Marks the batch as successful; if it is skipped or an exception escapes,
			// endTransaction discards the writes.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		db.close();
	}
	

	//删除表中的数据
	public void remove(Picture picture){
		// Only deletes when a row exists, so removing an unknown path is a no-op.
		if (isExists(picture)) {
			SQLiteDatabase sqLiteDatabase=getWritableDatabase();
			sqLiteDatabase.execSQL("delete from " + TABLE_NAME + " where "
					+ PICTURE_PATH + "=?", new Object[] { picture.getPicturePath() });
			sqLiteDatabase.close();
		}
	}
	
	
	//判断该图片路径在表中是否存在
	public boolean isExists(Picture picture){
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + PICTURE_PATH + "=?",
				new String[] { picture.getPicturePath() });
		boolean result;
		// True when at least one row has this exact path.
		if (cursor.getCount() == 0) {
			result = false;
		} else {
			result = true;
		}
		cursor.close();
		db.close();
		return result;
	}
	
	//获取表中所有的数据
	public List<Picture> getPictureList(){
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		List<Picture> list = new ArrayList<Picture>();
		Cursor cursor = sqLiteDatabase.rawQuery("select * from " + TABLE_NAME, null);
		// An empty table leaves the count at 0, so the loop is skipped and an empty list is
		// returned.
		cursor.moveToFirst();
		for(int i = 0 ; i < cursor.getCount() ; i ++){
			Picture picture = new Picture();
			picture.setPicturePath(cursor.getString(0));
			String isIgnore = cursor.getString(1);
			// Only the exact texts "true" and "false" set isIgnore; anything else keeps Picture's
			// default.
			if ("true".equals(isIgnore)) {
				picture.isIgnore = true;
			} else if ("false".equals(isIgnore)) {
				picture.isIgnore = false;
			}
			list.add(picture);
			cursor.moveToNext();
		}
		cursor.close();
		sqLiteDatabase.close();
		return list;
	}

}
