/*
 * Shows a paged list of notices fetched from the server. Pulling down reloads from the start, and
 * pulling up loads more after the last item received, with mLastStartTime as the shared cursor and
 * mNotices as the list the adapter draws from. A floating button opens the compose screen, and a
 * RESULT_OK return reloads the list; a long press on a row offers to copy its content. While the
 * fragment is resumed, a connectivity receiver asks the upload utility to send pending files.
 */
package com.cloud.school.bus.teacherhelper.modules.notice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.support.jhf.androidpulltorefresh.library.PullToRefreshBase;
import com.android.support.jhf.androidpulltorefresh.library.PullToRefreshListView;
import com.android.support.jhf.customview.FloatingActionButton;
import com.android.support.jhf.debug.DebugLog;
import com.android.support.jhf.handlerui.HandlerPostUI;
import com.android.support.jhf.handlerui.HandlerToastUI;
import com.android.support.jhf.network.NetworkClient;
import com.android.support.jhf.network.loopj.android.http.ResponseHandlerInterface;
import com.android.support.jhf.popupwindow.CustomPopupWindow;
import com.android.support.jhf.utils.ClipboardUtils;
import com.android.support.jhf.utils.ToolUtils;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.slidingfragment.BaseAboveFragment;
import com.cloud.school.bus.teacherhelper.entitys.Notice;
import com.cloud.school.bus.teacherhelper.modules.SlidingActivity;
import com.cloud.school.bus.teacherhelper.modules.notice.adapter.NoticeAdapter;
import com.cloud.school.bus.teacherhelper.modules.uploadlist.uploadutils.UploadFileUtils;
import com.cloud.school.bus.teacherhelper.protocol.notice.GetNoticeListRequest;
import com.cloud.school.bus.teacherhelper.protocol.notice.GetNoticeListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知列表
 */
public class NoticeFragment extends BaseAboveFragment {

    /**
     * Paging cursor: "0" means start from the beginning, and after each successful page it holds
     * the addtime of that page's last notice.
     */
    private String mLastStartTime = "0";

