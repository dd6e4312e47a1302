/*
 * Builds the home screen's list of four media folders (all photos, photos shot in the app, video
 * drafts and sent) and keeps it up to date. getPicture loads the folders on a background thread
 * from CacheService and hands the new list back through HandlerPostUI to an OnRefreshPictureList
 * callback, which copies it into mHomeMediaFolders. That list backs the adapter, and its order (0
 * all, 1 app shots, 2 video drafts, 3 sent) is the index used by item clicks and by
 * onActivityResult. Taps on folders 0 to 2 open a picker with request code 0, and the picker's
 * result is written back into the same folder.
 */
package com.cloud.school.bus.teacherhelper.modules.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.support.jhf.androidpulltorefresh.library.PullToRefreshBase;
import com.android.support.jhf.androidpulltorefresh.library.PullToRefreshListView;
import com.android.support.jhf.customview.FloatingActionButton;
import com.android.support.jhf.dialog.CustomWaitDialog;
import com.android.support.jhf.handlerui.HandlerPostUI;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.camera.CacheService;
import com.cloud.school.bus.teacherhelper.base.slidingfragment.BaseAboveFragment;
import com.cloud.school.bus.teacherhelper.entitys.HomeMediaFolder;
import com.cloud.school.bus.teacherhelper.entitys.Picture;
import com.cloud.school.bus.teacherhelper.modules.SlidingActivity;
import com.cloud.school.bus.teacherhelper.modules.classupdate.ClassUpdateFragment;
import com.cloud.school.bus.teacherhelper.modules.home.adapter.HomeAdapter;
import com.cloud.school.bus.teacherhelper.modules.home.recorder.FFmpegRecorderActivity;
import com.cloud.school.bus.teacherhelper.modules.uploadlist.uploadutils.UploadFileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页fragment
 */
