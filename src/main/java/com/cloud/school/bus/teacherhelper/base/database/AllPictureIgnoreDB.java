/*
 * Stores, in its own SQLite file, one row per picture path with a text flag, and lets callers
 * insert or update, delete, test and list those rows. Each method opens the writable database and
 * closes it before returning. The table has no unique key, so the existence check before each
 * insert is what keeps a path to one row. The flag is written from isSelected but read back into
 * isIgnore.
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

public class AllPictureIgnoreDB extends SQLiteOpenHelper {
	
	public static final String TABLE_NAME = "allPictureIgnore";
	public static final String DB_NAME = "allPictureIgnore.db";
	public static final String PICTURE_PATH = "picturePath";
	public static final String IS_IGNORE = "isIgnore";
	
	private AllPictureIgnoreDB(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	//创建实例
	public static AllPictureIgnoreDB getAllPictureIgnoreDB(Context context) {
		// Each call builds a new helper at schema version 1; callers close it when done, as
		// getImageList does.
		return new AllPictureIgnoreDB(context, DB_NAME, null, 1);
	}
	

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order matters: getPictureList reads the path at position 0 and the flag at
		// position 1.
		String execSQLString = "create table if not exists " + TABLE_NAME
                + " (picturePath varchar,isIgnore varchar)";
		db.execSQL(execSQLString);
		Log.e("execSQLString::::::", execSQLString);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table and recreates it empty, discarding every stored path.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	//向表中插入或更新数据
	public void putInsert(Picture picture) {
		// The check and the write use separate database openings and are not wrapped in one
		// transaction.
		if(!isExists(picture)){
			SQLiteDatabase sqLiteDatabase = getWritableDatabase();
			
			String sqlString = "insert into " + TABLE_NAME
					+ " values (?,?)";
			Log.e("sqlString insert ::::::", sqlString);
			
			// String.valueOf turns the boolean into the text "true" or "false", the only values
			// getPictureList maps back.
			sqLiteDatabase.execSQL(sqlString, new Object[] { picture.getPicturePath(),
					String.valueOf(picture.isSelected) });
			sqLiteDatabase.close();
		} else {
			SQLiteDatabase sqLiteDatabase = getWritableDatabase();
			String sqlString = "update " + TABLE_NAME + " set "
					+ IS_IGNORE + "=? where "
					+ PICTURE_PATH + "=?";
			// Arguments follow the placeholder order: flag first, then the path in the where
			// clause.
			sqLiteDatabase.execSQL(sqlString, new Object[] { String.valueOf(picture.isSelected),
					picture.getPicturePath() });
			Log.e("sqlString update ::::::", sqlString);
			sqLiteDatabase.close();
		}
		
	}
	
	//向表中插入或更新数据
	public void putInsert(List<Picture> pictures) {
		// The list version keeps one connection open in a single transaction, so a failure on any
		// item rolls back every item in the batch.
		SQLiteDatabase db = getWritableDatabase();
		
		db.beginTransaction();
		try {
			for (int i = 0; i < pictures.size(); i++) {
				Picture picture = pictures.get(i);
				// The existence check runs on this same connection inside the transaction rather
				// than through isExists, which closes the database it opens.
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
					String sqlString = "insert into " + TABLE_NAME
							+ " values (?,?)";
					Log.e("sqlString::::::", sqlString);
					db.execSQL(sqlString, new Object[] { picture.getPicturePath(),
							String.valueOf(picture.isSelected) });
				} else {
					String sqlString = "update " + TABLE_NAME + " set "
							+ IS_IGNORE + "=? where "
							+ PICTURE_PATH + "=?";
					Log.e("sqlString::::::", sqlString);
					db.execSQL(sqlString, new Object[] { String.valueOf(picture.isSelected),
							picture.getPicturePath() });
				}
				
			}
			// Without this mark, endTransaction rolls back all the inserts and updates made in the
			// loop.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		db.close();
	}
	

	//删除表中的数据
	public void remove(Picture picture){
		// Removing a path that is not stored does nothing.
		if (isExists(picture)) {
			SQLiteDatabase sqLiteDatabase=getWritableDatabase();
			// Deletes every row with this path, in case more than one is present.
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
		// Any number of matching rows above zero counts as present.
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
		// On an empty table moveToFirst fails and getCount is 0, so the loop never runs and an
		// empty list is returned.
		cursor.moveToFirst();
		for(int i = 0 ; i < cursor.getCount() ; i ++){
			Picture picture = new Picture();
			picture.setPicturePath(cursor.getString(0));
			String isIgnore = cursor.getString(1);
			// A flag other than "true" or "false", such as null, leaves isIgnore at the default
			// set by Picture.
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
