/*
 * Shows a student picker list. Row 0 toggles select-all, and each later row shows a student with
 * avatar, the enname text and a check mark. Selection is kept on each Student's isSelected field.
 * When the adapter is built with upload files and a ViewPager, each toggle also updates the
 * UploadFile at the pager's current page: its isAllSelected flag and its studentIdList of ids.
 * Without a pager, only the adapter's mAllSelected flag tracks select-all. Select-all changes
 * refresh the whole list through notifyDataSetChanged, while a single row toggle updates only its
 * own check view.
 */
package com.cloud.school.bus.teacherhelper.modules.notice.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.support.jhf.universalimageloader.core.ImageLoader;
import com.android.support.jhf.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.android.support.jhf.utils.ImageUtil;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.TeacherHelperApplication;
import com.cloud.school.bus.teacherhelper.entitys.Student;
import com.cloud.school.bus.teacherhelper.entitys.UploadFile;

import java.util.List;

public class StuSelectAdapter extends BaseAdapter {
	
	/**
	 * Tags naming the layout a row was inflated from, checked so that a recycled view of the other
	 * kind is replaced.
	 */
	private static final String ALL_SELECT = "all_select";
	private static final String ITEM = "item";

	private Context mContext;
	private List<Student> mStudents;
	
	private TeacherHelperApplication mApplication;
	
	/**
	 * Select-all state, used only when no ViewPager was given.
	 */
	private boolean mAllSelected = false;
    /**
     * Per-page upload entries, indexed by the pager's current item; set only by the four-argument
     * constructor.
     */
    private List<UploadFile> mUploadFiles;
    private ViewPager mViewPager;

	public StuSelectAdapter(Context context, List<Student> students) {
		mContext = context;
		mStudents = students;
		mApplication = (TeacherHelperApplication) mContext.getApplicationContext();
	}
	
	/**
	 * With this constructor, mUploadFiles must hold an entry at every index the pager can report
	 * as its current item.
	 */
	public StuSelectAdapter(Context context, List<Student> students, List<UploadFile> uploadFiles, ViewPager viewPager) {
		this(context, students);
		mUploadFiles = uploadFiles;
		mViewPager = viewPager;
	}

