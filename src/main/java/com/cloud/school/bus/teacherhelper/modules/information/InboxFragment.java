/*
 * Shows the teacher's inbox of the latest parent letters and opens the conversation with the
 * matching student when a letter is tapped. setViewData asks SlidingActivity for class info and
 * requests the latest letters, and the two do not wait for each other. The student list arrives
 * through a callback, and the letter list arrives through a network response that builds a new
 * InboxAdapter on the UI thread. While the fragment is resumed, a connectivity receiver points the
 * shared UploadFileUtils at this fragment and starts its upload service.
 */
package com.cloud.school.bus.teacherhelper.modules.information;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.support.jhf.androidpulltorefresh.library.PullToRefreshBase;
import com.android.support.jhf.androidpulltorefresh.library.PullToRefreshListView;
import com.android.support.jhf.handlerui.HandlerPostUI;
import com.android.support.jhf.handlerui.HandlerToastUI;
import com.android.support.jhf.network.NetworkClient;
import com.android.support.jhf.network.loopj.android.http.ResponseHandlerInterface;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.slidingfragment.BaseAboveFragment;
import com.cloud.school.bus.teacherhelper.entitys.LatestLetter;
import com.cloud.school.bus.teacherhelper.entitys.Student;
import com.cloud.school.bus.teacherhelper.modules.SlidingActivity;
import com.cloud.school.bus.teacherhelper.modules.information.adapter.InboxAdapter;
import com.cloud.school.bus.teacherhelper.modules.uploadlist.uploadutils.UploadFileUtils;
import com.cloud.school.bus.teacherhelper.protocol.privateletter.GetLastestLettersRequest;
import com.cloud.school.bus.teacherhelper.protocol.privateletter.GetLatestLettersResponse;

import java.util.ArrayList;
import java.util.List;

public class InboxFragment extends BaseAboveFragment
{
    /**
     * Letters currently shown, replaced by each successful load; item clicks index into it by
     * position, so it must be the same list the adapter was built with.
     */
    private List<LatestLetter> mLetterList = new ArrayList<LatestLetter>();
    
    private InboxAdapter mAdapter;
    
    private PullToRefreshListView mPullToRefreshListView;
    
    /**
     * Students of the class, used to match a tapped letter's sender and handed to InboxAdapter;
     * starts empty until the getClassinfo callback swaps in the application's list.
     */
    private List<Student> mStudents = new ArrayList<Student>();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        
        View view = inflater.inflate(R.layout.activity_student, null);
        
        ((SlidingActivity)mParentContext).getSupportActionBar().setTitle(getString(R.string.parent_letters));
        mApplication.mFlagHome = false;
        
        setViewData(view);
        
        return view;
    }
    
    @Override
    protected void setViewData(View view)
    {
        mPullToRefreshListView = (PullToRefreshListView)view.findViewById(R.id.listView);
        // Pull-to-refresh is off, so letters load only once, when the view is set up.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        
        ((SlidingActivity)mParentContext).getClassinfo(new Runnable()
        {
            @Override
            public void run()
            {
                // getLatestLetters below does not wait for this callback, so the adapter gets
                // whichever list mStudents refers to when the letter response is handled.
                mStudents = mApplication.mStudentList;
            }
        });
        
        getLatestLetters();
        
        setListener(view);
    }
    
    @Override
    protected void setListener(View view)
    {
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
            {
                // The letter's from_id is treated as a student id and compared against each
                // student's studentid.
                String studentid = mLetterList.get(position).getFrom_id();
                Student student = new Student();
                
                // The search stops at the first match; if none matches, student keeps the last
                // entry examined, or the fresh empty Student when the list is empty.
                for (int i = 0; i < mStudents.size(); i++)
                {
                    student = mStudents.get(i);
                    
                    if (student.studentid.equals(studentid))
                    {
                        break;
                    }
                }
                
                InformationFragment fragment = new InformationFragment();
                Bundle bundle = new Bundle();
                // InformationFragment reads the student back under this same "student" key and
                // needs it to be present.
                bundle.putSerializable("student", student);
                fragment.setArguments(bundle);
                
                ((SlidingActivity)mParentContext).switchContent(fragment);
            }
        });
    }
    
    public void getLatestLetters()
    {
        NetworkClient.getNetworkClient().GetRequest(new GetLastestLettersRequest(mParentContext), new GetLatestLettersResponse()
        {
            @Override
            public void onResponse(ResponseHandlerInterface responseHandlerInterface)
            {
                // code and letterList are filled in by the response object; only "1" replaces the
                // list, and any other code shows the no_data toast.
                if ("1".equals(code))
                {
                    // The adapter is rebuilt and attached on the UI thread because this callback
                    // is not guaranteed to run there.
                    HandlerPostUI.getHandlerPostUI(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            mLetterList = letterList;
                            mAdapter = new InboxAdapter(mParentContext, mLetterList, mStudents);
                            mPullToRefreshListView.setAdapter(mAdapter);
                        }
                    });
                }
                else
                {
                    HandlerToastUI.getHandlerToastUI(mParentContext, mParentContext.getString(R.string.no_data));
                }
                
                // Runs the response class's own handling after this branch has been chosen.
                super.onResponse(responseHandlerInterface);
            }
        });
    }
    
    private BroadcastReceiver mNetConnectBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // On each connectivity change the shared upload utility is pointed at this fragment's
            // context and fragment before its upload service is started.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
            {
                UploadFileUtils.getUploadUtils().setContext(mParentContext);
                UploadFileUtils.getUploadUtils().setFragment(mFragment);
                UploadFileUtils.getUploadUtils().uploadFileService();
            }
        }
    };
    
    @Override
    public void onDetach()
    {
        super.onDetach();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        
        IntentFilter netConnectIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onPause so each registration is paired;
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        mParentContext.registerReceiver(mNetConnectBroadcastReceiver, netConnectIntentFilter);
        
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        
        mParentContext.unregisterReceiver(mNetConnectBroadcastReceiver);
    }
}
