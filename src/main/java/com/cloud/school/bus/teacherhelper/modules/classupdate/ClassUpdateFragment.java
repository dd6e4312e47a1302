/*
 * Shows a pull-to-refresh list of class update articles loaded over the network. onCreateView
 * builds the list, asks for the first page with start and end time "0", and routes pull-down to
 * the same "0" request and pull-up to a request starting from the addtime of the last article
 * shown. getArticles sends the request and, when the response code is "1", posts work to the UI
 * that stores the result, moves the page cursor and installs a fresh adapter, or for a pull-up
 * adds the page below the rows shown. The host activity
 * must implement OnFragmentInteractionListener, and the action bar home item swaps the sliding
 * content back to HomeFragment.
 */
package com.cloud.school.bus.teacherhelper.modules.classupdate;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.support.jhf.androidpulltorefresh.library.PullToRefreshBase;
import com.android.support.jhf.androidpulltorefresh.library.PullToRefreshListView;
import com.android.support.jhf.handlerui.HandlerPostUI;
import com.android.support.jhf.network.NetworkClient;
import com.android.support.jhf.network.loopj.android.http.ResponseHandlerInterface;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.slidingfragment.BaseAboveFragment;
import com.cloud.school.bus.teacherhelper.entitys.Article;
import com.cloud.school.bus.teacherhelper.entitys.ArticleList;
import com.cloud.school.bus.teacherhelper.modules.SlidingActivity;
import com.cloud.school.bus.teacherhelper.modules.home.HomeFragment;
import com.cloud.school.bus.teacherhelper.protocol.classupdates.GetClassUpdatesRequest;
import com.cloud.school.bus.teacherhelper.protocol.classupdates.GetClassUpdatesResponse;

import java.util.List;

/**
 * 班级动态界面
 * Activities that contain this fragment must implement the
 * {@link ClassUpdateFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class ClassUpdateFragment extends BaseAboveFragment implements AdapterView.OnItemClickListener{
    
    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private OnFragmentInteractionListener mListener;
    private PullToRefreshListView mListView;//下拉刷新控件
    /**
     * Holds the last successful response's list; it becomes null after any response whose code is
     * not "1".
     */
    private ArticleList mArticleList;
    private ClassUpdateAdapter mAdapter;
    /**
     * Page cursor used as the start time for pull-up; it stays null until a non-empty page arrives
     * and is kept unchanged across empty or failed responses.
     */
    private String mLastArticleTimeInPage;//当前页面的最后一篇文章的时间
    
    public ClassUpdateFragment() {
        // Required empty public constructor
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_class_update, container, false);
        // Clears mFlagHome on the shared application object each time this view is built.
        mApplication.mFlagHome = false;
        
        mListView = (PullToRefreshListView) view.findViewById(R.id.class_update_listview);
        // BOTH enables pull-down and pull-up gestures, which reach onPullDownToRefresh and
        // onPullUpToRefresh of the listener set below.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        ListView actualListView = mListView.getRefreshableView();
        // A transparent drawable hides the divider lines between rows.
        actualListView.setDivider(getResources().getDrawable(android.R.color.transparent));
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        
        
        // 初始化一些基本数据
        getArticles("0", "0");
        ((SlidingActivity) mParentContext).getSupportActionBar().setTitle(getString(R.string.Sent));

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getArticles("0","0");
                HandlerPostUI.getHandlerPostUI(new Runnable() {
                    @Override
                    public void run() {
                        mListView.onRefreshComplete();
                    }
                });
                
            }
            
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: if the last article shown has addtime T, pull-up sends the request (T,
                // "0").
                getArticles(mLastArticleTimeInPage, "0");
                HandlerPostUI.getHandlerPostUI(new Runnable() {
                    @Override
                    public void run() {
                        mListView.onRefreshComplete();
                    }
                });
            }
        });
        return view;
    }
    
    /*
     * 获取文章列表
     * paramStartTime 开始时间,最新一条数据的时间
     * paramEndTime   结束时间,当前数据的时间
     *
     * */
    public void getArticles(final String paramStartTime, String paramEndTime) {
        // Builds the request from the parent context and both times; the anonymous response
        // subclass decides what the list shows.
        NetworkClient.getNetworkClient().GetRequest(new GetClassUpdatesRequest(mParentContext, paramStartTime, paramEndTime),
                new GetClassUpdatesResponse() {
                    @Override
                    public void onResponse(ResponseHandlerInterface responseHandlerInterface) {
                        if ("1".equals(code)) {
                            // All changes to the list state and adapter happen inside a Runnable
                            // handed to HandlerPostUI rather than directly in the callback.
                            HandlerPostUI.getHandlerPostUI(new Runnable() {
                                @Override
                                public void run() {
                                    mArticleList = articleList;
                                    List<Article> listArticle = mArticleList.getArticlelist();
                                    if (listArticle != null && listArticle.size() > 0) {
                                        // The last element's addtime becomes the cursor, e.g. with
                                        // 20 articles the one at index 19 supplies it.
                                        mLastArticleTimeInPage = mArticleList.getArticlelist().get(listArticle.size()-1).getAddtime();
                                    }
                                    if (!"0".equals(paramStartTime) && mAdapter != null && listArticle != null) {
                                        // A pull-up page goes below the rows shown, which stay
                                        // where they are.
                                        mAdapter.addArticles(listArticle);
                                    } else if (mArticleList.getArticlelist() != null) {
                                        // The first page and a pull-down get a new adapter, so the
                                        // rows shown are exactly the newest page.
                                        mAdapter = new ClassUpdateAdapter(mParentContext,
                                                mArticleList.getArticlelist(),mListView.getRefreshableView());
                                        
                                        mListView.setAdapter(mAdapter);
                                        
                                    }
                                }
                            });//end HandlerPostUI
                            
                            
                        } else {
                            // On a failed code only the stored list is cleared; the adapter, rows
                            // and cursor keep their previous values.
                            mArticleList = null;
                        }
                        // Runs in both branches, after the UI work has only been posted, not yet
                        // run.
                        super.onResponse(responseHandlerInterface);
                    }
                });
        
    }
    
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast enforces the listener contract at attach time, turning a missing interface
            // into a ClassCastException with a readable message.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement class");
        }
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != mListener) {
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // android.R.id.home is the action bar's home button; after the content switch the item
            // still goes on to the superclass handler.
            case android.R.id.home:
                ((SlidingActivity) mParentContext).switchContent(new HomeFragment());
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(String id);
    }
    
}
