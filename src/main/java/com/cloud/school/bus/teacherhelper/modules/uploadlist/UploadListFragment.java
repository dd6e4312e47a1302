/*
 * Lists the files waiting to be uploaded and lets the user delete them. It also shows picture and
 * video totals fetched from the server. The list comes from the shared UploadFileUtils, which is
 * given this fragment's context and fragment before any read or upload. A broadcast reloads the
 * list, a connectivity broadcast restarts the upload service, and both receivers are active only
 * between onResume and onPause. Deleting through the context menu cancels any running request and
 * removes the file's entries from four databases and from UploadFileUtils. The upload service then
 * restarts.
 */
package com.cloud.school.bus.teacherhelper.modules.uploadlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.support.jhf.debug.DebugLog;
import com.android.support.jhf.handlerui.HandlerPostUI;
import com.android.support.jhf.network.NetworkClient;
import com.android.support.jhf.network.loopj.android.http.ResponseHandlerInterface;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.database.AllPictureIgnoreDB;
import com.cloud.school.bus.teacherhelper.base.database.TeacherPictureIgnoreDB;
import com.cloud.school.bus.teacherhelper.base.database.UploadFileDB;
import com.cloud.school.bus.teacherhelper.base.database.VideoIgnoreDB;
import com.cloud.school.bus.teacherhelper.base.slidingfragment.BaseAboveFragment;
import com.cloud.school.bus.teacherhelper.base.view.TitleNavBarView;
import com.cloud.school.bus.teacherhelper.entitys.Picture;
import com.cloud.school.bus.teacherhelper.entitys.UploadFile;
import com.cloud.school.bus.teacherhelper.modules.SlidingActivity;
import com.cloud.school.bus.teacherhelper.modules.home.HomeFragment;
import com.cloud.school.bus.teacherhelper.modules.uploadlist.adapter.UploadFileAdapter;
import com.cloud.school.bus.teacherhelper.modules.uploadlist.uploadutils.UploadFileUtils;
import com.cloud.school.bus.teacherhelper.protocol.statistics.GetUploadingCountRequest;
import com.cloud.school.bus.teacherhelper.protocol.statistics.GetUploadingCountResponse;

import java.util.ArrayList;
import java.util.List;

public class UploadListFragment extends BaseAboveFragment {

    /**
     * Item id given to the context-menu delete entry and matched in onContextItemSelected.
     */
    private static final int MENU_CONTEXT_DELETE_ID = 15;
    private TitleNavBarView titleNavBarView;
    /**
     * Action string sent to reload the list from UploadFileUtils.
     */
    public static final String ACTION_UPDATE_UPLOAD_LIST = "action_update_upload_list";
    public ListView mListView;
    public UploadFileAdapter mUploadFileAdapter;
    /**
     * The same list object is handed to the adapter, so it is always changed in place with clear,
     * addAll and removeAll, never reassigned.
     */
    private List<UploadFile> mUploadFiles = new ArrayList<>();
    private ViewGroup mNoUploadLayout;
    private TextView mUploadPicTotalTextView;
    private TextView mUploadVideoTotalTextView;