	@Override
	public int getCount() {
		// One extra row holds select-all, so 10 students give 11 rows, and student i sits at
		// position i + 1.
		return mStudents.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? "" : mStudents.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			if (position == 0) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_stu_select_all, null);
				convertView.setTag(ALL_SELECT);
			} else if (position > 0) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_stu_select_item, null);
				convertView.setTag(ITEM);
			}
		} else {
			if(position == 0 && !ALL_SELECT.equals(convertView.getTag())) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_stu_select_all, null);
				convertView.setTag(ALL_SELECT);
			} else if (position > 0 && !ITEM.equals(convertView.getTag())) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_stu_select_item, null);
				convertView.setTag(ITEM);
			}
		}
		if (position == 0) {
			final ImageView allSelectImageView = (ImageView) convertView.findViewById(R.id.allSelectImageView);
			ViewGroup mainLayout = (ViewGroup) convertView.findViewById(R.id.mainLayout);
			// The listener is set again on each bind, replacing the one a recycled view carried.
			mainLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mViewPager != null){
						// In pager mode the current page's isAllSelected decides the toggle. If it
						// is set, that page's id list is emptied and all students are cleared.
						// Otherwise the list is rebuilt with every student id before all are
						// marked.
						if(mUploadFiles.get(mViewPager.getCurrentItem()).isAllSelected){
							if(mViewPager != null){
								mUploadFiles.get(mViewPager.getCurrentItem()).studentIdList.clear();
							}
				        	clearAllSelected();
				        }
						else{
							if(mViewPager != null){
								// the ids picked one by one are in the list already
								mUploadFiles.get(mViewPager.getCurrentItem()).studentIdList.clear();
								for(int i = 0 ; i < mStudents.size() ;i++){
									mUploadFiles.get(mViewPager.getCurrentItem()).studentIdList.add(mStudents.get(i).studentid);
								}
							}
				        	allSelected();
				        }
					}
					else{
						// Without a pager, the adapter's own flag decides the toggle.
						if (mAllSelected) {
				        	clearAllSelected();
				        } else {
				        	allSelected();
				        }
					}
				}
			});
		} else if (position > 0) {
			// Position 0 is the select-all row, so students are offset by one.
			final Student student = mStudents.get(position - 1);
			final ImageView selectImageView = (ImageView) convertView.findViewById(R.id.selectImageView);
			// Visibility is set both ways so a recycled row does not keep another student's mark.
			if (student.isSelected) {
				selectImageView.setVisibility(View.VISIBLE);
			} else {
				selectImageView.setVisibility(View.GONE);
			}
			
			ImageView headImageView = (ImageView) convertView.findViewById(R.id.headImageView);
			// An empty avatar skips loading and shows the layout's own head, also in a recycled
			// row that showed another student's image.
			if(!TextUtils.isEmpty(student.avatar)) {
				ImageLoader.getInstance().displayImage(student.avatar, headImageView, mApplication.mStudentCacheDisplayImageOptions, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						ImageView imageView = (ImageView) view;
						if(imageUri.startsWith("http://")){
							imageView.setImageBitmap(loadedImage);
						}
						else if(imageUri.startsWith("file:///")){
							ImageUtil.setRotaingImageBitmap(
									imageUri.replace("file:///", "/"),
									loadedImage, imageView);
						}
						else{
							ImageUtil.setRotaingImageBitmap(
									imageUri,
									loadedImage, imageView);
						}
					}
				});
			} else {
				// Cancelling any pending load for this view stops a late image of a previous
				// student from replacing the default head set next.
				ImageLoader.getInstance().cancelDisplayTask(headImageView);
				headImageView.setImageResource(R.drawable.ic_head);
			}
			TextView stuNameTextView = (TextView) convertView.findViewById(R.id.stuNameTextView);
			stuNameTextView.setText(student.enname);
			ViewGroup itemLayout = (ViewGroup) convertView.findViewById(R.id.itemLayout);
			ViewGroup mainLayout = (ViewGroup) convertView.findViewById(R.id.mainLayout);
			mainLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Any single toggle ends select-all, so a later select-all tap selects
					// everyone again instead of clearing.
					mAllSelected = false;
					if(mViewPager != null){
						mUploadFiles.get(mViewPager.getCurrentItem()).isAllSelected = false;
					}
					student.isSelected = !student.isSelected;
					// The id list follows isSelected: the id is added when the student becomes
					// selected and removed when unselected.
					if (student.isSelected) {
						if(mViewPager != null){
							mUploadFiles.get(mViewPager.getCurrentItem()).studentIdList.add(student.studentid);
						}
						// Only this row's check view changes, so no notifyDataSetChanged is needed
						// here.
						selectImageView.setVisibility(View.VISIBLE);
					} else {
						if(mViewPager != null){
							mUploadFiles.get(mViewPager.getCurrentItem()).studentIdList.remove(student.studentid);
						}
						selectImageView.setVisibility(View.GONE);
					}
				}
			});
		}
		
		return convertView;
	}
	
	/**
	 * Marks every student and records select-all in the adapter and, in pager mode, on the current
	 * page. It then refreshes all rows so their checks redraw.
	 */
	private void allSelected() {
		selectedAllStudent();
		mAllSelected = true;
		if(mViewPager != null){
			mUploadFiles.get(mViewPager.getCurrentItem()).isAllSelected = true;
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Public and without a refresh, so callers must call notifyDataSetChanged themselves for rows
	 * to update.
	 */
	public void selectedAllStudent() {
		for (int i = 0; i < mStudents.size(); i++) {
			mStudents.get(i).isSelected = true;
		}
	}
	
	/**
	 * Clears both select-all flags and every student's mark, then refreshes; in pager mode the
	 * page's id list is emptied by the click handler before this call.
	 */
	private void clearAllSelected() {
		mAllSelected = false;
		if(mViewPager != null){
			mUploadFiles.get(mViewPager.getCurrentItem()).isAllSelected = false;
		}
		clearSelected();
		notifyDataSetChanged();
	}
	
	/**
	 * Like selectedAllStudent, this leaves refreshing the rows to the caller.
	 */
	public void clearSelected() {
		for (int i = 0; i < mStudents.size(); i++) {
			mStudents.get(i).isSelected = false;
		}
	}
	
}
