/*
 * Detail page of one class update, started by the comment button of a feed row with the article's
 * id, text, shown time, media address and file extension as String extras. It shows the media
 * (a video's thumbnail opens full_screen_video_player), the text and the time, the names of those
 * who liked the article and its comments, both fetched from the comment route (iszan 1 and 0).
 * Sending posts the comment and, on code "1", clears the field and reloads the list.
 */
package com.cloud.school.bus.teacherhelper.modules.classupdate;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.support.jhf.handlerui.HandlerPostUI;
import com.android.support.jhf.network.NetworkClient;
import com.android.support.jhf.network.loopj.android.http.ResponseHandlerInterface;
import com.android.support.jhf.universalimageloader.core.ImageLoader;
import com.cloud.school.bus.teacherhelper.R;
import com.cloud.school.bus.teacherhelper.base.activity.BaseActivity;
import com.cloud.school.bus.teacherhelper.entitys.Comment;
import com.cloud.school.bus.teacherhelper.entitys.Like;
import com.cloud.school.bus.teacherhelper.protocol.classupdates.GetCommentListRequest;
import com.cloud.school.bus.teacherhelper.protocol.classupdates.GetCommentListResponse;
import com.cloud.school.bus.teacherhelper.protocol.classupdates.GetLikesListRequest;
import com.cloud.school.bus.teacherhelper.protocol.classupdates.GetLikesListResponse;
import com.cloud.school.bus.teacherhelper.protocol.classupdates.PostCommentRequest;
import com.cloud.school.bus.teacherhelper.protocol.classupdates.PostCommentResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClassUpdateCommentActivity extends BaseActivity {

    private String mArticleid;
    private String mPlist;
    private ListView mListView;
    private TextView mLikesTextView;
    private EditText mCommentEditText;
    private CommentAdapter mAdapter;
    private List<Comment> mCommentList = new ArrayList<Comment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_update_comment);

        init();
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        mArticleid = intent.getStringExtra("articleid");
        mPlist = intent.getStringExtra("plist");

        ((TextView) findViewById(R.id.comment_article_content)).setText(intent.getStringExtra("content"));
        ((TextView) findViewById(R.id.comment_article_time)).setText(intent.getStringExtra("showTime"));
        mLikesTextView = (TextView) findViewById(R.id.comment_article_likes);
        mCommentEditText = (EditText) findViewById(R.id.comment_edit);

        ImageView imageView = (ImageView) findViewById(R.id.comment_article_media);
        ImageView playIcon = (ImageView) findViewById(R.id.comment_article_play_icon);
        if ("mp4".equals(intent.getStringExtra("fext"))) {
            playIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(mPlist + ".jpg", imageView,
                    mApplication.mCacheDisplayImageOptions);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent videoIntent = new Intent(mContext, full_screen_video_player.class);
                    videoIntent.putExtra("path", mPlist);
                    startActivity(videoIntent);
                }
            });
        } else {
            playIcon.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(mPlist, imageView,
                    mApplication.mCacheDisplayImageOptions);
        }

        mListView = (ListView) findViewById(R.id.comment_listview);
        mAdapter = new CommentAdapter();
        mListView.setAdapter(mAdapter);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.comment_title));

        setListener();
        getLikes();
        getComments();
    }

    @Override
    protected void setListener() {
        Button sendButton = (Button) findViewById(R.id.comment_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment(mCommentEditText.getText().toString());
            }
        });
    }

    /*
     * 评论列表
     */
    private void getComments() {
        NetworkClient.getNetworkClient().GetRequest(new GetCommentListRequest(mContext, mArticleid),
                new GetCommentListResponse() {
                    @Override
                    public void onResponse(ResponseHandlerInterface responseHandlerInterface) {
                        final List<Comment> list = commentList;
                        HandlerPostUI.getHandlerPostUI(new Runnable() {
                            @Override
                            public void run() {
                                if (list != null) {
                                    mCommentList = list;
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                        super.onResponse(responseHandlerInterface);
                    }
                });
    }

    /*
     * 点赞的人
     */
    private void getLikes() {
        NetworkClient.getNetworkClient().GetRequest(new GetLikesListRequest(mContext, mArticleid),
                new GetLikesListResponse() {
                    @Override
                    public void onResponse(ResponseHandlerInterface responseHandlerInterface) {
                        final List<Like> list = likeList;
                        HandlerPostUI.getHandlerPostUI(new Runnable() {
                            @Override
                            public void run() {
                                if (list != null) {
                                    String names = "";
                                    for (int i = 0; i < list.size(); i++) {
                                        names += (i == 0 ? "" : ",") + list.get(i).getCnname();
                                    }
                                    mLikesTextView.setText(getString(R.string.liked_by) + names);
                                }
                            }
                        });
                        super.onResponse(responseHandlerInterface);
                    }
                });
    }

    /*
     * 发表评论
     */
    private void sendComment(String content) {
        NetworkClient.getNetworkClient().PostRequest(new PostCommentRequest(mContext, mArticleid, content),
                new PostCommentResponse() {
                    @Override
                    public void onResponse(ResponseHandlerInterface responseHandlerInterface) {
                        if ("1".equals(code)) {
                            HandlerPostUI.getHandlerPostUI(new Runnable() {
                                @Override
                                public void run() {
                                    mCommentEditText.setText("");
                                    getComments();
                                }
                            });
                        }
                        super.onResponse(responseHandlerInterface);
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCommentList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCommentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_class_update_comment_item, null);
            }
            Comment comment = mCommentList.get(position);
            ((TextView) convertView.findViewById(R.id.comment_item_name)).setText(comment.getCnname());
            ((TextView) convertView.findViewById(R.id.comment_item_content)).setText(comment.getContent());
            // addtime is in seconds
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
            ((TextView) convertView.findViewById(R.id.comment_item_time)).setText(
                    formatter.format(new Date(Long.parseLong(comment.getAddtime()) * 1000)));
            return convertView;
        }
    }
}
