/*
 * Shows the class's students in a list with a header line of reminder totals and a footer line
 * with the student count. Student and reminder lists live on the shared application object and are
 * loaded through two asynchronous SlidingActivity calls. When both have returned, each student's
 * reminders are filled in and the stats lines are redrawn. Tapping a student opens
 * StudentDetailActivity (request 1), and the menu opens AddStudentNamePhoneActivity (request 0).
 * onActivityResult refreshes the list when either comes back. While resumed, a connectivity
 * receiver restarts the shared upload service.
 */
package com.cloud.school.bus.teacherhelper.modules.stuclass;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.support.jhf.androidpulltorefresh.library.PullToRefreshBase;
import com.android.support.jhf.androidpulltorefresh.library.PullToRefreshListView;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.slidingfragment.BaseAboveFragment;
import com.cloud.school.bus.teacherhelper.base.utils.DebugClass;
import com.cloud.school.bus.teacherhelper.entitys.ReminderItem;
import com.cloud.school.bus.teacherhelper.entitys.ReminderStatsItem;
import com.cloud.school.bus.teacherhelper.entitys.Student;
import com.cloud.school.bus.teacherhelper.modules.SlidingActivity;
import com.cloud.school.bus.teacherhelper.modules.stuclass.adapter.StudentAdapter;
import com.cloud.school.bus.teacherhelper.modules.uploadlist.uploadutils.UploadFileUtils;

public class StudentListFragment extends BaseAboveFragment {

    private ViewGroup mBottomLayout;

    private PullToRefreshListView mPullToRefreshListView;
    private StudentAdapter mStudentAdapter;

    private TextView mTextViewHead;
    private TextView mTextViewFoot;


    /**
     * Registered in onResume and unregistered in onPause, so it only fires while this fragment is
     * resumed. Every connectivity change points the shared UploadFileUtils at this fragment's
     * context and fragment before restarting the upload service, since the service uses whichever
     * ones were set last.
     */
    private BroadcastReceiver mNetConnectBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                UploadFileUtils.getUploadUtils().setContext(mParentContext);
                UploadFileUtils.getUploadUtils().setFragment(mFragment);
                UploadFileUtils.getUploadUtils().uploadFileService();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so layout parameters from the container are not applied to
        // the root view.
        View view = inflater.inflate(R.layout.activity_student, null);
        ((SlidingActivity) mParentContext).getSupportActionBar().setTitle(getString(R.string.student_info));
        setHasOptionsMenu(true);
        // Clears the shared home flag on the application object; other screens read it.
        mApplication.mFlagHome = false;
        setViewData(view);