    private BroadcastReceiver mUpdateBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_UPDATE_UPLOAD_LIST.equals(action)) {
                // The list is rebuilt in place so the adapter, which holds this same object, sees
                // the new contents after notifyDataSetChanged.
                mUploadFiles.clear();
                UploadFileUtils.getUploadUtils().setContext(context);
                mUploadFiles.addAll(UploadFileUtils.getUploadUtils().getUploadFiles());
                mUploadFileAdapter.notifyDataSetChanged();

                if (mUploadFiles.size() > 0) {
                    haveResult();
                } else {
                    noResult();
                }
            }
        }
    };

    private BroadcastReceiver mNetConnectBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                UploadFileUtils.getUploadUtils().setContext(mParentContext);
                UploadFileUtils.getUploadUtils().setFragment(
                        mFragment);
                UploadFileUtils.getUploadUtils().uploadFileService();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_upload_list, null);

        setViewData(view);

        return view;
    }

    @Override
    protected void setViewData(View view) {
        mUploadPicTotalTextView = (TextView) view.findViewById(R.id.uploadPicTotalTextView);
        mUploadVideoTotalTextView = (TextView) view.findViewById(R.id.uploadVideoTotalTextView);
        mNoUploadLayout = (ViewGroup) view.findViewById(R.id.noUploadLayout);
        mListView = (ListView) view.findViewById(R.id.listView);


        // The shared upload utility must have this context and fragment set before getUploadFiles
        // and uploadFileService are called on it.
        UploadFileUtils.getUploadUtils().setContext(mParentContext);
        UploadFileUtils.getUploadUtils().setFragment(
                mFragment);


        mUploadFiles.clear();
        mUploadFiles.addAll(UploadFileUtils.getUploadUtils().getUploadFiles());
        // Shows the list or the empty layout before the adapter exists. The adapter is attached
        // right after and reads the same list.
        if (mUploadFiles.size() > 0) {
            haveResult();
        } else {
            noResult();
        }

        mUploadFileAdapter = new UploadFileAdapter(mParentContext, mUploadFiles);
        mListView.setAdapter(mUploadFileAdapter);
        // Long-pressing a row opens the delete menu built in onCreateContextMenu.
        registerForContextMenu(mListView);
        UploadFileUtils.getUploadUtils().uploadFileService();

        setListener(view);

        ((SlidingActivity) mParentContext).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((SlidingActivity) mParentContext).getSupportActionBar().setTitle(getString(R.string.upload_list));

        getUploadingCount();
    }

    private void noResult() {
        mListView.setVisibility(View.GONE);
        mNoUploadLayout.setVisibility(View.VISIBLE);
    }

    private void haveResult() {
        mListView.setVisibility(View.VISIBLE);
        mNoUploadLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                ((SlidingActivity) mParentContext).switchContent(new HomeFragment());
                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setListener(View view) {
        mListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view,
                                            int i, long l) {


                        // In delete mode a tap flips the row's check image and copies that state
                        // into the file's isSelected flag. Outside delete mode a tap does nothing.
                        if (mUploadFileAdapter.getDeleteUploadFile()) {
                            ImageView checkImageView = (ImageView) view.findViewById(R.id.checkImageView);

                            checkImageView.setSelected(!checkImageView.isSelected());
                            UploadFile uploadFile = mUploadFiles.get(i);
                            uploadFile.isSelected = checkImageView.isSelected();
                        }
                    }
                });
    }

    private void getUploadingCount() {
        // Asks the server for the counts of uploaded pictures and videos. The labels are filled
        // only when the response code is "1"; otherwise they keep their current text.
        GetUploadingCountRequest request= new GetUploadingCountRequest(mParentContext);
        NetworkClient.getNetworkClient().GetRequest(request, new GetUploadingCountResponse() {
            @Override
            public void onResponse(ResponseHandlerInterface responseHandlerInterface) {
                if ("1".equals(code)) {
                    DebugLog.logI("mp4zongshu : " + mp4zongshu);
                    DebugLog.logI("piczongshu : " + piczongshu);
                    // The text update goes through HandlerPostUI instead of being set directly in
                    // the network callback.
                    HandlerPostUI.getHandlerPostUI(new Runnable() {
                        @Override
                        public void run() {
                            mUploadPicTotalTextView.setText(mParentContext.getString(R.string.pic_count) + " " + piczongshu);
                            mUploadVideoTotalTextView.setText(mParentContext.getString(R.string.video_count) + " " + mp4zongshu);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter(UploadListFragment.ACTION_UPDATE_UPLOAD_LIST);
        mParentContext.registerReceiver(mUpdateBroadcastReceiver, intentFilter);
        DebugLog.logI("UploadListFragment onResume");
        IntentFilter netConnectIntentFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        mParentContext.registerReceiver(mNetConnectBroadcastReceiver,
                netConnectIntentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // These two calls match the two registrations in onResume one for one.
        mParentContext.unregisterReceiver(mUpdateBroadcastReceiver);
        mParentContext.unregisterReceiver(mNetConnectBroadcastReceiver);
        DebugLog.logI("UploadListFragment onPause");
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        switch (v.getId()) {
            case R.id.listView:
                // The delete entry is only offered for long presses on the upload list view.
                menu.setHeaderTitle(getString(R.string.operate));

                menu.add(0, MENU_CONTEXT_DELETE_ID, 0,
                        mParentContext.getString(R.string.delete));
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_CONTEXT_DELETE_ID: {
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                Log.d("", "removing item pos=" + info.position);

                UploadFile uploadFile = (UploadFile) mUploadFileAdapter.getItem(info.position);
                // An upload still in flight is cancelled first, so it does not keep running for a
                // file that is being removed.
                if (null != uploadFile.requestHandle) {
                    DebugLog.logI("uploadFile.requestHandle.cancel(true);");
                    uploadFile.requestHandle.cancel(true);
                }
                VideoIgnoreDB videoIgnoreDB = VideoIgnoreDB.getVideoIgnoreDB(mParentContext);
                TeacherPictureIgnoreDB teacherPictureIgnoreDB = TeacherPictureIgnoreDB
                        .getTeacherPictureIgnoreDB(mParentContext);
                AllPictureIgnoreDB allPictureIgnoreDB = AllPictureIgnoreDB
                        .getAllPictureIgnoreDB(mParentContext);

                UploadFileDB uploadFileDB = UploadFileDB.getUploadFileDB(mParentContext);

                List<UploadFile> tempUploadFiles = new ArrayList<>();
                tempUploadFiles.add(uploadFile);
                // The file is removed from the upload table, and its path is removed from the
                // three ignore tables. Each database handle is closed once its removal is done.
                uploadFileDB.remove(uploadFile);

                Picture picture = new Picture();
                picture.setPicturePath(uploadFile.picPathString);
                teacherPictureIgnoreDB.remove(picture);
                allPictureIgnoreDB.remove(picture);
                videoIgnoreDB.remove(picture);
                videoIgnoreDB.close();
                teacherPictureIgnoreDB.close();
                allPictureIgnoreDB.close();
                uploadFileDB.close();
                UploadFileUtils.getUploadUtils().remove(uploadFile);
                // removeAll with a one-item list drops every entry equal to this file, not only
                // the one at the pressed position.
                mUploadFiles.removeAll(tempUploadFiles);

                // When the last file goes, delete mode is switched off and the empty layout is
                // shown.
                if (mUploadFiles.size() == 0) {
                    mUploadFileAdapter.setDeleteUploadFile(false);
                    noResult();
                }
                mUploadFileAdapter.notifyDataSetChanged();
                // The upload service is restarted so it carries on with the files that remain.
                UploadFileUtils.getUploadUtils().uploadFileService();
                break;
            }
            default:
                // Items other than delete are passed on to the superclass; delete is reported as
                // handled by returning true.
                return super.onContextItemSelected(item);
        }
        return true;
    }
}
