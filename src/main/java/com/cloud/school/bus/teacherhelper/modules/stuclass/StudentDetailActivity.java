/*
 * Shows one student's details and lets a teacher edit the nickname, real name, gender, birthday
 * and avatar, reset the parent's password, or remove the student from the class. The caller passes
 * a Student and its list index as extras. init fills the views from that Student, then setListener
 * wires each row to a dialog, a name-editing screen or the photo picker. Every edit is sent to the
 * server first, and the local Student and its view change only when the response code is "1". Any
 * success sets mResultCode to RESULT_OK, and cancel then returns the Student and index so the
 * caller can refresh its list.
 */
package com.cloud.school.bus.teacherhelper.modules.stuclass;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.support.jhf.debug.DebugLog;
import com.android.support.jhf.handlerui.HandlerPostUI;
import com.android.support.jhf.handlerui.HandlerToastUI;
import com.android.support.jhf.network.BaseErrorListener;
import com.android.support.jhf.network.NetworkClient;
import com.android.support.jhf.network.loopj.android.http.ResponseHandlerInterface;
import com.android.support.jhf.universalimageloader.core.ImageLoader;
import com.android.support.jhf.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.android.support.jhf.utils.DateUtils;
import com.android.support.jhf.utils.ImageUtil;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.activity.BaseActivity;
import com.cloud.school.bus.teacherhelper.base.dialog.CustomAlertDialog;
import com.cloud.school.bus.teacherhelper.base.dialog.CustomDatePickerDialog;
import com.cloud.school.bus.teacherhelper.base.dialog.CustomListDialog;
import com.cloud.school.bus.teacherhelper.base.uploadpic.UploadPic;
import com.cloud.school.bus.teacherhelper.base.utils.PictureUtil;
import com.cloud.school.bus.teacherhelper.entitys.Student;
import com.cloud.school.bus.teacherhelper.protocol.accountrelevant.ResetParentsPasswordRequest;
import com.cloud.school.bus.teacherhelper.protocol.accountrelevant.ResetParentsPasswordResponse;
import com.cloud.school.bus.teacherhelper.protocol.classmanage.InClassRequest;
import com.cloud.school.bus.teacherhelper.protocol.classmanage.InClassResponse;
import com.cloud.school.bus.teacherhelper.protocol.classstudent.ModifyAvatarRequest;
import com.cloud.school.bus.teacherhelper.protocol.classstudent.ModifyAvatarResponse;
import com.cloud.school.bus.teacherhelper.protocol.classstudent.ModifyStudentInfoRequest;
import com.cloud.school.bus.teacherhelper.protocol.classstudent.ModifyStudentInfoResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;

/**
 * The screen is driven by one Student taken from the intent and changed in place as edits succeed.
 * mResultCode records whether any change reached the server, so that leaving the screen can report
 * it back to the caller.
 */
public class StudentDetailActivity extends BaseActivity {
    /**
     * Position of this student in the caller's list. It is echoed back in the result and used to
     * remove the entry from mApplication.mStudentList when the student leaves the class.
     */
    private int mIndex = 0;
    /**
     * Stays RESULT_CANCELED until an edit, avatar upload or removal succeeds. cancel sets a result
     * only when it is RESULT_OK, so a screen with no saved changes finishes without calling
     * setResult.
     */
    private int mResultCode = RESULT_CANCELED;
    /**
     * Taken from the "student" extra and required to be non-null, since init reads its fields
     * without a check. Success callbacks update its fields so that the object returned to the
     * caller matches what the server saved.
     */
    private Student mStudent;
    /**
     * Created in init before setListener runs, because setListener registers the picture callback
     * on it and onActivityResult forwards every result to it.
     */
    private UploadPic mUploadPic;
    private ImageView mHeadImageView;
    private TextView mNickNameTextView;
    private TextView mTrueNameTextView;
    private TextView mGenderTextView;
    private TextView mBirthdayTextView;

