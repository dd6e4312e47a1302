/*
 * Lets a teacher attach a caption, a tag and a set of students to one captured photo or video
 * before it is queued for upload. init reads the picture, index and title from the launching
 * intent. It shows a thumbnail (a video frame or the image), builds the tag and student grids and
 * prefills an UploadFile record, fetching class info when the application has none cached. The
 * upload action copies the selections into that record, closes the screen, then records the
 * picture in two ignore databases and hands the record to UploadFileUtils. Back, home and discard
 * all go through cancel, which either offers to keep a draft or asks for confirmation, depending
 * on mIndex and the file type.
 */
package com.cloud.school.bus.teacherhelper.modules.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.support.jhf.handlerui.HandlerPostUI;
import com.android.support.jhf.handlerui.HandlerToastUI;
import com.android.support.jhf.network.NetworkClient;
import com.android.support.jhf.network.loopj.android.http.ResponseHandlerInterface;
import com.android.support.jhf.universalimageloader.core.ImageLoader;
import com.android.support.jhf.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.android.support.jhf.utils.ImageUtil;
import com.android.support.jhf.utils.ToolUtils;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.activity.BaseActivity;
import com.cloud.school.bus.teacherhelper.base.database.TeacherPictureIgnoreDB;
import com.cloud.school.bus.teacherhelper.base.database.VideoIgnoreDB;
import com.cloud.school.bus.teacherhelper.base.dialog.CustomAlertDialog;
import com.cloud.school.bus.teacherhelper.base.dialog.CustomListDialog;
import com.cloud.school.bus.teacherhelper.entitys.Picture;
import com.cloud.school.bus.teacherhelper.entitys.Student;
import com.cloud.school.bus.teacherhelper.entitys.UploadFile;
import com.cloud.school.bus.teacherhelper.modules.SlidingActivity;
import com.cloud.school.bus.teacherhelper.modules.home.adapter.EditContentAdapter;
import com.cloud.school.bus.teacherhelper.modules.home.recorder.VideoPlayActivity;
import com.cloud.school.bus.teacherhelper.modules.notice.adapter.StuSelectAdapter;
import com.cloud.school.bus.teacherhelper.modules.uploadlist.uploadutils.UploadFileUtils;
import com.cloud.school.bus.teacherhelper.protocol.classstudent.GetClassinfoRequest;
import com.cloud.school.bus.teacherhelper.protocol.classstudent.GetClassinfoResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * All state is per screen: mUploadFile is created once in init, has classuid filled in
 * asynchronously by getClassinfo, and receives the student ids, tag and caption in upload.
 */
public class UploadFileStuSelectedActivity extends BaseActivity {
    private ImageView mPlayImageView;
    private ImageView mImageView;

    private GridView mPhotoGridView;
    private EditContentAdapter mEditContentAdapter;
    private EditText mContentEditText;
    private TextView mNumberTextView;
    private GridView mStudentGridView;
    private StuSelectAdapter mStuSelectAdapter;
    private UploadFile mUploadFile;
    private Picture mPicture;

    /**
     * Taken from the intent extra "index", defaulting to 0; the value -1 makes upload and cancel
     * return to SlidingActivity with clear-top, while any other value is sent back to the caller
     * as the "index" result extra.
     */
    private int mIndex;

