/*
 * Lets a teacher fill in a new class report from a ReportTemplates passed in the launching intent,
 * pick the receiving students, and post the result. init builds a ReportCompose whose content list
 * matches the template's questions by index. ReportNewAdapter and onRadioButtonClicked write
 * answers into that shared object as the user edits rows. Tapping the avatar opens
 * ReportSelectStudentFragment over the form; the Up button then closes it, draws a collage of the
 * chosen avatars, builds the member and title strings and reveals the done action. The done action
 * serializes the content to JSON and posts it, and the activity finishes with RESULT_OK only on
 * success.
 */
package com.cloud.school.bus.teacherhelper.modules.reports;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.support.jhf.handlerui.HandlerToastUI;
import com.android.support.jhf.network.NetworkClient;
import com.android.support.jhf.network.loopj.android.http.ResponseHandlerInterface;
import com.android.support.jhf.utils.DensityUtil;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.activity.BaseActivity;
import com.cloud.school.bus.teacherhelper.entitys.ReportCompose;
import com.cloud.school.bus.teacherhelper.entitys.ReportComposeContent;
import com.cloud.school.bus.teacherhelper.entitys.ReportTemplateItem;
import com.cloud.school.bus.teacherhelper.entitys.ReportTemplates;
import com.cloud.school.bus.teacherhelper.entitys.Student;
import com.cloud.school.bus.teacherhelper.protocol.reports.PostReportRequest;
import com.cloud.school.bus.teacherhelper.protocol.reports.PostReportResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReportNewActivity extends BaseActivity {
    /**
     * The picker fragment added on an avatar tap, kept so the Up handler can remove this same
     * instance.
     */
    private Fragment mFragment;

    private TextView mTextViewDesc;
    private ImageView mImageViewAvatar;
    private ListView mListView;
    private ReportNewAdapter mAdapter;
    /**
     * Students chosen in the picker, read by overlay and buildStrings when the picker closes;
     * setmSelectedStudents replaces this reference.
     */
    private List<Student> mSelectedStudents = new ArrayList<Student>();
    /**
     * Comma-joined student ids built by buildStrings, for example ids "7" and "9" give "7,9";
     * copied into mReportCompose as its member list.
     */
    private String mMemberStr;
    private Bitmap mAvatarImg;
    private String mTitleStr;
    /**
     * True while the picker fragment is showing; it makes the Up button close the picker instead
     * of finishing the activity.
     */
    private boolean mIsSelecting = false;
    /**
     * Kept from onCreateOptionsMenu so the hidden done item can be shown later; it is null until
     * the menu has been created.
     */
    private Menu mMenu;
    /**
     * Tab index received from the caller and handed back unchanged in the result intent after a
     * successful post.
     */
    private int mCurrentTab;
    private ReportTemplates mReportTemplate;
    /**
     * The report being built; the adapter and the radio handler change its content list in place,
     * and sendCompsedReport reads everything it posts from here.
     */
    private ReportCompose mReportCompose;

    @Override
    public ActionBar getSupportActionBar() {
        return super.getSupportActionBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_new);
        init();
    }

    @Override
    protected void init() {
        super.init();
        mListView = (ListView) findViewById(R.id.listView_report_view_fill_form);
        mImageViewAvatar = (ImageView) findViewById(R.id.imageView_select_students);
        mTextViewDesc = (TextView) findViewById(R.id.textView_receiver);

        // Precondition: the launching intent must carry a ReportTemplates under "report", because
        // every following step dereferences it.
        mReportTemplate =
            (ReportTemplates)getIntent().getSerializableExtra("report");
        mCurrentTab = getIntent().getIntExtra("currentTab",0);
        // The adapter reads answers through getmReportCompose in getView, so initReportComposeData
        // has to run before the list draws; it does, since setAdapter comes after it.
        mAdapter = new ReportNewAdapter(mContext, mReportTemplate.getQuestion());
        //Initial report data.
        initReportComposeData(mReportTemplate);

        //set mListView adapter.
        mListView.setAdapter(mAdapter);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.new_class_report) +
                ":" + mReportTemplate.getName());

        // Overlays the picker on the main content instead of starting a new screen, and sets
        // mIsSelecting so the Up handler knows to remove it.
        mImageViewAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment = new ReportSelectStudentFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.relativeLayout_main_content, mFragment)
                        .commit();
                mIsSelecting = true;
            }
        });
        // Shows today's date as month/day/year for display only; the date that is posted is set
        // separately in initReportComposeData as Unix seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        Long tsLong = System.currentTimeMillis();
        Date dt = new Date(tsLong);
        String sDateTime = sdf.format(dt);
        TextView dateTextView = (TextView) findViewById(R.id.text_view_report_detail_date);
        dateTextView.setText(sDateTime);
        // Any change in scroll state hides the soft keyboard, so the keyboard of a focused answer
        // field is dismissed as soon as the user starts scrolling.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                InputMethodManager imm =
                        (InputMethodManager) getSystemService
                                (Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow
                        (view.getWindowToken(), 0);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    public List<Student> getmSelectedStudents() {
        return mSelectedStudents;
    }

    /**
     * Replaces the list reference without copying, so later changes to the passed list are seen
     * here.
     */
    public void setmSelectedStudents(List<Student> mSelectedStudents) {
        this.mSelectedStudents = mSelectedStudents;
    }

    /**
     * The done item starts hidden and is revealed only when the picker is closed with Up, so a
     * report cannot be posted from the menu before a selection round has finished.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.report_post_new, menu);
        menu.findItem(R.id.action_report_done).setVisible(false);
        mMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up while picking removes the picker and applies the selection; buildStrings must
                // run before mMemberStr and mTitleStr are copied into mReportCompose below.
                if (mIsSelecting) {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .remove(mFragment)
                            .commit();
                    MenuItem newReport = mMenu.findItem(R.id.action_report_done);
                    newReport.setVisible(true);
                    // Rebuilds the collage from whatever avatar bitmaps have been stored on the
                    // selected students.
                    mAvatarImg = overlay(mSelectedStudents);
                    mImageViewAvatar.setImageBitmap(mAvatarImg);
                    buildStrings();
                    mTextViewDesc.setText(mTitleStr);
                    getSupportActionBar()
                            .setTitle(getString(R.string.new_class_report)
                                    + ":" + mReportTemplate.getName());
                    mReportCompose.setMemberlist(mMemberStr);
                    mReportCompose.setTitle(mTitleStr);
                    mIsSelecting = false;
                } else {
                    // When not picking, Up leaves the form without posting and without setting a
                    // result.
                    finish();
                }
                break;
            case R.id.action_report_done:
                sendCompsedReport();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public ReportCompose getmReportCompose() {
        return mReportCompose;
    }

    public void setmReportCompose(ReportCompose mReportCompose) {
        this.mReportCompose = mReportCompose;
    }

    /**
     * The row index comes from the tag ReportNewAdapter sets to the list position, and it indexes
     * the content list that parallels the template questions. Only a button that is now checked
     * writes its text as the answer, so a callback for an unchecked button leaves the stored
     * answer alone.
     */
    public void onRadioButtonClicked(View view) {
        RadioButton theButton = (RadioButton) view;
        int rowId = (Integer) theButton.getTag();
        ReportCompose reportCompose = getmReportCompose();

        if (theButton.isChecked()) {
            String answerStr = theButton.getText().toString();
            reportCompose.getContent().get(rowId).setAnswer(answerStr);
        }
    }


    /**
     * Builds one ReportComposeContent per template question at the same index, so position i in
     * the list, the adapter and the content all refer to the same question. Type "1" questions
     * default to their first option; any other type starts with an empty answer. The member list
     * starts empty and is filled in after selection.
     */
    private void initReportComposeData(ReportTemplates templates){
        String memberList = "";

        int questionCount = templates.getQuestion().size();
        List<ReportComposeContent> reportComposeContentList = new ArrayList<ReportComposeContent>();
        for(int i = 0; i < questionCount; i++){
            ReportComposeContent composeContent = new ReportComposeContent();
            composeContent.setTitle(templates.getQuestion().get(i).getTitle());
            if(templates.getQuestion().get(i).getType().equals("1")){
                //radio buttons
                String answer = templates.getQuestion().get(i).getOption1();
                composeContent.setAnswer(answer);
            }else{
                composeContent.setAnswer("");
            }
            reportComposeContentList.add(composeContent);
        }
        String typeStr = templates.getType();
        // The report date is whole Unix seconds as text, so 12345678 ms becomes "12345".
        Long tsLong = System.currentTimeMillis()/1000;
        String reportDate = tsLong.toString();
        String reportName = templates.getName();

        mReportCompose = new ReportCompose(memberList, reportComposeContentList, typeStr, reportDate, reportName);
    }

    /**
     * Serializes the whole content list with fastjson and posts it together with the member ids,
     * title, type, date and report name held in mReportCompose.
     */
    public void sendCompsedReport(){
        String contenJsonStr = JSON.toJSONString(mReportCompose.getContent());

        NetworkClient.getNetworkClient().PostRequest(
                new PostReportRequest(
                        mContext,
                        mReportCompose.getMemberlist(),
                        mReportCompose.getTitle(),
                        contenJsonStr,
                        mReportCompose.getType(),
                        mReportCompose.getDate(),
                        mReportCompose.getReportname()),
                new PostReportResponse() {
                    @Override
                    public void onResponse(
                            ResponseHandlerInterface responseHandlerInterface) {
                        // A response code of "1" counts as success: the caller gets RESULT_OK with
                        // the original tab index and the form closes. Any other code only shows an
                        // error toast and leaves the form open for another try.
                        if ("1".equals(code)) {
                            HandlerToastUI.getHandlerToastUI(ReportNewActivity.this.mContext,
                                    getString(R.string.report_sent_succeed));

                            Intent intent = new Intent();
                            intent.putExtra("currentTab", mCurrentTab);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            HandlerToastUI.getHandlerToastUI(ReportNewActivity.this.mContext,
                                    getString(R.string.report_sent_error));
                        }
                        super.onResponse(responseHandlerInterface);
                    }
                });
    }

    /**
     * Draws up to four avatars into one square bitmap, 64 dp on a side, over a light gray fill.
     * The scale factors come from the first student's avatar size (80 px when it has none) and are
     * applied to every tile. One student fills the square. Otherwise each tile is half the side
     * less the padding, so a 128 px side gives (128 - 9) / 2 = 59.5 px tiles.
     */
    private Bitmap overlay(List<Student> bitmapList) {
        int width = DensityUtil.dip2px(mContext, 64);
        int height = DensityUtil.dip2px(mContext, 64);
        float pading = 3;

        Bitmap bmOverlay = Bitmap
                .createBitmap(width, height, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bmOverlay);
        int bgColor = Color.argb(255, 220, 220, 220);
        canvas.drawColor(bgColor);

        // An empty selection returns the plain gray square.
        if (bitmapList.size() != 0) {
            Matrix matrix = new Matrix();

            float imgWidth = bitmapList.get(0).avatarImg == null ? 80 : bitmapList
                    .get(0).avatarImg.bitmap.getWidth();
            float imgHeight = bitmapList.get(0).avatarImg == null ? 80 : bitmapList
                    .get(0).avatarImg.bitmap.getHeight();
            float scale_one_row_x = width / imgWidth;
            float scale_one_row_y = height / imgHeight;

            float scaled_image_width = (width - 3 * pading) / 2;
            float scaled_image_height = (height - 3 * pading) / 2;
            float scale_two_row_x = scaled_image_width / imgWidth;
            float scale_two_row_y = scaled_image_height / imgHeight;

            // A student with no stored avatar leaves its tile gray but still takes its slot.
            switch (bitmapList.size()) {
                case 1:
                    matrix.setScale(scale_one_row_x, scale_one_row_y);
                    if (bitmapList.get(0).avatarImg != null)
                        canvas.drawBitmap(bitmapList.get(0).avatarImg.bitmap,
                                matrix, null);
                    break;
                // Two students: the first tile goes top-left at (3,3), then both axes shift by
                // tile plus padding, so the second lands bottom-right, at (65.5,65.5) for a 128 px
                // square.
                case 2:
                    matrix.postScale(scale_two_row_x, scale_two_row_y);
                    matrix.postTranslate(pading, pading);
                    if (bitmapList.get(0).avatarImg != null)
                        canvas.drawBitmap(bitmapList.get(0).avatarImg.bitmap,
                                matrix, null);

                    matrix.postTranslate(pading + scaled_image_width, pading
                            + scaled_image_height);
                    if (bitmapList.get(1).avatarImg != null)
                        canvas.drawBitmap(bitmapList.get(1).avatarImg.bitmap,
                                matrix, null);
                    break;
                // Three students: top-left, then right along the top row, then back left and down
                // to bottom-left; each postTranslate moves on from the previous position.
                case 3:
                    matrix.setScale(scale_two_row_x, scale_two_row_y);
                    matrix.postTranslate(pading, pading);
                    if (bitmapList.get(0).avatarImg != null)
                        canvas.drawBitmap(bitmapList.get(0).avatarImg.bitmap,
                                matrix, null);

                    matrix.postTranslate(pading + scaled_image_width, 0);
                    if (bitmapList.get(1).avatarImg != null)
                        canvas.drawBitmap(bitmapList.get(1).avatarImg.bitmap,
                                matrix, null);

                    matrix.postTranslate(-pading - scaled_image_width, pading
                            + scaled_image_height);
                    if (bitmapList.get(2).avatarImg != null)
                        canvas.drawBitmap(bitmapList.get(2).avatarImg.bitmap,
                                matrix, null);
                    break;
                // Four or more fill the 2x2 grid in reading order; with a 128 px side the tiles
                // start at (3,3), (65.5,3), (3,65.5) and (65.5,65.5). Students after the fourth
                // are not drawn.
                default:
                    matrix.setScale(scale_two_row_x, scale_two_row_y);
                    matrix.postTranslate(pading, pading);
                    if (bitmapList.get(0).avatarImg != null)
                        canvas.drawBitmap(bitmapList.get(0).avatarImg.bitmap,
                                matrix, null);

                    matrix.postTranslate(pading + scaled_image_width, 0);
                    if (bitmapList.get(1).avatarImg != null)
                        canvas.drawBitmap(bitmapList.get(1).avatarImg.bitmap,
                                matrix, null);

                    matrix.postTranslate(-pading - scaled_image_width, pading
                            + scaled_image_height);
                    if (bitmapList.get(2).avatarImg != null)
                        canvas.drawBitmap(bitmapList.get(2).avatarImg.bitmap,
                                matrix, null);
                    matrix.postTranslate(pading + scaled_image_width, 0);
                    if (bitmapList.get(3).avatarImg != null)
                        canvas.drawBitmap(bitmapList.get(3).avatarImg.bitmap,
                                matrix, null);
                    break;
            }
        }
        return bmOverlay;
    }

    /**
     * Builds mMemberStr as comma-separated ids with no trailing comma. For a non-empty selection
     * it also builds mTitleStr as the first student's name, the etc string, the count and the
     * person string, so three students give name + etc + "3" + person. The second loop always
     * stops after its first pass, so only the first student is considered. With no students,
     * mTitleStr keeps its previous value.
     */
    private void buildStrings() {
        mMemberStr = "";
        int i;
        for (i = 0; i < mSelectedStudents.size(); i++) {
            if (i == mSelectedStudents.size() - 1) {
                mMemberStr += mSelectedStudents.get(i).studentid;
            } else {
                mMemberStr += mSelectedStudents.get(i).studentid + ",";
            }
        }

        for (i = 0; i < mSelectedStudents.size(); i++) {
            Student student = mSelectedStudents.get(i);
            if (mSelectedStudents.size() > 0) {
                if (student.studentid.equals(mSelectedStudents.get(0).studentid)) {
                    mTitleStr = student.cnname + getString(R.string.etc)
                            + mSelectedStudents.size() + getString(R.string.person);
                    break;
                } else {
                    mTitleStr = "";
                    break;
                }
            }
        }
    }
}