    private PullToRefreshListView mPullToRefreshListView;
    /**
     * The adapter reads this same list instance, so it is only ever changed in place
     * (clear/addAll) inside the UI runnable in getNoticeList, followed by notifyDataSetChanged.
     */
    private List<Notice> mNotices = new ArrayList<Notice>();
    private NoticeAdapter mNoticeAdapter;
    private FloatingActionButton mFabButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_notice, null);
        ((SlidingActivity) mParentContext).getSupportActionBar().setTitle(
                getString(R.string.notice));
        mApplication.mFlagHome = false;
        setViewData(view);
        return view;
    }

    @Override
    protected void setViewData(View view) {
        mPullToRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.listView);
        ListView listView = mPullToRefreshListView.getRefreshableView();
        listView.setDivider(getResources().getDrawable(android.R.color.transparent));
        // setDividerHeight takes pixels, so with the transparent divider the gap between rows is
        // 10 px whatever the screen density.
        listView.setDividerHeight(10);
        // BOTH enables pull-down (refresh) and pull-up (load more); each direction maps to a
        // different moreFlag in setListener.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mNoticeAdapter = new NoticeAdapter(mParentContext, mNotices);
        mPullToRefreshListView.setAdapter(mNoticeAdapter);
        setListener(view);
        // Built against the activity rather than this fragment's view, which is why onDetach
        // removes it from the activity's content view.
        mFabButton = new FloatingActionButton.Builder((Activity) mParentContext)
                .withDrawable(getResources().getDrawable(R.drawable.ic_action_new_email))
                .withButtonColor(Color.WHITE)
                .withGravity(Gravity.BOTTOM | Gravity.RIGHT)
                .withMargins(0, 0, 16, 16)
                .create();
        mFabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        mParentContext,
                        ParentNoticeActivity.class);
                // Request code 0 is the one onActivityResult checks for to decide whether to
                // reload.
                startActivityForResult(intent, 0);
            }
        });
        getNoticeList(false);
    }

    @Override
    protected void setListener(View view) {
        mPullToRefreshListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(mParentContext, NoticeDetailActivity.class);
                        // The row position indexes straight into mNotices, so the list must stay
                        // in step with what the adapter shows.
                        intent.putExtra("Notice", mNotices.get(position));
                        startActivity(intent);
                    }
                });
        mPullToRefreshListView
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        Notice notice = mNotices.get(position);
                        // Passes the tapped row view so the copy popup can be placed relative to
                        // it.
                        copyContentDialog(notice.noticecontent, view);
                        // consumed, so that the release doesn't also click the row
                        return true;
                    }
                });
        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // The refresh indicator is dismissed by a posted runnable straight after
                        // the request is sent, not when the response arrives, so it can close
                        // before the data is shown.
                        getNoticeList(false);
                        HandlerPostUI.getHandlerPostUI(new Runnable() {
                            @Override
                            public void run() {
                                mPullToRefreshListView.onRefreshComplete();
                            }
                        });
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Load more: moreFlag true keeps mLastStartTime, so the request continues
                        // from the last notice already shown.
                        getNoticeList(true);
                        HandlerPostUI.getHandlerPostUI(new Runnable() {
                            @Override
                            public void run() {
                                mPullToRefreshListView.onRefreshComplete();
                            }
                        });
                    }
                });
    }

    /**
     * 获得通知列表
     */
    private void getNoticeList(final boolean moreFlag) {
        // A full reload resets the cursor; without this, pull-down would fetch only items after
        // the last loaded page.
        if (!moreFlag) {
            mLastStartTime = "0";
        }
        GetNoticeListRequest getNoticeListRequest = new GetNoticeListRequest(
                mParentContext, mLastStartTime, "0");
        NetworkClient
                .getNetworkClient()
                .GetRequest(getNoticeListRequest, new GetNoticeListResponse() {
                    @Override
                    public void onResponse(
                            ResponseHandlerInterface responseHandlerInterface) {
                        // Only code "1" updates the list, and "-2" only shows a toast; any other
                        // code leaves the list and cursor as they were.
                        if ("1".equals(code)) {
                            // All changes to the cursor, the shared list and the views happen
                            // inside this posted runnable rather than directly in the response
                            // callback.
                            HandlerPostUI.getHandlerPostUI(new Runnable() {
                                @Override
                                public void run() {
                                    if (noticeList.size() != 0) {
                                        // Advance the cursor to the last item's addtime; for
                                        // example, if a page ends with addtime T, the next pull-up
                                        // sends T. An empty page leaves the cursor unchanged.
                                        mLastStartTime = noticeList.get(
                                                noticeList.size() - 1).addtime;
                                    }
                                    // Load more appends, or shows "no more information" when the
                                    // page is empty. A reload replaces the whole list and hides
                                    // the list view when there are no notices at all.
                                    if (moreFlag) {
                                        if (noticeList.size() != 0) {
                                            mNotices.addAll(noticeList);
                                            mNoticeAdapter.notifyDataSetChanged();
                                        } else {
                                            HandlerToastUI.getHandlerToastUI(
                                                    mParentContext, mParentContext.getString(R.string.no_more_information));
                                        }
                                    } else {
                                        mNotices.clear();
                                        mNotices.addAll(noticeList);
                                        mNoticeAdapter.notifyDataSetChanged();
                                        if (mNotices.size() == 0) {
                                            mPullToRefreshListView.setVisibility(View.GONE);
                                        } else {
                                            mPullToRefreshListView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            });
                            DebugLog.logI(noticeList.toString());
                        } else if ("-2".equals(code)) {
                            HandlerToastUI
                                    .getHandlerToastUI(mParentContext, "无内容");
                        }
                    }
        });
    }

    private void copyContentDialog(final String contentString, View view) {
        final CustomPopupWindow customPopupWindow = new CustomPopupWindow(
                mParentContext);
        final View popupWindowView = LayoutInflater.from(mParentContext)
                .inflate(R.layout.popup_letter_content_copy, null);
        ViewGroup copyLayout = (ViewGroup) popupWindowView
                .findViewById(R.id.copyLayout);
        copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtils.copy(contentString,
                        mParentContext);
                customPopupWindow.dismiss();
            }
        });
        // Fixed 50dp square popup, converted to pixels for this display.
        int width = ToolUtils.dipToPx(mParentContext, 50);
        int height = ToolUtils.dipToPx(mParentContext, 50);
        customPopupWindow.setContentView(popupWindowView, width,
                height);
        // The x offset centres the popup on the row: a 600 px row with a 100 px popup gives 300 -
        // 50 = 250. The y offset is minus the row height plus the popup height, for example -(120
        // + 100) = -220.
        customPopupWindow.show(view, view.getWidth() / 2 - width / 2,
                (-view.getHeight() - height));
    }

    @Override
    public void onDetach() {
        ViewGroup view = (ViewGroup) ((SlidingActivity) mParentContext)
                .findViewById(android.R.id.content);
        // The button was attached to the activity's content view, so it has to be removed here or
        // it would stay on screen after this fragment is gone.
        view.removeView(mFabButton);
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 0 returning RESULT_OK triggers a full reload from the start; cancels and
        // other codes are ignored.
        switch (requestCode) {
            case 0:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        getNoticeList(false);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 动态注册网络变化广播
     */
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter netConnectintentFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onPause, so the calls stay paired.
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering usually delivers it at once
        // and starts an upload on each resume.
        mParentContext.registerReceiver(mNetConnectBroadcastReceiver,
                netConnectintentFilter);
    }

    /**
     * 监听网络变化广播，上传文件
     */
    private BroadcastReceiver mNetConnectBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // The upload utility is a shared instance, so its context and fragment are set to
                // this screen's before every upload is started.
                UploadFileUtils.getUploadUtils().setContext(mParentContext);
                UploadFileUtils.getUploadUtils().setFragment(mFragment);
                UploadFileUtils.getUploadUtils().uploadFileService();
            }
        }
    };

    /**
     * 暂停时注销BroadcastReceiver
     */
    @Override
    public void onPause() {
        super.onPause();
        // Must balance the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        mParentContext.unregisterReceiver(mNetConnectBroadcastReceiver);
    }
}