    private String mTitleString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uload_file_student_selected);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();
    }

    @Override
    protected void init() {
        // The "picture" extra is required: mPicture is dereferenced unconditionally just below and
        // in later handlers.
        mPicture = (Picture) getIntent().getSerializableExtra("picture");
        mIndex = getIntent().getIntExtra("index", 0);
        mTitleString = getIntent().getStringExtra("title");

        getSupportActionBar().setTitle(mTitleString);

        mPlayImageView = (ImageView) findViewById(R.id.playImageView);

        mImageView = (ImageView) findViewById(R.id.imageView);

        ViewGroup imageLayout = (ViewGroup) findViewById(R.id.imageLayout);

        if (mPicture.getPicturePath().endsWith("MP4") || mPicture.getPicturePath().endsWith("mp4")) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(mPicture.getPicturePath().replace("file:///", "/"),
                    MediaStore.Video.Thumbnails.MINI_KIND);
            // createVideoThumbnail returns null when no frame can be extracted, in which case the
            // image view keeps whatever the layout gave it.
            if (bitmap != null) {
                mImageView.setImageBitmap(bitmap);
            }
            mPlayImageView.setVisibility(View.VISIBLE);
            imageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    intent.putExtra("path", mPicture.getPicturePath().replace("file:///", "/"));
                    intent.putExtra("flag", 1);
                    startActivity(intent);
                }
            });
        } else {
            imageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CameraBigPictureActivity.class);
                    intent.putExtra("flag", 1);
                    intent.putExtra("picPath", mPicture.getPicturePath().replace("file:///", "/"));
                    startActivityForResult(intent, 0);
                }
            });
            mPlayImageView.setVisibility(View.GONE);
            // The loader receives the URI with its scheme intact; the listener then redraws by
            // scheme, showing http images unchanged and passing local images with their file path
            // to ImageUtil.setRotaingImageBitmap.
            ImageLoader.getInstance().displayImage(mPicture.getPicturePath(), mImageView, mApplication.mCacheDisplayImageOptions, new SimpleImageLoadingListener() {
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

        mPhotoGridView = (GridView) findViewById(R.id.photoGridView);

        // The settings reply fills one tag list for every locale; the adapter names the tags in the
        // device's language.
        if (ToolUtils.isLanguage(mContext, "zh")) {
            mEditContentAdapter = new EditContentAdapter(mContext, mApplication.mLoginSetting.photoTagList.get(0));
        } else {
            mEditContentAdapter = new EditContentAdapter(mContext, mApplication.mLoginSetting.photoTagList.get(0));
        }

        // The tag grid starts with nothing selected, so upload's getSelection reflects only what
        // the user picks on this screen.
        mEditContentAdapter.clearSelected();
        mPhotoGridView.setAdapter(mEditContentAdapter);

        mContentEditText = (EditText) findViewById(R.id.contentEditText);
        mNumberTextView = (TextView) findViewById(R.id.numberTextView);

        mUploadFile = new UploadFile();
        mUploadFile.picPathString = mPicture.getPicturePath();
        // Size in bytes as text, "0" when the file cannot be opened or read (see getPicSize).
        mUploadFile.picSizeString = "" + getPicSize(mUploadFile.picPathString);
        mUploadFile.picFileString = getPicName(mUploadFile.picPathString);
        mUploadFile.studentIdList = new ArrayList<String>(); // 学生id
        // intro and photoTag stay null until upload overwrites them.
        mUploadFile.intro = null; // 亲友记备注
        mUploadFile.photoTag = null; // 相册分类
        mUploadFile.teacherid = mApplication.mTeacher.teacherid; // 发布者id

        // classuid is set asynchronously: right after posting to the UI handler when class info is
        // cached, or only after a successful network reply otherwise.
        getClassinfo(new Runnable() {
            @Override
            public void run() {
                mUploadFile.classuid = mApplication.mClassInfo.uid;
            }
        });

        mStudentGridView = (GridView) findViewById(R.id.studentGridView);
        mStuSelectAdapter = new StuSelectAdapter(mContext, mApplication.mStudentList);
        mStuSelectAdapter.clearSelected();
        mStudentGridView.setAdapter(mStuSelectAdapter);

        setListener();
    }

    /**
     * Runs the runnable on the UI handler once class info, teacher and student list are all
     * available. If any is missing, it sends GetClassinfoRequest and, only on code "1", stores the
     * response fields in the application before running it. For any other code, including "-4",
     * the runnable never runs, so a caller waiting on it gets no classuid and no upload; a toast
     * says that it failed.
     */
    public void getClassinfo(final Runnable runnable) {
        if ((mApplication.mClassInfo != null) && (mApplication.mTeacher != null) && (mApplication.mStudentList != null)) {
            HandlerPostUI.getHandlerPostUI(runnable);
        } else {
            NetworkClient.getNetworkClient().GetRequest(new GetClassinfoRequest(UploadFileStuSelectedActivity.this), new GetClassinfoResponse() {
                @Override
                public void onResponse(ResponseHandlerInterface responseHandlerInterface) {
                    if ("1".equals(code)) {
                        mApplication.isTrain = isTrain;
                        mApplication.mClassInfo = classInfo;
                        mApplication.mTeacher = teacher;
                        mApplication.mStudentList = studentList;
                        HandlerPostUI.getHandlerPostUI(runnable);
                    } else {
                        HandlerToastUI.getHandlerToastUI(mContext, getString(R.string.failed_please_try_again));
                    }
                }
            });
        }
    }

    @Override
    protected void setListener() {
        // A source equal to "\n" is replaced by nothing, so pressing Enter adds no line break; the
        // caption stays a single line.
        mContentEditText.setFilters(new InputFilter[]{
                new InputFilter() {
                    public CharSequence filter(CharSequence source, int start,
                                               int end, Spanned dest, int dstart, int dend) {
                        if (source.equals("\n")) {
                            return "";
                        } else {
                            return source;
                        }
                    }
                }
        });
        mContentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 280, e.g. 12 characters gives "12/280"; the
                // counter itself does not stop input beyond 280.
                mNumberTextView.setText(s.length() + "/280");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mPhotoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Gathers the selected student ids, the chosen tag and the caption into mUploadFile.
     * uploadType is passed to setUploadType, and every caller here passes 0. At least one student is
     * required, otherwise the user gets a toast and the screen stays open.
     */
    private void upload(int uploadType) {
        // 从位置1开始收集选中的学生
        for (int i = 1; i < mStuSelectAdapter.getCount(); i++) {
            // Adapter position 0 is never read, so only entries from position 1 onward can
            // contribute student ids.
            Student student = (Student) mStuSelectAdapter.getItem(i);
            if (student.isSelected) {
                mUploadFile.studentIdList.add(student.studentid);
            }
        }
        String photoTag = mEditContentAdapter.getSelection();
        mUploadFile.photoTag = photoTag;
        mUploadFile.intro = mContentEditText.getText().toString();

        if (mUploadFile.studentIdList.size() == 0) {
            HandlerToastUI.getHandlerToastUI(mContext, "请关联学生");
        } else {
            mUploadFile.setUploadType(uploadType);

            // With mIndex -1 the caller is replaced by a fresh SlidingActivity via clear-top;
            // otherwise the caller receives RESULT_OK with the same index it passed in.
            if (-1 == mIndex) {
                Intent intent = new Intent(mContext, SlidingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("index", mIndex);
                setResult(RESULT_OK, intent);
            }

            // finish only schedules the activity's destruction, so saveUploadFile below still runs
            // with a usable mContext.
            finish();

            saveUploadFile();
        }
    }

    /**
     * Asks whether to keep the file as a draft. Option 0 leaves the file untouched. Option 1
     * deletes it from disk and, when flag is true, returns RESULT_OK with the index to the caller.
     * Whatever the choice, flag false navigates to SlidingActivity with clear-top and the screen
     * always finishes after a choice.
     */
    private void showSaveVideoDialog(final boolean flag) {
        final CustomListDialog dialog = CustomListDialog.getCustomListDialog(mContext, R.style.DialogFromDownToUp);
        final List<CustomListDialog.CustomListDialogItem> customListDialogItems = new ArrayList<CustomListDialog.CustomListDialogItem>();
        CustomListDialog.CustomListDialogItem item;

        item = new CustomListDialog.CustomListDialogItem();
        item.text = getString(R.string.save_caogao);
        item.textColor = getResources().getColor(R.color.btn_bg_blue);
        item.textSize = 18;
        customListDialogItems.add(item);

        item = new CustomListDialog.CustomListDialogItem();
        item.text = getString(R.string.dont_save);
        item.textColor = getResources().getColor(R.color.btn_bg_blue);
        item.textSize = 18;
        customListDialogItems.add(item);

        dialog.setMessage(customListDialogItems);
        dialog.setTitle(getString(R.string.save_draft));
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        // The file: prefix is stripped first, and the boolean result of delete is
                        // not checked.
                        File file = new File(mPicture.getPicturePath().replace("file:///", "/"));
                        file.delete();

                        if (flag) {
                            Intent intent = new Intent();
                            intent.putExtra("index", mIndex);
                            setResult(RESULT_OK, intent);
                        }
                        break;
                }
                if (!flag) {
                    Intent intent = new Intent(mContext, SlidingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                finish();
            }
        });
        dialog.show();
    }

    /**
     * mIndex -1 always gets the draft dialog with flag false, whatever the file type. Otherwise
     * videos get the draft dialog with flag true, and photos get a yes/no confirmation. Yes
     * finishes without setting a result, and no just dismisses the dialog.
     */
    private void cancel() {
        if (-1 == mIndex) {
            showSaveVideoDialog(false);
        } else {
            if (mPicture.getPicturePath().endsWith("MP4") || mPicture.getPicturePath().endsWith("mp4")) {
                showSaveVideoDialog(true);
            } else {
                CustomAlertDialog dialog = new CustomAlertDialog(mContext, R.style.CustomAlertDialog);
                dialog.setTitleMessage(getString(R.string.tips), Color.BLACK);
                dialog.setMessage(getString(R.string.cancel_sending_this_photos));
                dialog.setLeftButton(getString(R.string.yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Activity) mContext).finish();
                    }
                });
                dialog.setRightButton(getString(R.string.no), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * The picture is inserted into both ignore databases, each closed right after its insert,
     * before the upload utility is given the context and a one-element list and then started;
     * setContext and setUploadFileDB are called before uploadFileService.
     */
    private void saveUploadFile() {
        List<UploadFile> uploadFiles = new ArrayList<UploadFile>();
        uploadFiles.add(mUploadFile);

        VideoIgnoreDB videoIgnoreDB = VideoIgnoreDB.getVideoIgnoreDB(mContext);
        videoIgnoreDB.putInsert(mPicture);
        videoIgnoreDB.close();

        TeacherPictureIgnoreDB teacherPictureIgnoreDB = TeacherPictureIgnoreDB.getTeacherPictureIgnoreDB(mContext);
        teacherPictureIgnoreDB.putInsert(mPicture);
        teacherPictureIgnoreDB.close();

        UploadFileUtils.getUploadUtils().setContext(mContext);
        UploadFileUtils.getUploadUtils().setUploadFileDB(uploadFiles);
        UploadFileUtils.getUploadUtils().uploadFileService();
    }

    private String getPicName(String path) {
        int index = path.lastIndexOf("/");
        return path.substring(index + 1);
    }

    private int getPicSize(String path) {
        int size = 0;
        try {
            path = path.replace("file:///", "/");
            File file = new File(path);
            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                size = fileInputStream.available();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // The back key is consumed (true is returned) so the system does not finish the screen
        // itself; cancel decides whether and how it closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.picture_upload_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home and discard both route through cancel. Upload with no cached class info first
        // fetches it, then sets classuid and uploads inside the callback, so a failed fetch means
        // no upload at all.
        switch (item.getItemId()) {
            case android.R.id.home:
                cancel();
                break;
            case R.id.action_upload:
                // Only mClassInfo is checked here; getClassinfo also fetches when the teacher or
                // student list is missing, though with class info cached this branch uploads
                // directly.
                if (mApplication.mClassInfo == null) {
                    getClassinfo(new Runnable() {
                        @Override
                        public void run() {
                            mUploadFile.classuid = mApplication.mClassInfo.uid;
                            upload(0);
                        }
                    });
                } else {
                    upload(0);
                }
                break;
            case R.id.action_discard:
                cancel();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
