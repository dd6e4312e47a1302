/*
 * Keeps a local SQLite list of picture files waiting to upload, one row per file, with all eight
 * columns stored as text. In practice rows are identified by picture path: putInsert skips a path
 * already present, remove deletes by path, and isExists checks by path. The student id list is
 * flattened to a comma-joined string on insert and split back into a list by getUploadFileList.
 * Each method opens its own writable connection and closes it before returning.
 */
package com.cloud.school.bus.teacherhelper.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cloud.school.bus.teacherhelper.entitys.UploadFile;

import java.util.ArrayList;
import java.util.List;

public class UploadFileDB extends SQLiteOpenHelper {

	public static final String DB_NAME = "uploadfile.db";
	public static final String TABLE_NAME = "uploadfile";

	public static final String PIC_PATH = "picPathString";//图片在sdcard上的位置
	public static final String PIC_FILE = "picFileString"; //文件名，
	public static final String PIC_SIZE = "picSizeString";//文件大小 
	public static final String STUDENT_ID = "studentId";//图片中包含的学生uid，判断图片中包含的学生
	public static final String CLASS_UID = "classuid";//班级uid
	public static final String INTRO = "intro";//图片描述
	public static final String PHOTO_TAG = "photoTag";//文件标签
	public static final String TEACHER_ID = "teacherid"; //老师的uid

	private UploadFileDB(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * Each call builds a fresh helper over uploadfile.db at schema version 1; raising that number
	 * triggers onUpgrade.
	 */
	public static UploadFileDB getUploadFileDB(Context context) {
		return new UploadFileDB(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// getUploadFileList reads columns by position 0 to 7, so it depends on exactly this column
		// order.
		String sqlString = "create table if not exists "+TABLE_NAME+" ("+PIC_PATH+" varchar,"+PIC_FILE+" varchar," +
				PIC_SIZE+" varchar,"+STUDENT_ID+" varchar,"+CLASS_UID+" varchar,"+INTRO+" varchar,"+PHOTO_TAG+" varchar," +
				TEACHER_ID+" varchar)";
		db.execSQL(sqlString);
		
		Log.e("execSQLString::::::", sqlString);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any upgrade drops the table, so all pending rows are lost rather than migrated.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	public void putInsert(UploadFile uploadFile) {
		// When a row with the same picPathString already exists, nothing is written and the older
		// row's other fields stay as they were.
		if (!isExists(uploadFile)) {//不存在
			//存储一张照片有可能为多个学生服务
			StringBuilder studentListStringBuilder = new StringBuilder();
			if (uploadFile.studentIdList.size() > 0) {
				for (int i = 0; i < uploadFile.studentIdList.size(); i++) {
					studentListStringBuilder.append(uploadFile.studentIdList.get(i)).append(",");
				}
				// Drops the trailing comma, e.g. ids a and b build "a,b," and end as "a,b"; an
				// empty list skips this step and stores "".
				studentListStringBuilder.delete(studentListStringBuilder.length() - 1, studentListStringBuilder.length());
			}
			SQLiteDatabase db = getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(PIC_PATH, uploadFile.picPathString);
			values.put(PIC_FILE, uploadFile.picFileString);
			values.put(PIC_SIZE, uploadFile.picSizeString);
			values.put(STUDENT_ID, studentListStringBuilder.toString());
			values.put(CLASS_UID, uploadFile.classuid);
			values.put(INTRO, uploadFile.intro);
			values.put(PHOTO_TAG, uploadFile.photoTag);
			values.put(TEACHER_ID, uploadFile.teacherid);
			db.insert(TABLE_NAME, null, values);
			db.close();
		}

	}
	/**
	 * 删除一行数据
	 * @param uploadFile 
	 */
	public void remove(UploadFile uploadFile) {
			SQLiteDatabase db = getWritableDatabase();
			// Deletes every row with this path without checking first; if no row matches, nothing
			// is deleted.
			db.execSQL("delete from " + TABLE_NAME + " where "+PIC_PATH+"=?", new Object[] {uploadFile.picPathString});
			db.close();
	}
	/**
	 * 判断是否存在
	 * @param uploadFile
	 */
	public boolean isExists(UploadFile uploadFile) {
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where "+PIC_PATH+"=?", new String[] {uploadFile.picPathString});
		// True whenever one or more rows share the path.
		boolean result = (cursor.getCount()==0)? false:true;
		cursor.close();
		db.close();
		return result;
	}
	
	public List<UploadFile> getUploadFileList() {
		SQLiteDatabase db = getWritableDatabase();
		List<UploadFile> list = new ArrayList<UploadFile>();
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
		cursor.moveToFirst();
		// Looping by row count means an empty table yields an empty list.
		for (int i = 0; i < cursor.getCount(); i++) {
			UploadFile uploadFile = new UploadFile();
			uploadFile.picPathString = cursor.getString(0);
			uploadFile.picFileString = cursor.getString(1);
			uploadFile.picSizeString = cursor.getString(2);
			//studentId 可能会存在多个 对数组进行分割得到字符串数组 获取学生id集合
			String[] studentIdStrings = cursor.getString(3).split(",");
			List<String> studentList = new ArrayList<String>();
			for (int j = 0; j < studentIdStrings.length; j++) {
				if (studentIdStrings[j].length() > 0) {
					studentList.add(studentIdStrings[j]);
				}
			}
			uploadFile.studentIdList = studentList;
			uploadFile.classuid = cursor.getString(4);
			uploadFile.intro = cursor.getString(5);
			uploadFile.photoTag = cursor.getString(6);
			uploadFile.teacherid = cursor.getString(7);
			list.add(uploadFile);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return list;

	}

}
