/*
 * Runs one conversation of private letters between the teacher and the parent of a single student,
 * who is passed in the fragment arguments. getPrivateLetterList either reloads the whole
 * conversation or, when the list is pulled from the top, fetches an older page and puts it in
 * front of the letters already shown. mLastStartTime is the paging cursor shared by these calls,
 * and mLetterList is the one list the adapter reads, so the code only clears and refills that
 * list. sendPrivateLetter posts a text letter or a picture letter and reloads the conversation
 * when the send succeeds. Broadcast receivers, registered in onResume and removed in onPause,
 * reload the list on update actions and start the upload service when connectivity changes.
 */
package com.cloud.school.bus.teacherhelper.modules.information;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.support.jhf.androidpulltorefresh.library.ILoadingLayout;
import com.android.support.jhf.androidpulltorefresh.library.PullToRefreshBase;
import com.android.support.jhf.androidpulltorefresh.library.PullToRefreshListView;
import com.android.support.jhf.debug.DebugLog;
import com.android.support.jhf.handlerui.HandlerPostUI;
import com.android.support.jhf.handlerui.HandlerToastUI;
import com.android.support.jhf.network.ErrorExceptionHandler;
import com.android.support.jhf.network.IErrorListener;
import com.android.support.jhf.network.NetworkClient;
import com.android.support.jhf.network.loopj.android.http.ResponseHandlerInterface;
import com.android.support.jhf.popupwindow.CustomPopupWindow;
import com.android.support.jhf.utils.ClipboardUtils;
import com.android.support.jhf.utils.ToolUtils;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.slidingfragment.BaseAboveFragment;
import com.cloud.school.bus.teacherhelper.base.uploadpic.UploadPic;
import com.cloud.school.bus.teacherhelper.base.utils.PictureUtil;
import com.cloud.school.bus.teacherhelper.entitys.Letter;
import com.cloud.school.bus.teacherhelper.entitys.Picture;
import com.cloud.school.bus.teacherhelper.entitys.Student;
import com.cloud.school.bus.teacherhelper.modules.SlidingActivity;
import com.cloud.school.bus.teacherhelper.modules.home.BigPictureActivity;
import com.cloud.school.bus.teacherhelper.modules.information.adapter.InformationAdapter;
import com.cloud.school.bus.teacherhelper.modules.uploadlist.uploadutils.UploadFileUtils;
import com.cloud.school.bus.teacherhelper.protocol.privateletter.GetPrivateLetterListRequest;
import com.cloud.school.bus.teacherhelper.protocol.privateletter.GetPrivateLetterListResponse;
import com.cloud.school.bus.teacherhelper.protocol.privateletter.SendPrivateLetterRequest;
import com.cloud.school.bus.teacherhelper.protocol.privateletter.SendPrivateLetterResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class InformationFragment extends BaseAboveFragment
{
    /**
     * Public broadcast action that, like "update_infor_count", makes this fragment reload the
     * whole conversation while it is resumed.
     */
    public static final String UPDATE_INFOR_LIST = "update_infor_list";
    
    private EditText mContentEditText;
    
    private ViewGroup mNoDataLayout;
    
    /**
     * The same list object is given to InformationAdapter, so updates clear and refill it in place
     * and then call notifyDataSetChanged instead of replacing it.
     */
    private List<Letter> mLetterList = new ArrayList<Letter>();
    
    private InformationAdapter mInformationAdapter;
    
    private PullToRefreshListView mPullToRefreshListView;
    
    private UploadPic mUploadPic;
    
    private Student mStudent;
    
    /**
     * Paging cursor sent with every list request: "0" on a full reload, then the addtime of the
     * first letter of the latest successful response.
     */
    private String mLastStartTime = "0";
    
    /**
     * Sent with every request but only ever assigned "0" in this class.
     */
    private String mLastEndTime = "0";
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        
        View view = inflater.inflate(R.layout.fragment_information, null);
        
        ((SlidingActivity)mParentContext).getSupportActionBar().setTitle(getString(R.string.parent_letters));
        
        setViewData(view);
        
        return view;
        
    }
    
    @Override
    protected void setViewData(View view)
    {
        mUploadPic = new UploadPic(mFragment);
        
        mPullToRefreshListView = (PullToRefreshListView)view.findViewById(R.id.listView);
        // Pulling from the top fires onRefresh, which requests an older page through
        // getPrivateLetterList(true).
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        
        ILoadingLayout iLoadingLayout = mPullToRefreshListView.getLoadingLayoutProxy();
        iLoadingLayout.setPullLabel(getString(R.string.pull_down_more));
        iLoadingLayout.setRefreshingLabel(getString(R.string.release_loading_more));
        iLoadingLayout.setReleaseLabel(getString(R.string.release_loading_more));
        
        ListView listView = mPullToRefreshListView.getRefreshableView();
        
        listView.setSelector(getResources().getDrawable(android.R.color.transparent));
        listView.setDivider(getResources().getDrawable(android.R.color.transparent));
        // The transparent divider acts as a 10 px gap between letters.
        listView.setDividerHeight(10);
        
        // The adapter is bound to the empty mLetterList before any data arrives, so the list stays
        // empty until the first response.
        mInformationAdapter = new InformationAdapter(mParentContext, mLetterList);
        mPullToRefreshListView.setAdapter(mInformationAdapter);
        
        mContentEditText = (EditText)view.findViewById(R.id.contentEditText);
        
        // The arguments must carry a Student under "student", as InboxFragment sets them; without
        // arguments getArguments() returns null and this line fails.
        mStudent = (Student)mFragment.getArguments().getSerializable("student");
        
        // With an empty or null English name the title is with + cnname + dialog; otherwise the
        // English name is added in brackets, e.g. with + N + (E) + dialog.
        if (mStudent.enname == null || mStudent.enname.equals(""))
        {
            ((SlidingActivity)mParentContext).getSupportActionBar().setTitle(getString(R.string.with) + mStudent.cnname + getString(R.string.dialog));
        }
        else
        {
            ((SlidingActivity)mParentContext).getSupportActionBar().setTitle(getString(R.string.with) + mStudent.cnname + "(" + mStudent.enname + ")" + getString(R.string.dialog));
        }
        
        // The first load is a full reload, which resets the paging cursors.
        getPrivateLetterList(false);
        
        setListener(view);
    }
    
    private void sendPrivateLetter(final String picPathString, String contentString, final int requestCode)
    {
        // The type defaults to "txt", and a non-empty picture path overrides it with "img" even if
        // text is also given.
        String lettertype = "txt";
        String fbody = null;
        String fsize = null;
        String fext = null;
        
        if (!TextUtils.isEmpty(picPathString))
        {
            lettertype = "img";
            // fbody is the picture encoded as a string by PictureUtil, and fsize is its length in
            // characters, e.g. a 2048-character body gives "2048".
            fbody = PictureUtil.getPicString(picPathString, 512);
            // The extension is taken after the last dot, e.g. "/a/b/photo.jpg" gives "jpg"; with
            // no dot lastIndexOf is -1, so the whole path is used.
            fext = picPathString.substring(picPathString.lastIndexOf(".") + 1);
            fsize = "" + fbody.length();
        }
        else if (!TextUtils.isEmpty(contentString))
        {
            lettertype = "txt";
        }
        
        // The timestamp is sent in whole seconds, e.g. 1234567890123 ms becomes "1234567890".
        NetworkClient.getNetworkClient().PostRequest(new SendPrivateLetterRequest(mParentContext, mStudent.studentid, lettertype, fbody, "" + System.currentTimeMillis() / 1000l, fsize, fext, contentString), new SendPrivateLetterResponse()
        {
            @Override
            public void onResponse(ResponseHandlerInterface responseHandlerInterface)
            {
            	DebugLog.logI("picPathString : " +picPathString);
                // The temporary picture is removed only for request code CAMERA_WITH_DATA, while the failure
                // listener below removes it for every request code.
                if (requestCode == UploadPic.CAMERA_WITH_DATA)
                {
                    mUploadPic.removePicture(picPathString);
                }
                
                String errorString = mParentContext.getString(R.string.failed_to_send);
                
                // On success the input box is cleared on the UI thread and the whole conversation
                // is reloaded, so the sent letter shows as the server returns it.
                if ("1".equals(code))
                {
                    HandlerPostUI.getHandlerPostUI(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            mContentEditText.setText("");
                        }
                    });
                    getPrivateLetterList(false);
                }
                else if ("-2".equals(code))
                {
                    // Codes -2 through -7 and any other code all end in the same failed_to_send
                    // toast.
                    HandlerToastUI.getHandlerToastUI(mParentContext, errorString);
                }
                else if ("-3".equals(code))
                {
                    HandlerToastUI.getHandlerToastUI(mParentContext, errorString);
                }
                else if ("-4".equals(code))
                {
                    HandlerToastUI.getHandlerToastUI(mParentContext, errorString);
                }
                else if ("-5".equals(code))
                {
                    HandlerToastUI.getHandlerToastUI(mParentContext, errorString);
                }
                else if ("-6".equals(code))
                {
                    HandlerToastUI.getHandlerToastUI(mParentContext, errorString);
                }
                else if ("-7".equals(code))
                {
                    HandlerToastUI.getHandlerToastUI(mParentContext, errorString);
                }
                else
                {
                    HandlerToastUI.getHandlerToastUI(mParentContext, errorString);
                }
            }
        }, null, new IErrorListener()
        {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                // A message is shown only when the context is an Activity and
                // ErrorExceptionHandler wrote text into the buffer; the picture is removed
                // whatever the request code.
                if (mParentContext instanceof Activity)
                {
                    StringBuffer stringBuffer = new StringBuffer();
                    ErrorExceptionHandler.NetworkExceptionHandler(stringBuffer, error);
                    if (!TextUtils.isEmpty(stringBuffer.toString()))
                    {
                        HandlerToastUI.getHandlerToastUI(mParentContext, stringBuffer.toString());
                    }
                }
                mUploadPic.removePicture(picPathString);
            }
        });
    }
    
    private void getPrivateLetterList(final boolean moreFlag)
    {
        // A full reload starts from cursors "0"/"0"; a "more" request keeps the cursor left by the
        // last success.
        if (!moreFlag)
        {
            mLastStartTime = "0";
            mLastEndTime = "0";
        }
        
        NetworkClient.getNetworkClient().GetRequest(new GetPrivateLetterListRequest(mParentContext, mLastStartTime, mLastEndTime, mStudent.studentid), new GetPrivateLetterListResponse()
        {
            @Override
            public void onResponse(ResponseHandlerInterface responseHandlerInterface)
            {
                // The merged list is built in the network callback before the UI post; it stays
                // empty for full reloads and is used only if the code is "1".
                final List<Letter> tempLetterList = new ArrayList<Letter>();
                
                if (moreFlag)
                {
                    if (letterList.size() != 0)
                    {
                        // "-1" marks that no date has been seen yet, so the first letter always
                        // gets a date header.
                        String listAddTime = "-1";
                        tempLetterList.addAll(mLetterList);
                        // The fetched page goes in front of the existing letters, e.g. existing
                        // [C, D] and fetched [A, B] give [A, B, C, D].
                        tempLetterList.addAll(0, letterList);
                        
                        // Date headers are recomputed over the whole merged list: a letter shows
                        // its date only when it differs from the last date shown, e.g. dates X, X,
                        // Y, Y, X give true, false, true, false, true.
                        for (int i = 0; i < tempLetterList.size(); i++)
                        {
                            String date = tempLetterList.get(i).showDate;
                            
                            if ("-1".equals(listAddTime))
                            {
                                tempLetterList.get(i).isShowDate = true;
                                listAddTime = date;
                            }
                            else
                            {
                                if (!date.equals(listAddTime))
                                {
                                    tempLetterList.get(i).isShowDate = true;
                                    listAddTime = date;
                                }
                                else
                                {
                                    tempLetterList.get(i).isShowDate = false;
                                }
                            }
                        }
                    }
                    else
                    {
                        // An empty "more" page means there is nothing older to load.
                        HandlerToastUI.getHandlerToastUI(mParentContext, mParentContext.getString(R.string.no_more_information));
                    }
                }
                
                HandlerPostUI.getHandlerPostUI(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Lists are only changed for code "1"; code "-4" and any other code leave
                        // the shown conversation as it is.
                        if ("1".equals(code))
                        {
                            if (letterList.size() != 0)
                            {
                                // The next "more" request sends this letter's addtime as its start
                                // cursor; an empty page leaves the cursor unchanged.
                                mLastStartTime = letterList.get(0).addtime;
                            }
                            
                            // This runs on every successful response, before either branch changes
                            // the list.
                            mInformationAdapter.clearLastAddTime();
                            
                            if (moreFlag)
                            {
                                if (letterList.size() != 0)
                                {
                                    // tempLetterList already holds the new letters followed by the old ones
                                    mLetterList.clear();
                                    // The merged list replaces the content in place so the
                                    // adapter, which holds mLetterList, sees the new order.
                                    mLetterList.addAll(tempLetterList);
                                    mInformationAdapter.notifyDataSetChanged();                                
                                }
                                else
                                {
                                    HandlerToastUI.getHandlerToastUI(mParentContext, mParentContext.getString(R.string.no_more_information));
                                }
                            }
                            else
                            {
                                mLetterList.clear();
                                mLetterList.addAll(0, letterList);
                                mInformationAdapter.notifyDataSetChanged();
                                
                                // After a full reload the list jumps to its last row, and the list
                                // is hidden when the conversation is empty.
                                mPullToRefreshListView.getRefreshableView().setSelection(mInformationAdapter.getCount() - 1);
                                if (mLetterList.size() == 0)
                                {
                                    mPullToRefreshListView.setVisibility(View.GONE);
                                }
                                else
                                {
                                    mPullToRefreshListView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        else if ("-4".equals(code))
                        {
                        }
                    }
                });
            }
        });
    }
    
    @Override
    protected void setListener(View view)
    {
        mContentEditText.setFilters(new InputFilter[] { new InputFilter()
        {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
            {
                // A single inserted newline, as from the Enter key, is dropped so the message
                // stays on one line; other input passes unchanged.
                if (source.equals("\n"))
                {
                    return "";
                }
                
                return source;
            }
        } });
        
        mUploadPic.setOnGetPicSucceed(new UploadPic.OnGetPicSucceed()
        {
            @Override
            public void onGetPicSucceed(String picPathString, int requestCode)
            {            	
            	DebugLog.logI("picPathString : " +picPathString);
                // A picked or taken picture is sent at once as an image letter with no text, and
                // its request code decides whether the response removes the temporary file.
                sendPrivateLetter(picPathString, null, requestCode);
            }
        });
        
        ImageView pictureImageView = (ImageView)view.findViewById(R.id.pictureImageView);
        pictureImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View clickedView)
            {
                // The chosen picture comes back through onActivityResult, then mUploadPic, then
                // the OnGetPicSucceed callback above.
                mUploadPic.doPickPhotoAction();
            }
        });
        
        Button sendButton = (Button)view.findViewById(R.id.sendButton);
        sendButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View clickedView)
            {
                if (!TextUtils.isEmpty(mContentEditText.getText().toString()))
                {
                    // Empty input sends nothing; text letters pass -1 as the request code because
                    // no picture is involved.
                    sendPrivateLetter(null, mContentEditText.getText().toString(), -1);
                }
            }
        });
        
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                HandlerPostUI.getHandlerPostUI(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // getPrivateLetterList only starts the request, so onRefreshComplete below
                        // ends the pull animation before the older page arrives.
                        getPrivateLetterList(true);
                        DebugLog.logI("onRefresh");
                        mPullToRefreshListView.onRefreshComplete();
                    }
                });
            }
        });
        
        mInformationAdapter.setImageOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View clickedView)
            {
                // The adapter's view tag is read as a String and used as the picture path.
                String contentString = (String)clickedView.getTag();
                
                DebugLog.logI("image contentString : " + contentString);
                
                Intent intent = new Intent(mParentContext, BigPictureActivity.class);
                
                Picture picture = new Picture();
                picture.setPicturePath(contentString);
                
                List<Picture> list = new ArrayList<Picture>();
                list.add(picture);
                
                // The cast holds because the list was created as an ArrayList; BigPictureActivity
                // receives a single-item list under "pictureList".
                intent.putExtra("pictureList", (ArrayList<Picture>)list);
                startActivity(intent);
            }
        });
        
        mInformationAdapter.setTextOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View clickedView)
            {
                String contentString = (String)clickedView.getTag();
                
                DebugLog.logI("text contentString : " + contentString);
                
                copyContentDialog(contentString, clickedView);
            }
        });
        
    }
    
    private void copyContentDialog(final String contentString, View anchor)
    {
        final CustomPopupWindow customPopupWindow = new CustomPopupWindow(mParentContext);
        
        View contentView = LayoutInflater.from(mParentContext).inflate(R.layout.popup_letter_content_copy, null);
        ViewGroup copyLayout = (ViewGroup)contentView.findViewById(R.id.copyLayout);
        
        copyLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View clickedView)
            {
                ClipboardUtils.copy(contentString, mParentContext);
                customPopupWindow.dismiss();
            }
        });
        
        // The copy popup is a 50 dp by 50 dp square, converted to pixels for the current screen.
        int width = ToolUtils.dipToPx(mParentContext, 50);
        int height = ToolUtils.dipToPx(mParentContext, 50);
        
        customPopupWindow.setContentView(contentView, width, height);
        // The x offset is half the anchor width minus half the popup width, e.g. a 200 px anchor
        // and a 100 px popup give 50; the y offset is minus the anchor height minus the popup
        // height.
        customPopupWindow.show(anchor, anchor.getWidth() / 2 - width / 2, -anchor.getHeight() - height);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        // mUploadPic is created in setViewData, so it is null until the view exists; results are
        // forwarded only after that.
        if (mUploadPic != null)
        {
            mUploadPic.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    private BroadcastReceiver mNetConnectBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Connectivity changes point the shared upload utility at this fragment before
            // starting its upload service.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
            {
                UploadFileUtils.getUploadUtils().setContext(mParentContext);
                UploadFileUtils.getUploadUtils().setFragment(mFragment);
                UploadFileUtils.getUploadUtils().uploadFileService();
            }
        }
    };
    
    private BroadcastReceiver mUpdateUiBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
        	DebugLog.logI("mUpdateUiBroadcastReceiver InformationFragment");
            // Both registered actions cause a full reload, which resets the paging cursors and
            // scrolls to the last letter.
            if (UPDATE_INFOR_LIST.equals(intent.getAction()))
            {
                getPrivateLetterList(false);
            }
            else if ("update_infor_count".equals(intent.getAction()))
            {
                getPrivateLetterList(false);
            }
        }
    };
    
    @Override
    public void onResume()
    {
        super.onResume();
        
        IntentFilter netConnectIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Both receivers are registered here and removed in onPause, so they run only while the
        // fragment is resumed; removing an unregistered receiver would throw
        // IllegalArgumentException.
        mParentContext.registerReceiver(mNetConnectBroadcastReceiver, netConnectIntentFilter);
        
        IntentFilter intentFilter = new IntentFilter(UPDATE_INFOR_LIST);
        intentFilter.addAction("update_infor_count");
        mParentContext.registerReceiver(mUpdateUiBroadcastReceiver, intentFilter);
        
        DebugLog.logI("InformationFragment onResume");
        
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        
        // Both receivers registered in onResume are removed here, keeping the register and
        // unregister calls paired.
        mParentContext.unregisterReceiver(mUpdateUiBroadcastReceiver);
        mParentContext.unregisterReceiver(mNetConnectBroadcastReceiver);
        
        DebugLog.logI("InformationFragment onPause");
        
    }
    
}