        return view;
    }

    @Override
    protected void setViewData(View view) {
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listView);
        // Pull-to-refresh is switched off, so the widget acts as a plain list.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

        mTextViewHead = (TextView) view.findViewById(R.id.textViewHead);
        mTextViewFoot = (TextView) view.findViewById(R.id.textViewFoot);

        setListener(view);

        ((SlidingActivity) mParentContext).getClassinfo(new Runnable() {
            @Override
            public void run() {
                mStudentAdapter = new StudentAdapter(mParentContext,
                        mApplication.mStudentList);
                mPullToRefreshListView.setAdapter(mStudentAdapter);
            }
        });


        ((SlidingActivity) mParentContext).getReminderList(new Runnable() {
            @Override
            public void run() {
                updateStudentListWithReminder();
                mStudentAdapter.notifyDataSetChanged();

                updateStudentStatsUI();
            }
        });

    }

    /**
     * Both text lines are hidden when there is no adapter yet or no students. Otherwise the footer
     * reads the student-count label plus the count, for example "<label> 12".
     */
    private void updateStudentStatsUI() {

        if (mStudentAdapter == null || mStudentAdapter.getCount() == 0) {
            mTextViewFoot.setVisibility(View.GONE);
            mTextViewHead.setVisibility(View.GONE);
            return;
        }

        mTextViewFoot.setVisibility(View.VISIBLE);
        mTextViewHead.setVisibility(View.VISIBLE);
        mTextViewFoot.setText(getString(R.string.students_x) + " "
                + mStudentAdapter.getCount());


        // When the summary list is empty, the header stays visible but keeps whatever text it had
        // before.
        if (mApplication.mReminders.getSummery().size() > 0) {
            String reminderSummary = "";
            for (ReminderStatsItem reminderItem: mApplication.mReminders.getSummery()) {
                // Each entry becomes "title: num人" followed by two spaces. For two items with
                // counts 3 and 1, the result is "A: 3人  B: 1人  ", trailing spaces included.
                reminderSummary += reminderItem.getTitle() + ": " + reminderItem.getNum()
                        + "人" + "  ";
            }
            mTextViewHead.setText(reminderSummary);
        }

    }

    /*
     * Copies each student's reminders from the loaded reminder list.
     */
    private void updateStudentListWithReminder() {
        // Every student is compared with every reminder item by student id. If several items share
        // an id, the last one wins. A student with no matching item keeps its earlier reminders.
        for (Student student : mApplication.mStudentList) {
            for (ReminderItem reminderItem : mApplication.mReminders.getReminder()) {
                if (reminderItem.getStudentid().equals(student.studentid)) {
                    student.reminders = reminderItem.getReminder();
                    DebugClass.displayCurrentStack("change student "
                            + student.studentid + " reminder to "
                            + reminderItem.getReminder() + "  " + reminderItem.getHealthstate());

                }
            }
        }
        mStudentAdapter.setStudents(mApplication.mStudentList);
    }

    @Override
    protected void setListener(View view) {
        mPullToRefreshListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view,
                                            int i, long l) {
                        Intent intent = new Intent(mParentContext,
                                StudentDetailActivity.class);
                        // The list position is used directly as an index into the shared student
                        // list, so it relies on the adapter's rows being in the same order as that
                        // list. The index is sent along so the edited student can be put back in
                        // the same slot.
                        intent.putExtra("student",
                                mApplication.mStudentList.get(i));
                        intent.putExtra("index", i);
                        startActivityForResult(intent, 1);
                    }
                });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 0 comes back from the add-student screen. Only a refresh is done here; any
            // new student is expected to already be in the shared list.
            case 0:

                switch (resultCode) {
                    case Activity.RESULT_OK:

                        mStudentAdapter.notifyDataSetChanged();

                        updateStudentStatsUI();
                        break;

                }

                break;

            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (data != null) {
                            Student student = (Student) data.getSerializableExtra("student");
                            // If the extra is missing, the index falls back to 0, so the first
                            // student would be replaced.
                            int index = data.getIntExtra("index", 0);

                            if (student != null) {
                                // The returned student is a deserialized copy, so it replaces the
                                // old object at the same position instead of updating it in place.
                                mApplication.mStudentList.remove(index);
                                mApplication.mStudentList.add(index, student);
                            }
                        }

                        mStudentAdapter.notifyDataSetChanged();


                        updateStudentStatsUI();
                        break;

                }
                break;

        }


    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter netConnectIntentFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        mParentContext.registerReceiver(mNetConnectBroadcastReceiver,
                netConnectIntentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        mParentContext.unregisterReceiver(mNetConnectBroadcastReceiver);
    }

    private Menu mMenu;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first so that items added by earlier fragments do not pile up. Then
        // only the add-student action is shown.
        menu.clear();
        inflater.inflate(R.menu.student_list_add, menu);
        menu.findItem(R.id.action_add_student).setVisible(true);
        mMenu = menu;

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_add_student: {
                Intent intent = new Intent(mParentContext, AddStudentNamePhoneActivity.class);
                // Request code 0 is what onActivityResult uses to tell this result apart from the
                // detail screen's code 1.
                startActivityForResult(intent, 0);
                break;

            }
        }

        return super.onOptionsItemSelected(item);
    }
}
