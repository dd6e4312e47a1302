package com.cloud.school.bus.teacherhelper;

import android.app.Application;

import com.android.support.jhf.universalimageloader.core.DisplayImageOptions;
import com.android.support.jhf.universalimageloader.core.ImageLoader;
import com.android.support.jhf.universalimageloader.core.ImageLoaderConfiguration;
import com.cloud.school.bus.teacherhelper.entitys.ClassInfo;
import com.cloud.school.bus.teacherhelper.entitys.LoginSetting;
import com.cloud.school.bus.teacherhelper.entitys.Reminder;
import com.cloud.school.bus.teacherhelper.entitys.Student;
import com.cloud.school.bus.teacherhelper.entitys.Teacher;

import java.util.List;

/**
 * 全局应用: the session the screens share (setting, class, teacher, students, reminders) and the
 * image loader with its display options.
 */
public class TeacherHelperApplication extends Application {

	/** 系统设置(照片标签等), set at login */
	public LoginSetting mLoginSetting;
	/** 班级信息 */
	public ClassInfo mClassInfo;
	/** 老师信息 */
	public Teacher mTeacher;
	/** 学生列表 */
	public List<Student> mStudentList;
	public Integer isTrain;
	/** true while the main screen shows HomeFragment */
	public boolean mFlagHome;
	/** 学生健康提醒 */
	public Reminder mReminders;

	/** cached in memory and on disk */
	public DisplayImageOptions mCacheDisplayImageOptions;
	/** no cache, so a new image at an old url is shown */
	public DisplayImageOptions mNoCacheDisplayImageOptions;
	/** student avatars: cached, with a default avatar */
	public DisplayImageOptions mStudentCacheDisplayImageOptions;

	@Override
	public void onCreate() {
		super.onCreate();
		imageLoaderInit(80, 80);

		mCacheDisplayImageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_default_album)
				.showImageOnFail(R.drawable.ic_default_album)
				.cacheInMemory(true).cacheOnDisk(true).build();
		mNoCacheDisplayImageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_default_album)
				.showImageOnFail(R.drawable.ic_default_album)
				.cacheInMemory(false).cacheOnDisk(false).build();
		mStudentCacheDisplayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_default_avatar)
				.showImageForEmptyUri(R.drawable.ic_default_avatar)
				.showImageOnFail(R.drawable.ic_default_avatar)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * (Re)configures the image loader so that images are decoded at most width x height; 80 x 80
	 * is the app's default.
	 */
	public void imageLoaderInit(int width, int height) {
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
				.memoryCacheExtraOptions(width, height).build();
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		ImageLoader.getInstance().init(configuration);
	}
}
