/*
 * Keeps one shared queue of files waiting to upload and sends them to the server one at a time,
 * head first. setContext must run before setUploadFileDB, readUploadFileDB or uploadFileService,
 * which each throw NullPointerException otherwise. setUploadFileDB saves new entries to the
 * database and appends them to the queue, and readUploadFileDB reloads the queue from the
 * database. uploadFileService starts the head entry. When the server returns code "1", the entry
 * is deleted from the database and the queue, a broadcast is sent, and the next head starts, so
 * the queue drains in order. Each entry's requestHandle marks a request in flight, and the finish
 * callback clears it.
 */
package com.cloud.school.bus.teacherhelper.modules.uploadlist.uploadutils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.support.jhf.debug.DebugLog;
import com.android.support.jhf.handlerui.HandlerPostUI;
import com.android.support.jhf.handlerui.HandlerToastUI;
import com.android.support.jhf.network.IErrorListener;
import com.android.support.jhf.network.IStateListener;
import com.android.support.jhf.network.NetworkClientSingle;
import com.android.support.jhf.network.loopj.android.http.AsyncHttpRequest;
import com.android.support.jhf.network.loopj.android.http.ResponseHandlerInterface;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.TeacherHelperApplication;
import com.cloud.school.bus.teacherhelper.base.database.UploadFileDB;
import com.cloud.school.bus.teacherhelper.entitys.UploadFile;
import com.cloud.school.bus.teacherhelper.modules.uploadlist.UploadListFragment;
import com.cloud.school.bus.teacherhelper.protocol.statistics.UploadFileRequest;
import com.cloud.school.bus.teacherhelper.protocol.statistics.UploadFileResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 文件上传工具类
 *
 */
public class UploadFileUtils {
    /**
     * Created eagerly, so every caller shares the same context, fragment and queue.
     */
    private static UploadFileUtils sUploadUtils = new UploadFileUtils();

    private Context mContext;
    private TeacherHelperApplication mApplication;
    /**
     * Optional. It is used only to show progress, and only when it is an UploadListFragment.
     */
    private Fragment mFragment;
    /**
     * Index 0 is the entry being uploaded or the next one to upload. getUploadFiles hands out this
     * same list, so callers see and change the live queue.
     */
    private List<UploadFile> mUploadFileList = new ArrayList<>();

    public static UploadFileUtils getUploadUtils(){
        return sUploadUtils;
    }
    //必须调用
    public void setContext(Context context){
        // The application context must be a TeacherHelperApplication, or this cast throws. Its
        // class info and teacher give the uid and teacher id sent with each upload.
        this.mContext = context;
        mApplication = (TeacherHelperApplication) mContext.getApplicationContext();
    }

    public void setFragment(Fragment fragment){
        mFragment = fragment;
    }

    /**
     * Inserts each entry into the database, closes it, then appends the whole list to the queue.
     * It does not start uploading; call uploadFileService for that. An empty list only opens and
     * closes the database.
     */
    public void setUploadFileDB(List<UploadFile> uploadFileList){
        if(mContext==null){
            throw new NullPointerException("no call method setContext(Context context)");
        }
        UploadFileDB uploadFileDB = UploadFileDB.getUploadFileDB(mContext);
        for(int j=0;j<uploadFileList.size();j++){
            uploadFileDB.putInsert(uploadFileList.get(j));
        }
        uploadFileDB.close();
        mUploadFileList.addAll(uploadFileList);
    }
    /**
     * Replaces the whole in-memory queue with the rows stored in the database.
     */
    public void readUploadFileDB(){
        if(mContext==null){
            throw new NullPointerException("no call method setContext(Context context)");
        }
        UploadFileDB uploadFileDB = UploadFileDB.getUploadFileDB(mContext);
        List<UploadFile> uploadFileList = uploadFileDB.getUploadFileList();
        uploadFileDB.close();
        mUploadFileList.clear();
        mUploadFileList.addAll(uploadFileList);
    }
    /**
     * Starts work only if the queue is non-empty and its head has no request running. A second
     * call while an upload is in progress therefore does nothing.
     */
    public void uploadFileService(){
        if(mContext==null){
            throw new NullPointerException("no call method setContext(Context context)");
        }
        uploadFirstFile();
    }

    /**
     * Only the head is ever started. Later entries wait until a success handler calls this again.
     */
    private void uploadFirstFile(){
        if(mUploadFileList.size()>0){
            UploadFile uploadFile = mUploadFileList.get(0);
            if(uploadFile.requestHandle==null){
                uploadFile(mUploadFileList.get(0));
            }
        }
    }

    public List<UploadFile> getUploadFiles(){
        return mUploadFileList;
    }

    /**
     * Matches entries by picPathString and removes only the first match; no match leaves the queue
     * unchanged. The database row and any running request are not touched.
     */
    public void remove(UploadFile uploadFile){
        boolean remove = false;
        int index = 0;
        for(int i=0;i<mUploadFileList.size();i++){
            UploadFile file = mUploadFileList.get(i);
            if(file.picPathString.equals(uploadFile.picPathString)){
                remove = true;
                index = i;
                break;
            }
        }
        if(remove){
            mUploadFileList.remove(index);
        }
    }

