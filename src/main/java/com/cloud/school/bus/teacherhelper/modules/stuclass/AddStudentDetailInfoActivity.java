/*
 * Collects a new student's name, parent phone, relationship, gender, birthday and an optional head
 * picture, then posts them to the server as an AddStudentRequest. init seeds the fields from
 * intent extras and defaults. The dialogs and the picture callback change them, and addStudent
 * reads them when the next button is tapped. Depending on the response, the activity either opens
 * AddStudentRelevanceParentActivity for result with request code 0, or adds the student to
 * mApplication.mStudentList and closes. Closing goes through cancel, which deletes a camera
 * picture before finishing.
 */
package com.cloud.school.bus.teacherhelper.modules.stuclass;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.support.jhf.debug.DebugLog;
import com.android.support.jhf.handlerui.HandlerToastUI;
import com.android.support.jhf.network.NetworkClient;
import com.android.support.jhf.network.loopj.android.http.ResponseHandlerInterface;
import com.android.support.jhf.universalimageloader.core.ImageLoader;
import com.android.support.jhf.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.android.support.jhf.utils.DateUtils;
import com.android.support.jhf.utils.ImageUtil;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.activity.BaseActivity;
import com.cloud.school.bus.teacherhelper.base.dialog.CustomDatePickerDialog;
import com.cloud.school.bus.teacherhelper.base.dialog.CustomDatePickerDialog.DatePickerListener;
import com.cloud.school.bus.teacherhelper.base.dialog.CustomListDialog;
import com.cloud.school.bus.teacherhelper.base.dialog.CustomListDialog.CustomListDialogItem;
import com.cloud.school.bus.teacherhelper.base.uploadpic.UploadPic;
import com.cloud.school.bus.teacherhelper.base.uploadpic.UploadPic.OnGetPicSucceed;
import com.cloud.school.bus.teacherhelper.base.utils.PictureUtil;
import com.cloud.school.bus.teacherhelper.protocol.classmanage.AddStudentRequest;
import com.cloud.school.bus.teacherhelper.protocol.classmanage.AddStudentResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 填写学生信息(添加学生)
 * Activity
 * 
 */