public class HomeFragment extends BaseAboveFragment {
    /**文件夹列表**/
    private List<HomeMediaFolder> mHomeMediaFolders = new ArrayList<HomeMediaFolder>();
    /**
     * Stays null until the first load's callback runs in setViewData; the refresh callback and
     * item clicks both call into it.
     */
    private HomeAdapter            mHomeAdapter;
    /**ListView*/
    private PullToRefreshListView  mPullToRefreshListView;
    /**全部相片初始名**/
    private String                 mAllPhoto;
    /**拍自APP**/
    private String                 mAppShoot;
    /**视频草稿**/
    private String                 mVideoDraft;
    /**已发送**/
    private String                 mSent;
    /**等待加载框**/
    private CustomWaitDialog       mCustomWaitDialog;
    /**悬浮按钮**/
    private FloatingActionButton   mFabButton;
    /**
     * fragment 初始化界面
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view is built here from the fragment's own layout, so the value returned by the
        // superclass is not used.
        super.onCreateView(inflater, container, savedInstanceState); 
        // 绑定视图
        View rootView = inflater.inflate(R.layout.fragment_home, null);
        mApplication.mFlagHome = true;
        // Each view creation runs the whole setup again: a new load, a new floating button,
        // listeners and the upload service start.
        setViewData(rootView);
        return rootView;
    }
    
    /**
     * 设置界面控件数据
     */
    @Override
    protected void setViewData(View view) {
        //获取初始本地化字符串
        mAllPhoto   = getString(R.string.all_photo);
        // The background thread in getPicture reads these title fields, so they must be set before
        // getPicture is called below.
        mAppShoot   = getString(R.string.app_shoot);     
        mVideoDraft = getString(R.string.video_draft);
        mSent       = getString(R.string.Sent);
        /** listView **/
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listView);
        /** 刷新模式 **/
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        /** 获取图片数据 **/
        getPicture(new OnRefreshPictureList() {
            // Copies the loaded folders into the existing list instead of replacing the field, so
            // later refreshes and results change the same list object the adapter holds.
            public void onRefreshPictureList(List<HomeMediaFolder> tempHomeMediaFolders) {
                mHomeMediaFolders.clear();
                mHomeMediaFolders.addAll(tempHomeMediaFolders);
                /** 列表数据适配器**/
                mHomeAdapter = new HomeAdapter(mParentContext, mHomeMediaFolders);
                // The adapter is created only in this first-load callback; pull-to-refresh reuses
                // it and calls notifyDataSetChanged.
                mPullToRefreshListView.setAdapter(mHomeAdapter);
                /** 消除等待加载框 **/
                hideWaitDialog();
            }
        });
        /** 悬浮按钮 ，开始视频录制**/
        mFabButton = new FloatingActionButton.Builder((Activity)mParentContext).withDrawable(getResources().getDrawable(R.drawable.ic_action_camera)).withButtonColor(Color.WHITE).withGravity(Gravity.BOTTOM | Gravity.RIGHT).withMargins(0,0, 16, 16).create();
        // The recorder is started without a result request, so onActivityResult is never called
        // for it.
        mFabButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(mParentContext, FFmpegRecorderActivity.class);
               startActivity(intent);
            }
        });
        // The host must be a SlidingActivity; any other host makes this cast throw
        // ClassCastException.
        SlidingActivity activity = (SlidingActivity) mParentContext;
        activity.getSupportActionBar().setTitle(activity.getString(R.string.file_upload));
        // 设置监听器
        setListener(view);
        
        /** 获取班级信息 **/
        ((SlidingActivity) mParentContext).getClassinfo(new Runnable() {
            // The callback is empty, so nothing here waits for the class info to arrive.
            public void run() {
                
            }
        });
        /** 打开文件上传服务 **/
        HandlerPostUI.getHandlerPostUI(new Runnable() {
            /**
             * 传递参数
             */
            public void run() {
                // These run in sequence in one runnable, so the stored upload records are read
                // before the upload service is started.
                UploadFileUtils.getUploadUtils().setContext(mParentContext);
                // 读取数据库数据
                UploadFileUtils.getUploadUtils().readUploadFileDB();
                //打开文件上传服务
                UploadFileUtils.getUploadUtils().uploadFileService();
            }
        });
    }
    
    /**
     * 设置控件监听器
     * 
     * @param view 主视图
     */
    @Override
    protected void setListener(View view) {   
        // Click positions match the order in which getPicture adds folders: 0 all photos, 1 app
        // shots, 2 video drafts, 3 sent.
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item and mHomeMediaFolders.get(position) are the same folder,
                // because the adapter was built on that list.
                HomeMediaFolder homeMediaFolder = ((HomeMediaFolder) mHomeAdapter.getItem(position));
                //点击视频草稿按钮
                if (2 == position) {
                    //启动视频选择界面
                    Intent intent = new Intent(mParentContext,VideoSelectedActivity.class);
                    //设置界面标题
                    intent.putExtra("title", homeMediaFolder.folder);
                    // The cast requires the folder's list to be an ArrayList; if it is not, the
                    // click throws ClassCastException.
                    intent.putExtra("Pictures", (ArrayList<Picture>) mHomeMediaFolders.get(position).pictureList);
                    // The position goes out as "flag" and comes back in the result, where it
                    // selects the folder to update.
                    intent.putExtra("flag", position);
                    startActivityForResult(intent, 0);
                }
                //已发送
                else if (3 == position) {
                    // The sent folder has no picture list, so instead of a picker it swaps the
                    // main content for ClassUpdateFragment.
                    SlidingActivity parentActivity = (SlidingActivity) mParentContext;
                    parentActivity.switchContent(new ClassUpdateFragment());
                }
                //全部相册 ，  拍自APP
                else {
                    //启动图片选择重传界面
                    Intent intent = new Intent(mParentContext,PictureSelectedActivity.class);
                    // 设置界面标题
                    intent.putExtra("title", homeMediaFolder.folder);
                    intent.putExtra("Pictures", (ArrayList<Picture>) mHomeMediaFolders.get(position).pictureList);
                    intent.putExtra("flag", position);
                    //开启子类界面
                    startActivityForResult(intent, 0);
                }
                
            }
        });
        /** listView 刷新监听器 **/
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            // A pull reloads all four folders from CacheService; getPicture shows the wait dialog
            // again while it loads.
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 获取图片数据
                getPicture(new OnRefreshPictureList() {
                    @Override
                    public void onRefreshPictureList(List<HomeMediaFolder> tempHomeMediaFolders) {
                        // The contents are replaced in place and the existing adapter is notified,
                        // so the list keeps its adapter across refreshes.
                        mHomeMediaFolders.clear();
                        mHomeMediaFolders.addAll(tempHomeMediaFolders);
                        // onRefreshComplete below ends the pull indicator only after the new data
                        // is in place.
                        mHomeAdapter.notifyDataSetChanged();
                        //停止等待加载框
                        hideWaitDialog();
                        // 完成刷新
                        mPullToRefreshListView.onRefreshComplete();
                    }
                });                
            }
        });
    }
    
    /**
     * 刷新获取图片数据借口
     * 
     */
    private static interface OnRefreshPictureList {
        
        /**
         * 刷新获取图片列表
         * 
         * @param refreshedFolders 本地图片面板数据
         */
        public void onRefreshPictureList(List<HomeMediaFolder> refreshedFolders);
    }
    
    /**
     * 获取拍照的图片
     * 
     * @param refreshPictureList 刷新获取图片列表接口       
     */
    private void getPicture(final OnRefreshPictureList refreshPictureList) {
        //显示加载框
        showWaitDialog(getString(R.string.loading_photo),null);
        // 开启线程加载图片
        new Thread(new Runnable() {
            // Runs off the main thread and fills only a new local list, so the shared list behind
            // the adapter is not touched until the callback runs.
            public void run() {
                //设置图片文件夹列表
                 final List<HomeMediaFolder> tempHomeMediaFolders = new ArrayList<HomeMediaFolder>();
                 tempHomeMediaFolders.clear();
                 // The list may be null or empty; the check below covers both cases.
                 List<Picture> allPictureList = CacheService.getImageList(mParentContext); 
                 // 保留数据更改面板的属性
                 HomeMediaFolder homeMediaFolderAll = new HomeMediaFolder();
                 // 全部面板
                 homeMediaFolderAll.folder = mAllPhoto;
                 
                 // The first picture's path becomes the cover. For example, with 5 pictures the
                 // cover is the path of item 0. With null or none, the cover path is "" and the
                 // default album image is used.
                 if (null != allPictureList && 0 != allPictureList.size()) {
                     homeMediaFolderAll.mediaPath = allPictureList.get(0).getPicturePath();
                 }
                 //默认图片
                 else {
                     homeMediaFolderAll.mediaPath = "";
                     homeMediaFolderAll.defaultImage = R.drawable.ic_default_album;
                 }
                 tempHomeMediaFolders.add(homeMediaFolderAll);
                 // Setting this after add still reaches the listed folder, since the same object
                 // was added. It is null when CacheService returned null.
                 homeMediaFolderAll.pictureList = allPictureList;
                 
                 // 由APP拍照
                 HomeMediaFolder homeMediaFolderCamera = new HomeMediaFolder();
                 // 拍摄面板
                 homeMediaFolderCamera.folder = mAppShoot;
                 // The app-shot folder uses the same cover rule as the all-photos folder.
                 List<Picture> cameraPictures = CacheService.getTeacherPictures(mParentContext);
                 
                 if (null != cameraPictures && 0 != cameraPictures.size()) {
                     homeMediaFolderCamera.mediaPath = cameraPictures.get(0).getPicturePath();
                 }
                 else {
                     homeMediaFolderCamera.mediaPath = "";
                     homeMediaFolderCamera.defaultImage = R.drawable.ic_default_album;
                 }
                 tempHomeMediaFolders.add(homeMediaFolderCamera);
                 homeMediaFolderCamera.pictureList = cameraPictures;
                 //视频草稿
                 HomeMediaFolder homeMediaFolderVideo = new HomeMediaFolder();
                 homeMediaFolderVideo.folder = mVideoDraft;
                 // Video drafts use the same cover rule, but their fallback image is the default
                 // video drawable.
                 List<Picture> videoList = CacheService.getTeacherVideo(mParentContext);
                 
                 if (null != videoList && 0 != videoList.size()) {
                     homeMediaFolderVideo.mediaPath = videoList.get(0).getPicturePath();
                 }
                 else {
                     homeMediaFolderVideo.mediaPath = "";
                     homeMediaFolderVideo.defaultImage = R.drawable.ic_default_video;
                 }
                 tempHomeMediaFolders.add(homeMediaFolderVideo);
                 homeMediaFolderVideo.pictureList = videoList;
                 
                 //已发送
                 HomeMediaFolder sentFolder = new HomeMediaFolder();
                 // The sent folder always shows the default album image and gets no picture list
                 // or cover path.
                 sentFolder.folder = mSent;
                 sentFolder.defaultImage = R.drawable.ic_default_album;
                 tempHomeMediaFolders.add(sentFolder);
                 
                 // The finished list is posted back through HandlerPostUI, and the callback is
                 // skipped when it is null.
                 HandlerPostUI.getHandlerPostUI(new Runnable() {
                     
                     public void run() {
                         if (null != refreshPictureList) {
                             refreshPictureList.onRefreshPictureList(tempHomeMediaFolders);
                         }
                     }
                 });
            }
        }).start();
    }
    
    /**
     * 显示等待加载框
     * @param  messageString 提示内容
     * @param  onKeyCancel 监听返回键接口
     */
    @Override
    protected void showWaitDialog (String messageString,final CustomWaitDialog.OnKeyCancel onKeyCancel) {
        // Only one dialog exists at a time. A second call while one is showing does nothing, and
        // its message is ignored.
        if (null == mCustomWaitDialog) {
            mCustomWaitDialog = new CustomWaitDialog(mParentContext,R.style.CustomWaitDialog);
            mCustomWaitDialog.setCancelable(true);
            mCustomWaitDialog.setCanceledOnTouchOutside(false);
            mCustomWaitDialog.setMessage(messageString);
            // This runs the caller's cancel callback first, then cancels the dialog and clears the
            // field so the next call builds a fresh one.
            mCustomWaitDialog.setOnKeyCancelListener(new CustomWaitDialog.OnKeyCancel() {
                public void onKeyCancelListener() {
                    if (null != onKeyCancel) {
                        onKeyCancel.onKeyCancelListener();
                    }
                    if (null != mCustomWaitDialog) {
                        mCustomWaitDialog.cancel();
                        mCustomWaitDialog = null;
                    }
                }
            });
            // Returning true for Back consumes the key, so Back does not close the dialog through
            // this listener.
            mCustomWaitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (KeyEvent.KEYCODE_BACK == keyCode) {
                        return true;
                    }
                    return false;
                }
            });
            mCustomWaitDialog.show();
        }
    }
    
    /**
     * 停止等待加载框
     */
    @Override
    protected void hideWaitDialog() {
        // The field is cleared so showWaitDialog can build a new dialog; when none is showing,
        // nothing happens.
        if (null != mCustomWaitDialog) {
            mCustomWaitDialog.cancel();
            mCustomWaitDialog = null;
        }
    }
    
    /**
     * 隐藏activity时及时移除图标
     */
    @Override
    public void onDetach() {
        // Removes the floating button from the activity's content view before the fragment leaves
        // the activity.
        ViewGroup root = (ViewGroup) ((SlidingActivity) mParentContext).findViewById(android.R.id.content);
        root.removeView(mFabButton);
        super.onDetach();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK is handled; other codes and results are ignored.
        switch (requestCode) {
            case 0:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (null != data) {
                            List<Picture> pictureList = (List<Picture>) data.getSerializableExtra("pictureList");
                            // A missing "flag" defaults to 0, which applies the result to the
                            // all-photos folder.
                            int flag = data.getIntExtra("flag", 0);
                            // An empty result empties the folder and resets its cover. For
                            // example, flag 2 with an empty list leaves mediaPath "" and shows the
                            // default video image.
                            if (0 == pictureList.size()) {                    
                                // 清空所有列表
                                HomeMediaFolder homeMediaFolder = mHomeMediaFolders.get(flag);
                                homeMediaFolder.pictureList.clear();
                                // 第一项的处理
                                if (0 == flag) {
                                    homeMediaFolder.mediaPath = "";
                                    homeMediaFolder.folder = mAllPhoto;
                                    if (0 == pictureList.size()) {
                                        homeMediaFolder.defaultImage = R.drawable.ic_default_album;
                                    }
                                    homeMediaFolder.pictureList.addAll(pictureList);
                                }
                                // APP拍摄的处理
                                else if (1 == flag) {
                                    homeMediaFolder.mediaPath = mAppShoot;
                                    homeMediaFolder.mediaPath = "";
                                    if (0 == pictureList.size()) {
                                        homeMediaFolder.defaultImage = R.drawable.ic_default_album;
                                    }
                                    homeMediaFolder.pictureList.addAll(pictureList);
                                } 
                                //视频处理
                                else if (2 == flag) {
                                    homeMediaFolder.mediaPath = mVideoDraft;
                                    homeMediaFolder.mediaPath = "";
                                    if (0 == pictureList.size()) {
                                        homeMediaFolder.defaultImage = R.drawable.ic_default_video;
                                    }
                                    homeMediaFolder.pictureList.addAll(pictureList);
                                }
                                
                            }
                            else {
                                // Every folder in the list takes the result, all photos (0)
                                // included. Flags outside the list size are ignored.
                                if (flag < mHomeMediaFolders.size() && flag >= 0) {
                                    // A non-empty result replaces the folder's pictures and uses
                                    // the first returned picture as the cover. For example, two
                                    // pictures returned for flag 1 set the cover to the first
                                    // one's path.
                                    HomeMediaFolder homeMediaFolder = mHomeMediaFolders.get(flag);
                                    homeMediaFolder.pictureList.clear();
                                    homeMediaFolder.mediaPath = pictureList.get(0).getPicturePath();
                                    homeMediaFolder.pictureList.addAll(pictureList);
                                }                      
                            }
                            // Runs after either branch, so the list redraws with the updated
                            // folder.
                            mHomeAdapter.notifyDataSetChanged();
                        }                   
                        break;
                    default:
                        break;
                }
        }
    }
}