    /**
     * Synchronized on the shared instance, so two callers cannot build and start a request at the
     * same moment.
     */
    private synchronized void uploadFile(final UploadFile uploadFile){
        DebugLog.logI("uploadFile11111111111111111111111111111111111");
        String imgUrl = uploadFile.picPathString.replace("file:///", "/");

        // Joins the student ids with commas and then drops the trailing comma: ids 3 and 7 give
        // "3,7," and then "3,7". An empty id list sends "".
        StringBuilder buffer = new StringBuilder();
        if(uploadFile.studentIdList.size()>0){
            for (int i=0;i< uploadFile.studentIdList.size();i++){
                buffer.append(uploadFile.studentIdList.get(i)).append(",");
            }
            buffer.delete(buffer.length()-1,buffer.length());
        }
        // Both stay null when the path is empty, and are sent as null.
        String size = null;
        String md5 = null;
        if(!TextUtils.isEmpty(imgUrl)) {
            File file = new File(imgUrl);
            size = (file.lastModified() / 1000) + "";
            // Takes everything after the last slash, e.g. "/sdcard/abc.jpg" gives "abc.jpg".
            int startIndex = imgUrl.lastIndexOf("/");
            md5 = imgUrl.substring(startIndex+1);
        }
        // Storing the handle here is what makes uploadFirstFile skip this entry while its request
        // is running.
        uploadFile.requestHandle = NetworkClientSingle.getNetworkClient().PostRequest(
                new UploadFileRequest(mContext,imgUrl,md5,buffer.toString(), mApplication.mClassInfo.uid,
                        uploadFile.intro,uploadFile.photoTag,mApplication.mTeacher.teacherid,size,
                        String.valueOf(uploadFile.getUploadType())),
                new UploadFileResponse() {
                    @Override
                    public void onResponse(ResponseHandlerInterface asyncHttpRequest) {
                        // Success: the entry is removed from the database and the queue before the
                        // next head starts, so it is never sent twice.
                        if ("1".equals(code)) {
                            UploadFileDB uploadFileDB = UploadFileDB.getUploadFileDB(mContext);
                            uploadFileDB.remove(uploadFile);
                            uploadFileDB.close();
                            mUploadFileList.remove(uploadFile);
                            Intent intent = new Intent();
                            intent.setAction(UploadListFragment.ACTION_UPDATE_UPLOAD_LIST);
                            mContext.sendBroadcast(intent);
                            // The "all uploaded" toast shows only after the last queued entry
                            // succeeds.
                            if(mUploadFileList.size() == 0){
                                HandlerToastUI.getHandlerToastUI(mContext,mContext.getString(R.string.all_uploaded_successfully));
                            }
                            uploadFirstFile();
                        } else if ("-44".equals(code)) {
                            HandlerToastUI.getHandlerToastUI(mContext,"ffmpeg没有载入");
                        } else {
                            HandlerToastUI.getHandlerToastUI(mContext, "code=" +code+" " +  uploadFile.picFileString + " 上传失败");
                        }
                    }
                },
                new IStateListener() {
                    @Override
                    public void onStart(AsyncHttpRequest request) {

                    }

                    @Override
                    public void onRetry(int retryNo) {

                    }

                    @Override
                    public void onProgress(int bytesWritten, int totalSize) {
                        // Converts bytes sent to a whole percent, e.g. 512 of 2048 gives 25.0 and
                        // then 25.
                        double progressDouble = (double)bytesWritten/totalSize*100;
                        uploadFile.progress = (int) progressDouble;
                        DebugLog.logI(uploadFile.picFileString + " " + uploadFile.progress + "%");
                        if(mFragment != null && mFragment instanceof UploadListFragment){
                            HandlerPostUI.getHandlerPostUI(new Runnable() {
                                @Override
                                public void run() {
                                    UploadListFragment uploadListFragment = (UploadListFragment) mFragment;
                                    // Updates only the adapter's first row, which shows the queue
                                    // head. If that row has no view yet, the update is skipped.
                                    View view = uploadListFragment.mUploadFileAdapter.getFirstView();
                                    if(view != null) {
                                        TextView progressTextView = (TextView) view.findViewById(R.id.progressTextView);
                                        progressTextView.setText(uploadFile.progress + "%");
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFinish(AsyncHttpRequest request) {
                        // Clearing the handle lets uploadFirstFile start this entry again if it is
                        // still at the head.
                        uploadFile.requestHandle = null;
                        uploadFile.progress = 0;
                    }

                }, new IErrorListener() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable error) {
                        // A transport failure shows a toast and leaves the entry queued for a
                        // later retry.
                        HandlerToastUI.getHandlerToastUI(mContext, uploadFile.picFileString + " 上传失败");
                    }
                });
    }

}