public class AddStudentDetailInfoActivity extends BaseActivity {
	private TextView mRelationshipStudentTextView;
	private TextView mGenderTextView;
	/**
	 * Gender code sent to the server: "1" is shown as prince and "2" as princess. The gender
	 * dialog sets it to list position + 1.
	 */
	private String mGenderString = "1";
	private TextView mBirthdayTextView;
	/**
	 * Birthday as "yyyy-MM-dd". The birthday dialog both parses this format from the text view and
	 * writes it back.
	 */
	private String mBirthdayString;
	private EditText mNameEditText;
	private EditText mParentPhoneEditText;
	private ImageView mHeadImageView;
	/**
	 * Holds the displayed text of the chosen relationship item, so the localized string itself is
	 * what gets sent. init resets it to the mother string.
	 */
	private String mRelationshipString = "妈妈";
	/**
	 * File extension of the picked picture. It is passed on to AddStudentRelevanceParentActivity
	 * but is not part of AddStudentRequest.
	 */
	private String mFextString;
	/**
	 * Base64 picture data. It stays null until a picture is read successfully, and it is sent as
	 * null when there is no picture.
	 */
	private String mPicBase64String;
	/**
	 * Request code that UploadPic last reported with a picture. It stays 0 until then and is read
	 * only by cancel.
	 */
	private int mRequestCode;
	private UploadPic mUploadPic;
	private String mPicPathString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_student_detail_info);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(getString(R.string.add_student));

		// init must run after setContentView, because every findViewById call in it depends on the
		// inflated layout.
		init();
	}

	@Override
	protected void init() {
		// An extra that is absent comes back as null, which is then passed straight to setText.
		String nameString = this.getIntent().getStringExtra("name");
		String parentPhoneString = this.getIntent().getStringExtra("parentPhone");
		mRelationshipString = getString(R.string.mother);
		mGenderString = "1";
		// Default birthday. showBirthdayDialog later parses this same text to preset the picker.
		mBirthdayString = "2012-01-01";
		mUploadPic = new UploadPic(this);
		mBirthdayTextView = (TextView) this.findViewById(R.id.birthdayTextView);
		mBirthdayTextView.setText(mBirthdayString);

		mGenderTextView = (TextView) this.findViewById(R.id.sexTextView);
		// With the default "1" this always shows prince. The else branch covers only the other
		// valid code "2".
		if ("1".equals(mGenderString)) {
			mGenderTextView.setText(getString(R.string.prince));
		} else if ("2".equals(mGenderString)) {
			mGenderTextView.setText(getString(R.string.princess));
		}

		mRelationshipStudentTextView = (TextView) this.findViewById(R.id.relationshipStudentTextView);
		mRelationshipStudentTextView.setText(mRelationshipString);

		mHeadImageView = (ImageView) this.findViewById(R.id.headImageView);
		mNameEditText = (EditText) this.findViewById(R.id.nameEditText);
		mNameEditText.setText(nameString);
		mParentPhoneEditText = (EditText) this.findViewById(R.id.parentPhoneEditText);
		mParentPhoneEditText.setText(parentPhoneString);

		// Listeners are attached last because they capture views that must already be found above.
		setListener();
	}

	@Override
	protected void setListener() {
		// setFilters replaces the whole filter array, so any filters the layout put on this field
		// are dropped.
		mNameEditText.setFilters(new InputFilter[] { new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Returning "" discards the inserted text and returning source keeps it as typed,
				// so only an insertion equal to a lone newline is blocked.
				if (source.equals("\n"))
					return "";
				else
					return source;
			}
		} });

		mParentPhoneEditText.setFilters(new InputFilter[] { new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				if (source.equals("\n"))
					return "";
				else
					return source;
			}
		} });

		mHeadImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 相片
				mUploadPic.doPickPhotoAction();
			}
		});

		// Stores the path and request code for later use by cancel, then shows the picture and
		// encodes it.
		mUploadPic.setOnGetPicSucceed(new OnGetPicSucceed() {

			@Override
			public void onGetPicSucceed(String picPathString, int requestCode) {
				mPicPathString = picPathString;
				mRequestCode = requestCode;
				setHeadImageView(picPathString);
			}
		});

		Button nextButton = (Button) this.findViewById(R.id.nextButton);
		nextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 下一步
				addStudent();
			}
		});

		ViewGroup relationshipStudentLayout = (ViewGroup) this.findViewById(R.id.relationshipStudentLayout);
		relationshipStudentLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关系
				relationshipDialog();
			}
		});

		ViewGroup sexLayout = (ViewGroup) this.findViewById(R.id.sexLayout);
		sexLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 性别
				showGenderDialog();
			}
		});

		ViewGroup birthdayLayout = (ViewGroup) this.findViewById(R.id.birthdayLayout);
		birthdayLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 生日
				showBirthdayDialog();
			}
		});
	}

	/**
	 * 显示生日选择对话框
	 */
	private void showBirthdayDialog() {
		CustomDatePickerDialog customDatePickerDialog = new CustomDatePickerDialog(mContext, R.style.DialogFromDownToUp);
		try {
			// Parses the current text to preset the picker, e.g. "2012-01-01" gives year 2012,
			// month 0 and day 1. The month is decremented because the picker counts months from 0.
			String[] strings = mBirthdayTextView.getText().toString().split("-");
			int year = Integer.parseInt(strings[0]);
			int monthOfYear = Integer.parseInt(strings[1]) - 1;
			int dayOfMonth = Integer.parseInt(strings[2]);
			// Any parse failure is swallowed, so the dialog simply opens with its own default
			// date.
			customDatePickerDialog.init(year, monthOfYear, dayOfMonth, null);
		} catch (Exception e) {
		}
		customDatePickerDialog.setOkButton(getString(R.string.confirm), 0, new DatePickerListener() {

			@Override
			public void onClick(View v, int year, int monthOfYear, int dayOfMonth) {
				// Converts back to 1-based months and pads both parts to two digits. For example,
				// picker values 2015, 2, 5 become "2015-03-05".
				monthOfYear += 1;
				String tempMonthString = monthOfYear + "";
				String tempDayString = dayOfMonth + "";
				if (monthOfYear < 10) {
					tempMonthString = "0" + tempMonthString;
				}
				if (dayOfMonth < 10) {
					tempDayString = "0" + tempDayString;
				}
				String tempString = year + "-" + tempMonthString + "-" + tempDayString;
				// 判断选择的出日期不能大于当前日期
				Calendar curCalendar = Calendar.getInstance();
				// Today is formatted and re-parsed as "yyyy-MM-dd", so both calendars sit at the
				// start of their day and can be compared by date only.
				curCalendar.setTimeInMillis(DateUtils.getDateMillis(DateUtils.getCurrentDate("yyyy-MM-dd"), "yyyy-MM-dd"));
				Calendar selCalendar = Calendar.getInstance();
				selCalendar.setTimeInMillis(DateUtils.getDateMillis(tempString, "yyyy-MM-dd"));
				// Today and earlier dates are accepted. A future date leaves the old birthday in
				// place and shows a toast.
				if (selCalendar.compareTo(curCalendar) <= 0) {
					mBirthdayTextView.setText(tempString);
					mBirthdayString = tempString;
				} else {
					HandlerToastUI.getHandlerToastUI(mContext, getString(R.string.please_set_the_correct_birthday));
				}
			}
		});
		// The cancel listener does nothing, so the birthday stays unchanged.
		customDatePickerDialog.setCancelButton(getString(R.string.cancel), 0, new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		customDatePickerDialog.show();
	}

	/**
	 * 显示关系选择对话框
	 */
	private void relationshipDialog() {
		CustomListDialog customListDialog = CustomListDialog.getCustomListDialog(mContext, R.style.DialogFromDownToUp);
		// Declared final so the item listener can map the clicked position back to its item. The
		// order is father, mother, grandpa, grandma, other.
		final List<CustomListDialogItem> customListDialogItems = new ArrayList<CustomListDialogItem>();
		CustomListDialogItem customListDialogItem1 = new CustomListDialogItem();
		customListDialogItem1.text = getString(R.string.father);
		customListDialogItem1.textColor = getResources().getColor(R.color.btn_bg_blue);
		customListDialogItem1.textSize = 18;
		customListDialogItems.add(customListDialogItem1);
		CustomListDialogItem customListDialogItem2 = new CustomListDialogItem();
		customListDialogItem2.text = getString(R.string.mother);
		customListDialogItem2.textColor = getResources().getColor(R.color.btn_bg_blue);
		customListDialogItem2.textSize = 18;
		customListDialogItems.add(customListDialogItem2);
		CustomListDialogItem customListDialogItem3 = new CustomListDialogItem();
		customListDialogItem3.text = getString(R.string.grandpa);
		customListDialogItem3.textColor = getResources().getColor(R.color.btn_bg_blue);
		customListDialogItem3.textSize = 18;
		customListDialogItems.add(customListDialogItem3);
		CustomListDialogItem customListDialogItem4 = new CustomListDialogItem();
		customListDialogItem4.text = getString(R.string.grandma);
		customListDialogItem4.textColor = getResources().getColor(R.color.btn_bg_blue);
		customListDialogItem4.textSize = 18;
		customListDialogItems.add(customListDialogItem4);
		CustomListDialogItem customListDialogItem5 = new CustomListDialogItem();
		customListDialogItem5.text = getString(R.string.other);
		customListDialogItem5.textColor = getResources().getColor(R.color.btn_bg_blue);
		customListDialogItem5.textSize = 18;
		customListDialogItems.add(customListDialogItem5);

		customListDialog.setMessage(customListDialogItems);
		customListDialog.setTitle(getString(R.string.relationship));

		customListDialog.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CustomListDialogItem customListDialogItem = customListDialogItems.get(position);
				mRelationshipString = customListDialogItem.text;
				mRelationshipStudentTextView.setText(customListDialogItem.text);
			}
		});
		customListDialog.show();
	}

	/**
	 * 显示性别选择对话框
	 */
	private void showGenderDialog() {
		CustomListDialog customListDialog = CustomListDialog.getCustomListDialog(mContext, R.style.DialogFromDownToUp);
		// Position 0 is prince and position 1 is princess, which matches gender codes "1" and "2".
		final List<CustomListDialogItem> customListDialogItems = new ArrayList<CustomListDialogItem>();
		CustomListDialogItem customListDialogItem1 = new CustomListDialogItem();
		customListDialogItem1.text = getString(R.string.prince);
		customListDialogItem1.textColor = getResources().getColor(R.color.btn_bg_blue);
		customListDialogItem1.textSize = 18;
		customListDialogItems.add(customListDialogItem1);
		CustomListDialogItem customListDialogItem2 = new CustomListDialogItem();
		customListDialogItem2.text = getString(R.string.princess);
		customListDialogItem2.textColor = getResources().getColor(R.color.btn_bg_blue);
		customListDialogItem2.textSize = 18;
		customListDialogItems.add(customListDialogItem2);

		customListDialog.setMessage(customListDialogItems);
		customListDialog.setTitle(getString(R.string.gender));

		customListDialog.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					mGenderTextView.setText(getString(R.string.prince));
				} else if (1 == position) {
					mGenderTextView.setText(getString(R.string.princess));
				}
				// The code is derived from the index, e.g. tapping princess at position 1 stores
				// "2".
				mGenderString = (position + 1) + "";
			}
		});
		customListDialog.show();
	}

	/**
	 * 显示选中的头像, 并保存其Base64数据和扩展名
	 * 
	 * @param picPathString 图片路径
	 */
	private void setHeadImageView(String picPathString) {
		// The Base64 data and the extension are kept only when PictureUtil returns data. If it
		// returns null, both are cleared, so no earlier picture is sent with the student.
		String picBase64String = PictureUtil.getPicString(picPathString, 512);
		if (null != picBase64String) {
			mPicBase64String = picBase64String;
			// Takes the text after the last dot, e.g. "/sdcard/a.jpg" gives "jpg". When there is
			// no dot, lastIndexOf returns -1 and the whole path is used.
			mFextString = picPathString.substring(picPathString.lastIndexOf(".") + 1);
		} else {
			mPicBase64String = null;
			mFextString = null;
		}

		// The file URI is decoded back to plain characters, and the no-cache display options are
		// used.
		ImageLoader.getInstance().displayImage(Uri.decode(Uri.fromFile(new File(picPathString)).toString()), mHeadImageView, mApplication.mNoCacheDisplayImageOptions, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (imageUri.startsWith("http://")) {
					mHeadImageView.setImageBitmap(loadedImage);
				} else if (imageUri.startsWith("file:///")) {
					ImageUtil.setRotaingImageBitmap(imageUri.replace("file:///", "/"), loadedImage, mHeadImageView);
				} else {
					ImageUtil.setRotaingImageBitmap(imageUri, loadedImage, mHeadImageView);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// UploadPic gets the result first so it can finish its own photo picking, whatever the
		// request code.
		if (mUploadPic != null) {
			mUploadPic.onActivityResult(requestCode, resultCode, data);
		}
		switch (requestCode) {
		// Request code 0 is the AddStudentRelevanceParentActivity started in addStudent. When it
		// returns OK, RESULT_OK is passed up and this screen closes; any other result leaves it
		// open.
		case 0:
			switch (resultCode) {
			case RESULT_OK:
				setResult(RESULT_OK);
				cancel();
				break;
			}
		}
	}

	/**
	 * 添加学生
	 */
	private void addStudent() {
		// All values are read at tap time, so they reflect the latest dialog choices and edits.
		NetworkClient.getNetworkClient().PostRequest(new AddStudentRequest(mContext, mRelationshipString, mNameEditText.getText().toString(), mParentPhoneEditText.getText().toString(),
				mGenderString, mBirthdayString, mPicBase64String), new AddStudentResponse() {

			@Override
			public void onResponse(ResponseHandlerInterface responseHandlerInterface) {
				// Code "1" means success. student.key then selects between linking a parent on the
				// next screen ("1") and a finished addition ("2").
				if ("1".equals(code)) {
					// 1:关联到新用户
					if ("1".equals(student.key)) {
						Intent intent = new Intent(mContext, AddStudentRelevanceParentActivity.class);
						intent.putExtra("name", mNameEditText.getText().toString());
						intent.putExtra("parentPhone", mParentPhoneEditText.getText().toString());
						intent.putExtra("sex", mGenderString);
						intent.putExtra("birthday", mBirthdayString);
						intent.putExtra("picbase64", mPicBase64String);
						intent.putExtra("fext", mFextString);
						intent.putExtra("Student", student);
						// Started with request code 0, which onActivityResult uses to close this
						// screen when that activity succeeds.
						startActivityForResult(intent, 0);
					}
					// 2:添加成功
					else if ("2".equals(student.key)) { 
						// Added to the shared list before finishing, so the caller sees the new
						// student when it receives RESULT_OK.
						mApplication.mStudentList.add(student);
						setResult(RESULT_OK);
						cancel();
						HandlerToastUI.getHandlerToastUI(mContext, getString(R.string.add_successfully));
					}
					// Logs the student for every code "1" response, including keys other than "1"
					// and "2".
					DebugLog.logI(student.toString());
				} else if ("-3".equals(code)) {
					HandlerToastUI.getHandlerToastUI(mContext, "该学生已存在机构中");
				} else if ("-4".equals(code)) {
					HandlerToastUI.getHandlerToastUI(mContext, "不是老师操纵");
				} else if ("-2".equals(code)) {
					HandlerToastUI.getHandlerToastUI(mContext, "性别或生日姓名不能为空");
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean onOptionsItemSelected = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home goes through cancel so a camera picture is deleted, then the default handling
			// still runs.
			cancel();
			onOptionsItemSelected = super.onOptionsItemSelected(item);
			break;
		default:
			onOptionsItemSelected = super.onOptionsItemSelected(item);
		}
		return onOptionsItemSelected;
	}

	private void cancel() {
		// The picture file is removed only when mRequestCode, the code UploadPic last passed to
		// onGetPicSucceed, is CAMERA_WITH_DATA. Any other code leaves the file in place; the field stays 0
		// until a picture has been picked.
		if (UploadPic.CAMERA_WITH_DATA == mRequestCode) {
			mUploadPic.removePicture(mPicPathString);
		}
		// Finishes with whatever result was set before, which is the default when no setResult
		// call preceded it.
		finish();
	}
}