    /**
     * The content view must be set before init, because init looks up every view by id and ends by
     * calling setListener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_student_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(getString(R.string.detail_student_info));

        init();
    }

    /**
     * Reads the intent extras, fills each row from mStudent and then attaches the listeners.
     * Missing optional text falls back to a placeholder, and an empty birthday falls back to
     * today's date for display only; nothing is saved for it.
     */
    @Override
    protected void init() {
        mStudent = (Student) getIntent().getSerializableExtra("student");
        mIndex = getIntent().getIntExtra("index", 0);

        mUploadPic = new UploadPic(this);

        mHeadImageView = (ImageView) findViewById(R.id.headImageView);
        // The avatar is loaded only when a URL is present; otherwise the layout's default image
        // stays.
        if (!TextUtils.isEmpty(mStudent.avatar)) {
            ImageLoader.getInstance().displayImage(mStudent.avatar, mHeadImageView, mApplication.mCacheDisplayImageOptions,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            ImageView imageView = (ImageView) view;
                            if (imageUri.startsWith("http://")) {
                                imageView.setImageBitmap(loadedImage);
                            } else if (imageUri.startsWith("file:///")) {
                                ImageUtil.setRotaingImageBitmap(imageUri.replace("file:///", "/"), loadedImage, imageView);
                            } else {
                                ImageUtil.setRotaingImageBitmap(imageUri, loadedImage, imageView);
                            }
                        }
                    });
        }
        mNickNameTextView = (TextView) findViewById(R.id.nickNameTextView);
        mNickNameTextView.setText(mStudent.enname);
        mTrueNameTextView = (TextView) findViewById(R.id.nameTextView);
        mTrueNameTextView.setText(mStudent.cnname);

        mGenderTextView = (TextView) findViewById(R.id.genderTextView);
        // Sex "1" maps to the prince label and "2" to princess, the same values showGenderDialog
        // sends. Any other value leaves the layout's default text.
        if ("1".equals(mStudent.sex))
            mGenderTextView.setText(getString(R.string.prince));
        else if ("2".equals(mStudent.sex))
            mGenderTextView.setText(getString(R.string.princess));

        mBirthdayTextView = (TextView) findViewById(R.id.birthdayTextView);
        // Today's date in yyyy-MM-dd form is shown when no birthday is stored. showBirthdayDialog
        // later parses this text to seed the picker.
        if (!TextUtils.isEmpty(mStudent.birthday))
            mBirthdayTextView.setText(mStudent.birthday);
        else
            mBirthdayTextView.setText(DateUtils.getCurrentDate("yyyy-MM-dd"));

        TextView parentsAccountTextView = (TextView) findViewById(R.id.parentsAccountTextView);
        parentsAccountTextView.setText(mStudent.username);

        // The password row always shows a fixed literal and never reads the student's data. It
        // matches the value that the reset dialog describes.
        TextView parentsPasswordTextView = (TextView) findViewById(R.id.parentsPasswordTextView);
        parentsPasswordTextView.setText("111111");

        TextView parentPhoneTextView = (TextView) findViewById(R.id.parentPhoneTextView);
        parentPhoneTextView.setText(mStudent.mobile);

        TextView notesTextView = (TextView) findViewById(R.id.notesTextView);
        // An empty allergy note shows a placeholder. The reminders row below applies the same
        // rule, with an explicit null check.
        if (TextUtils.isEmpty(mStudent.allerynotes)) {
            notesTextView.setText("无");
        } else {
            notesTextView.setText(mStudent.allerynotes);
        }

        TextView reminderTextView = (TextView) findViewById(R.id.reminderTextView);
        if (mStudent.reminders != null && !mStudent.reminders.equals("")) {
            reminderTextView.setText(mStudent.reminders);
        } else {
            reminderTextView.setText("无");
        }

        TextView tutionStatusTextView = (TextView) findViewById(R.id.tutionStatusTextView);
        // These defaults mean that a missing or unparsable orderendtime falls through to the "not
        // yet in service" branch, because the catch below swallows the parse error.
        long orderendtime = 0;
        boolean isInService = false;
        try {
            // orderendtime is in seconds and is multiplied by 1000 to get milliseconds; for
            // example "86400" becomes 86400000.
            orderendtime = Long.parseLong(mStudent.orderendtime) * 1000;
            Calendar ItemTimeCalendar = Calendar.getInstance();//日历对象
            // Both times are formatted to yyyy-MM-dd and parsed back, which drops the time of day,
            // so only calendar days are compared.
            ItemTimeCalendar.setTimeInMillis(DateUtils.getDateMillis(DateUtils.dateFormat(orderendtime, "yyyy-MM-dd"), "yyyy-MM-dd"));
            Calendar curCalendar = Calendar.getInstance();
            curCalendar.setTimeInMillis(DateUtils.getDateMillis(DateUtils.dateFormat(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd"));
            // In service only while today is strictly before the end day. On the end day itself,
            // compareTo returns 0 and the status shows as not in service.
            isInService = curCalendar.compareTo(ItemTimeCalendar) < 0;
        }
        catch (Exception e) {
        }
        // The orderendtime > 0 check also catches a zero or negative value that parsed without
        // error.
        if (orderendtime > 0 && isInService) {
            tutionStatusTextView.setText(mContext.getString(R.string.in_service));
            tutionStatusTextView.setTextColor(Color.BLACK);
        } else {
            tutionStatusTextView.setText(mContext.getString(R.string.not_yet_in_service));
            tutionStatusTextView.setTextColor(Color.RED);
        }

        // Called last so that every view and mUploadPic already exist when listeners are attached.
        setListener();
    }

    /**
     * Both name rows open ModifyNickNameActivity with request code 0. The "flag" extra (0 for
     * nickname, 1 for real name) travels there and back, and onActivityResult uses it to choose
     * which field to save.
     */
    @Override
    protected void setListener() {
        Button resetParentsPasswordButton = (Button) findViewById(R.id.resetParentsPasswordButton);
        resetParentsPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetParentsPasswordDialog();
            }
        });

        // Flag 1 edits the real name (cnname), and the current value is passed as the hint.
        ViewGroup nameLayout = (ViewGroup) findViewById(R.id.nameLayout);
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ModifyNickNameActivity.class);
                intent.putExtra("flag", 1);
                intent.putExtra("hint", mStudent.cnname);
                startActivityForResult(intent, 0);
            }
        });

        ViewGroup modifyLayout = (ViewGroup) findViewById(R.id.modifyLayout);
        modifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到选择照片界面
                mUploadPic.doPickPhotoAction(getString(R.string.modify_avator));
            }
        });

        // Once the picker returns a file path, modifyAvatar uploads it. The request code is passed
        // along because for one code the file is deleted after the upload.
        mUploadPic.setOnGetPicSucceed(new UploadPic.OnGetPicSucceed() {
            @Override
            public void onGetPicSucceed(String picPathString, int requestCode) {
                modifyAvatar(picPathString, requestCode);
            }
        });

        // Flag 0 edits the nickname (enname).
        ViewGroup nickNameLayout = (ViewGroup) findViewById(R.id.nickNameLayout);
        nickNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ModifyNickNameActivity.class);
                intent.putExtra("flag", 0);
                intent.putExtra("hint", mStudent.enname);
                startActivityForResult(intent, 0);
            }
        });

        ViewGroup genderLayout = (ViewGroup) findViewById(R.id.genderLayout);
        genderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGenderDialog();
            }
        });

        ViewGroup birthdayLayout = (ViewGroup) findViewById(R.id.birthdayLayout);
        birthdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthdayDialog();
            }
        });
    }

    /**
     * Asks for confirmation before resetting. Only the left (confirm) button sends the request;
     * the right button's listener is empty.
     */
    private void resetParentsPasswordDialog() {
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext, R.style.CustomAlertDialog);
        customAlertDialog.setTitleMessage(getString(R.string.tips), Color.BLACK);
        customAlertDialog.setMessage(getString(R.string.reset_parent_password_to_111111));
        customAlertDialog.setLeftButton(getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetParentsPassword();
            }
        });
        customAlertDialog.setRightButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        customAlertDialog.show();
    }

    /**
     * Posts the reset for mStudent.parentid. Only code "1" shows the success toast; "-2" and "-3"
     * show their own messages, and any other code shows nothing.
     */
    private void resetParentsPassword() {
        NetworkClient.getNetworkClient().PostRequest(new ResetParentsPasswordRequest(mContext, mStudent.parentid), new ResetParentsPasswordResponse() {
            @Override
            public void onResponse(ResponseHandlerInterface handler) {
                if ("1".equals(code)) {
                    HandlerToastUI.getHandlerToastUI(mContext, getString(R.string.password_has_been_reset_to_111111));
                } else if ("-2".equals(code)){
                    HandlerToastUI.getHandlerToastUI(mContext, "参数不能为空");
                } else if ("-3".equals(code)){
                    HandlerToastUI.getHandlerToastUI(mContext, "该家长不存在");
                }
            }
        });
    }

    private void setHeadImageView(String picPathString) {
        ImageLoader.getInstance().displayImage(Uri.decode(Uri.fromFile(new File(picPathString)).toString()), mHeadImageView,
                mApplication.mStudentCacheDisplayImageOptions, new SimpleImageLoadingListener() {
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
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.detail_student_info_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home (up) button goes through cancel(false) so that edits are reported exactly as with
     * the back key. The remove action asks to confirm leaving with type "1".
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                cancel(false);
                break;
            case R.id.action_remove_student:
                inClassDialog("1");
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The confirmation message replaces the "%@" placeholder in the string resource with the
     * student's real name, padded by a space on each side.
     */
    private void inClassDialog(final String type) {
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext, R.style.CustomAlertDialog);
        customAlertDialog.setTitleMessage(getString(R.string.tips), Color.BLACK);
        customAlertDialog.setMessage(getString(R.string.has_x_left_the_class).replace("%@", (" " + mStudent.cnname + " ")));
        customAlertDialog.setLeftButton(getString(R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inClass(type);
            }
        });
        customAlertDialog.setRightButton(getString(R.string.no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        customAlertDialog.show();
    }

    /**
     * Sends the student id, student uid and type as a GET request. On code "1" with type "1" the
     * student is dropped from the shared list at mIndex, and the screen closes with RESULT_OK and
     * no extras. Code "-2" shows a message that depends on type.
     */
    private void inClass(final String type) {
        NetworkClient.getNetworkClient().GetRequest(new InClassRequest(mContext, mStudent.studentid, mStudent.uid_student, type), new InClassResponse() {
            @Override
            public void onResponse(ResponseHandlerInterface handler) {
                if ("1".equals(code)) {
                    if ("1".equals(type)) {
                        HandlerToastUI.getHandlerToastUI(mContext, getString(R.string.leave_successful));

                        // The shared list is changed here, so the caller must have passed the
                        // index that matches mApplication.mStudentList. A wrong index removes
                        // another student or throws.
                        mApplication.mStudentList.remove(mIndex);
                        mResultCode = RESULT_OK;
                        // cancel(true) leaves out the index and student extras, because the entry
                        // no longer exists in the list.
                        cancel(true);
                    } else if ("0".equals(type)) {
                        HandlerToastUI.getHandlerToastUI(mContext, "调班成功");
                    }
                } else if ("-3".equals(code)){
                    HandlerToastUI.getHandlerToastUI(mContext, "studentid 为空");
                } else if ("-5".equals(code)){
                    HandlerToastUI.getHandlerToastUI(mContext, "studentuid 为空");
                } else if ("-2".equals(code)){
                    if ("1".equals(type)) {
                        HandlerToastUI.getHandlerToastUI(mContext, "该学生不在本班级");
                    } else if ("0".equals(type)) {
                        HandlerToastUI.getHandlerToastUI(mContext, "该学生已在本班级");
                    }
                }
            }
        });
    }

    /**
     * Every result goes to mUploadPic first, so photo-pick results are handled there. Request code
     * 0 belongs to the name editor, and it is used only when the result is RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mUploadPic != null)
            mUploadPic.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 0:
                switch (resultCode) {
                    case RESULT_OK:
                        final String nameString = data.getStringExtra("name");
                        int flag = data.getIntExtra("flag", 0);
                        // Flag 0 sends the new name as enname, the last text argument. Flag 1
                        // sends it as cnname, the first argument. The other text fields are sent
                        // as empty strings. The local Student and its label change only in the
                        // success Runnable.
                        if (flag == 0) {
                            modifyStudentInfo("", "", "", mStudent.studentid, mStudent.uid_student, nameString,
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            mResultCode = RESULT_OK;
                                            mStudent.enname = nameString;
                                            mNickNameTextView.setText(nameString);
                                        }
                                    });
                        } else if (1 == flag) {
                            modifyStudentInfo(nameString, "", "", mStudent.studentid, mStudent.uid_student, "",
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            mResultCode = RESULT_OK;
                                            mStudent.cnname = nameString;
                                            mTrueNameTextView.setText(nameString);
                                        }
                                    });
                        }
                        break;
                    default:
                        break;
                }
            default:
                break;
        }
    }

    /**
     * Seeds the picker from the birthday text and, on confirm, saves the chosen day if it is not
     * in the future. The stored birthday and derived age change only after the server accepts the
     * change.
     */
    private void showBirthdayDialog() {
        final CustomDatePickerDialog customDatePickerDialog = new CustomDatePickerDialog(mContext, R.style.DialogFromDownToUp);
        try {
            // The text is split on "-" into year, month and day. If any part is missing or not a
            // number, the catch leaves the picker at its own default date.
            String[] birthdayStrings = mBirthdayTextView.getText().toString().split("-");
            int year = Integer.parseInt(birthdayStrings[0]);
            // One is subtracted because the picker takes a zero-based month, while the text uses 1
            // to 12. The confirm callback adds it back.
            int monthOfYear = Integer.parseInt(birthdayStrings[1]) - 1;
            int dayOfMonth = Integer.parseInt(birthdayStrings[2]);
            customDatePickerDialog.init(year, monthOfYear, dayOfMonth, null);
        }
        catch (Exception e){
        }
        customDatePickerDialog.setOkButton(getString(R.string.confirm), 0, new CustomDatePickerDialog.DatePickerListener() {
            @Override
            public void onClick(View v, final int year, final int monthOfYear, final int dayOfMonth) {
                // Month and day are zero-padded to two digits. For example, monthOfYear 2 and
                // dayOfMonth 5 become "03" and "05", so the result matches the yyyy-MM-dd format
                // used everywhere else.
                int tempMonth = monthOfYear + 1;
                String tempMonthString = "" + tempMonth;
                String tempDayString = "" + dayOfMonth;
                if (tempMonth < 10 )
                    tempMonthString = "0" + tempMonthString;
                if (dayOfMonth < 10 )
                    tempDayString = "0" + tempDayString;

                final String tempString =  year + "-" + tempMonthString + "-" + tempDayString;

                // Today's and the chosen date are both parsed from yyyy-MM-dd strings at midnight,
                // so the comparison below works on whole days.
                final Calendar curCalendar = Calendar.getInstance();//获得当前日历对象（当年月日都是当前的）
                curCalendar.setTimeInMillis(DateUtils.getDateMillis(DateUtils.getCurrentDate("yyyy-MM-dd"), "yyyy-MM-dd"));
                final Calendar selCalendar = Calendar.getInstance();
                selCalendar.setTimeInMillis(DateUtils.getDateMillis(tempString, "yyyy-MM-dd"));

                // Today or any earlier day is accepted; a later day only shows a toast, and no
                // request is sent.
                if (selCalendar.compareTo(curCalendar) <= 0) {
                    modifyStudentInfo("", "", tempString, mStudent.studentid, mStudent.uid_student, "",
                            new Runnable() {
                                @Override
                                public void run() {
                                    mResultCode = RESULT_OK;

                                    mStudent.birthday = tempString;
                                    // Age is the years between the two dates, one less while this
                                    // year's birthday is still to come, clamped at 0. It is stored
                                    // as a string on mStudent so that the caller receives it with
                                    // the result.
                                    int age = 0;
                                    try {
                                        age = curCalendar.get(Calendar.YEAR) - selCalendar.get(Calendar.YEAR);
                                        if (curCalendar.get(Calendar.MONTH) * 100 + curCalendar.get(Calendar.DAY_OF_MONTH)
                                                < selCalendar.get(Calendar.MONTH) * 100 + selCalendar.get(Calendar.DAY_OF_MONTH))
                                            age--;
                                        if (age < 0)
                                            age = 0;
                                    }
                                    catch (Exception e) {
                                    }
                                    mStudent.age = "" + age;
                                    mBirthdayTextView.setText(tempString);
                                }
                            });
                }
                else {
                    HandlerToastUI.getHandlerToastUI(mContext, getString(R.string.please_set_the_correct_birthday));
                }
            }
        });
        customDatePickerDialog.setCancelButton(getString(R.string.cancel), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        customDatePickerDialog.show();
    }

    /**
     * Offers two choices in a fixed order. Position 0 sends sex "1" (prince) and position 1 sends
     * "2" (princess), which are the codes init reads back. Both branches pass only the sex and
     * leave the other fields empty.
     */
    private void showGenderDialog() {
        CustomListDialog customListDialog = CustomListDialog.getCustomListDialog(mContext, R.style.DialogFromDownToUp);
        List<CustomListDialog.CustomListDialogItem> customListDialogItems = new ArrayList<CustomListDialog.CustomListDialogItem>();
        CustomListDialog.CustomListDialogItem customListDialogItem1 = new CustomListDialog.CustomListDialogItem();
        customListDialogItem1.text = getString(R.string.prince);
        customListDialogItem1.textColor = getResources().getColor(R.color.btn_bg_blue);
        customListDialogItem1.textSize = 18;
        customListDialogItems.add(customListDialogItem1);
        CustomListDialog.CustomListDialogItem customListDialogItem2 = new CustomListDialog.CustomListDialogItem();
        customListDialogItem2.text = getString(R.string.princess);
        customListDialogItem2.textColor = getResources().getColor(R.color.btn_bg_blue);
        customListDialogItem2.textSize = 18;
        customListDialogItems.add(customListDialogItem2);
        customListDialog.setMessage(customListDialogItems);
        customListDialog.setTitle(getString(R.string.gender));
        customListDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (position == 0) {
                    modifyStudentInfo("", "" + (position + 1), "", mStudent.studentid, mStudent.uid_student, "",
                            new Runnable() {
                                @Override
                                public void run() {
                                    mResultCode = RESULT_OK;

                                    // The value is rebuilt from position so that mStudent.sex
                                    // matches the string that was sent.
                                    mStudent.sex = "" + (position + 1);
                                    mGenderTextView.setText(getString(R.string.prince));
                                }
                            });
                } else if (1 == position) {
                    modifyStudentInfo("", "" + (position + 1), "", mStudent.studentid, mStudent.uid_student, "",
                            new Runnable() {
                                @Override
                                public void run() {
                                    mResultCode = RESULT_OK;

                                    mStudent.sex = "" + (position + 1);
                                    mGenderTextView.setText(getString(R.string.princess));
                                }
                            });
                }
            }
        });
        customListDialog.show();
    }

    /**
     * Encodes the picked image with PictureUtil.getPicString and a limit of 512, then uploads it
     * with its extension and the encoded length. If the encoding returns null, nothing is sent and
     * no callback runs.
     */
    private void modifyAvatar(final String picPathString, final int requestCode) {
        String picBase64String = PictureUtil.getPicString(picPathString, 512);
        if (picBase64String != null) {
            // The extension is the text after the last dot; for example "/x/y.jpg" gives "jpg". A
            // path with no dot gives the whole path, since lastIndexOf returns -1.
            String fext = picPathString.substring(picPathString.lastIndexOf(".") + 1);
            // fsize is the length of the encoded string, not the size of the file on disk.
            String fsize = "" + picBase64String.length();

            NetworkClient.getNetworkClient().PostRequest(new ModifyAvatarRequest(mContext, picBase64String, fext, fsize, mStudent.studentid), new ModifyAvatarResponse() {
                        @Override
                        public void onResponse(ResponseHandlerInterface handler) {
                            // for request code CAMERA_WITH_DATA the picture file is removed once the upload has finished
                            if (UploadPic.CAMERA_WITH_DATA == requestCode) {
                                mUploadPic.removePicture(picPathString);
                            }
                            // On code "1", the new avatarUrl is shown with the no-cache options so
                            // that an older cached image at a reused URL is not displayed. It is
                            // also stored on mStudent and marks the result as changed.
                            if ("1".equals(code)) {
                                HandlerPostUI.getHandlerPostUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        ImageLoader.getInstance().displayImage(avatarUrl, mHeadImageView, mApplication.mNoCacheDisplayImageOptions, new SimpleImageLoadingListener() {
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
                                });
                                HandlerToastUI.getHandlerToastUI(mContext, getString(R.string.successful));
                                DebugLog.logI("avatarUrl : " + avatarUrl);
                                // mStudent.avatar is set here, outside the posted Runnable, so it
                                // may change before the image has been displayed.
                                mStudent.avatar = avatarUrl;
                                mResultCode = RESULT_OK;
                            }
                            else if ("-36".equals(code)) {
                                HandlerToastUI.getHandlerToastUI(mContext, "学生id为空");
                            }
                            else if ("-40".equals(code)) {
                                HandlerToastUI.getHandlerToastUI(mContext, "文件流为空");
                            }
                            else if ("-42".equals(code)) {
                                HandlerToastUI.getHandlerToastUI(mContext, "文件已存在");
                            }
                            // The wait dialog is hidden for every response code, and on network
                            // failure below, so it never stays up after the request ends.
                            HandlerPostUI.getHandlerPostUI(new Runnable() {
                                @Override
                                public void run() {
                                    hideWaitDialog();
                                }
                            });
                        }
                    }, null, new BaseErrorListener() {
                        // On failure, the same request-code check as in onResponse removes the
                        // picked file, and the wait dialog is hidden. No toast is shown.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            if (UploadPic.CAMERA_WITH_DATA == requestCode) {
                                mUploadPic.removePicture(picPathString);
                            }
                            HandlerPostUI.getHandlerPostUI(new Runnable() {
                                @Override
                                public void run() {
                                    hideWaitDialog();
                                }
                            });
                        }
                    }
            );
        }
    }

    /**
     * Shared by all field edits. The caller passes empty strings for the fields it is not
     * changing. successRunnable is posted only when the code is "1", so local state never changes
     * after a rejected edit. Other known codes show a toast, and unknown codes do nothing.
     */
    private void modifyStudentInfo(String cnname, String sex, String birthday, String studentid, String uid, String enname,
                                   final Runnable successRunnable) {
        NetworkClient.getNetworkClient().PostRequest(new ModifyStudentInfoRequest(mContext,
                cnname, sex, birthday, studentid, uid, enname), new ModifyStudentInfoResponse() {
            @Override
            public void onResponse(ResponseHandlerInterface handler) {
                if ("1".equals(code)) {
                    HandlerToastUI.getHandlerToastUI(mContext, getString(R.string.successful));
                    HandlerPostUI.getHandlerPostUI(successRunnable);
                } else if ("-3".equals(code)){
                    HandlerToastUI.getHandlerToastUI(mContext, "studentid为空");
                } else if ("-1015".equals(code)){
                    HandlerToastUI.getHandlerToastUI(mContext, "班级中没有改学生");
                } else if ("-2".equals(code)){
                    HandlerToastUI.getHandlerToastUI(mContext, "性别或生日为空");
                }
            }
        });
    }

    /**
     * A result is set only after some change succeeded. When removeStudent is true, the intent
     * carries no extras, because the entry was already removed from the shared list.
     */
    private void cancel(boolean removeStudent) {
        if (RESULT_OK == mResultCode) {
            Intent intent = new Intent();
            if (!removeStudent) {
                intent.putExtra("index", mIndex);
                intent.putExtra("student", mStudent);
            }
            setResult(mResultCode, intent);
        }
        finish();
    }

    /**
     * The back key is consumed and sent through cancel(false), so a finished edit still reaches
     * the caller. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
