/*
 * Robolectric tests for the class feed. openFeed logs in, opens the feed from the fourth folder
 * row of the home screen and waits until the feed shows the expected number of rows. The tests
 * then bind rows, click the like, comment and video controls, and check both the views and the
 * SchoolServer's lists. count() and the blocks that change the server's data synchronize on the
 * server, because its lists are read and changed while the app's requests are running. A fresh
 * server is started before each test, so changes made to its articles stay within one test.
 */
package com.cloud.school.bus.teacherhelper;

import static com.cloud.school.bus.teacherhelper.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.support.jhf.androidpulltorefresh.library.PullToRefreshBase;
import com.android.support.jhf.androidpulltorefresh.library.PullToRefreshListView;
import com.cloud.school.bus.teacherhelper.entitys.Article;
import com.cloud.school.bus.teacherhelper.modules.SlidingActivity;
import com.cloud.school.bus.teacherhelper.modules.classupdate.CacheableVideoView;
import com.cloud.school.bus.teacherhelper.modules.classupdate.ClassUpdateCommentActivity;
import com.cloud.school.bus.teacherhelper.modules.classupdate.ClassUpdateFragment;
import com.cloud.school.bus.teacherhelper.modules.classupdate.ShareButton;
import com.cloud.school.bus.teacherhelper.modules.classupdate.LikesButton;
import com.cloud.school.bus.teacherhelper.modules.classupdate.full_screen_video_player;
import com.cloud.school.bus.teacherhelper.modules.home.HomeFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import schoolserver.SchoolServer;

/** Issue 6: the class feed, likes, comments, the video player and the share button. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    private SchoolServer server;
    private SlidingActivity a;

    @Before
    public void server() {
        server = startServer();
    }

    /** Logs in and opens the feed through HomeFragment's "sent" row; returns the feed's rows. */
    private ListView openFeed(int rows) {
        a = login();
        HomeFragment home = content(a);
        ListView folders = ((PullToRefreshListView) home.getView().findViewById(R.id.listView)).getRefreshableView();
        // The home list shows four folder rows; the feed opens from the one at index 3.
        waitFor(() -> folders.getAdapter() != null && folders.getAdapter().getCount() == 4);
        folders.performItemClick(folders.getAdapter().getView(3, null, folders), 3, 3);
        ClassUpdateFragment feed = content(a);
        ListView list = ((PullToRefreshListView) feed.getView().findViewById(R.id.class_update_listview)).getRefreshableView();
        // The adapter is set before its data arrives, so the wait also checks the row count.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The teacher's likes and the comments of an article, as the stand-in holds them. */
    private int count(String articleid, String iszan, String by) {
        synchronized (server) {
            int n = 0;
            for (JSONObject c : server.comments) {
                if (articleid.equals(c.getString("itemid")) && iszan.equals(c.getString("iszan"))
                        && (by == null || by.equals(c.getString("adduserid")) || by.equals(c.getString("content")))) {
                    n++;
                }
            }
            return n;
        }
    }

    /** An article without a publish time shows the day it was added; a recycled row only the article's own tags. */
    @Test
    public void feedShowsArticles() {
        String added = server.articles.get(2).getString("addtime");
        // With publishtime removed, the row must fall back to addtime, a time in Unix seconds; it
        // is multiplied by 1000 for Date and shown as yyyy-MM-dd.
        server.articles.get(2).remove("publishtime");
        ListView list = openFeed(3);
        View twoTags = list.getAdapter().getView(2, null, list);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(added) * 1000)), text(twoTags, R.id.share_time));
        assertEquals("午餐", text(twoTags, R.id.tag2));
        // Rebinding the two-tag row to article 0, which has one tag, must reuse the same view and
        // hide tag2, so no tag is left over from the article it showed before.
        assertSame(twoTags, list.getAdapter().getView(0, twoTags, list));
        assertEquals(View.INVISIBLE, twoTags.findViewById(R.id.tag2).getVisibility());
        View photo = list.getAdapter().getView(0, null, list);
        assertEquals("今天户外活动，小朋友们玩得很开心", text(photo, R.id.share_content));
        assertEquals("户外", text(photo, R.id.tag1));
        // Article 0 is 30 minutes old in the server's data, so its time is shown as relative
        // minutes rather than a date.
        assertEquals("30" + a.getString(R.string.minutes_before), text(photo, R.id.share_time));
        assertEquals("1", text(photo, R.id.likes_count));
        assertEquals("1", text(photo, R.id.comment_count));
        // The play icon shows only on the video article at index 1.
        assertEquals(View.INVISIBLE, photo.findViewById(R.id.play_icon).getVisibility());
        View video = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, video.findViewById(R.id.play_icon).getVisibility());
    }

    /** Pull-up adds the articles older than the page's last one below it; pull-down shows the newest again. */
    @Test
    public void pagesByTime() {
        synchronized (server) {
            JSONObject seed = server.articles.get(0);
            // Adds 20 copies with ids 2000 to 2019, each 60 s older than the one before. "new 0"
            // is the newest and "new 19" is 19 minutes old, so all 20 are newer than article 0,
            // which is 30 minutes old, and they fill the first page.
            for (int i = 0; i < 20; i++) {
                JSONObject article = (JSONObject) seed.clone();
                article.put("articleid", String.valueOf(2000 + i));
                article.put("content", "new " + i);
                String time = String.valueOf(System.currentTimeMillis() / 1000 - 60 * i);
                article.put("addtime", time);
                article.put("publishtime", time);
                server.articles.add(article);
            }
        }
        ListView list = openFeed(20);
        assertEquals("new 19", text(list.getAdapter().getView(19, null, list), R.id.share_content));
        PullToRefreshListView pull = (PullToRefreshListView) list.getParent();
        pull.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
        // Pulling from the end fetches articles older than "new 19", which are the server's three
        // original ones: 20 + 3 = 23, and the first of them lands at index 20.
        waitFor(() -> list.getAdapter().getCount() == 23);
        assertEquals("new 0", text(list.getAdapter().getView(0, null, list), R.id.share_content));
        assertEquals("今天户外活动，小朋友们玩得很开心", text(list.getAdapter().getView(20, null, list), R.id.share_content));
        pull.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_START);
        // Pulling from the start reloads only the newest page of 20.
        waitFor(() -> list.getAdapter().getCount() == 20);
    }

    /** Like, then unlike at once: the button, the count and the stand-in follow, also when the row is bound anew. */
    @Test
    public void likeThenUnlike() {
        ListView list = openFeed(3);
        Article article = (Article) list.getAdapter().getItem(0);
        View row = list.getAdapter().getView(0, null, list);
        LikesButton zan = (LikesButton) row.findViewById(R.id.zan);
        zan.performClick();
        // The count rises at once on click, before the server answers.
        assertEquals("2", text(row, R.id.likes_count));
        // The server must now hold one like on article 12 with adduserid "3", and the article must
        // have taken a non-"0" havezan from the reply.
        waitFor(() -> count("12", "1", "3") == 1 && !"0".equals(article.getHavezan()));
        // Rebinding the same row must rebuild the count and button state from the Article, not
        // from what the view already showed.
        list.getAdapter().getView(0, row, list);
        assertEquals("2", text(row, R.id.likes_count));
        assertTrue(zan.getLikesStatus());
        zan.performClick();
        assertEquals("1", text(row, R.id.likes_count));
        // After unliking, the entry is gone from the server and havezan is back to "0".
        waitFor(() -> count("12", "1", "3") == 0 && "0".equals(article.getHavezan()));
        list.getAdapter().getView(0, row, list);
        assertEquals("1", text(row, R.id.likes_count));
        assertFalse(zan.getLikesStatus());
        // One like on article 12 from someone else remains through the whole test.
        assertEquals(1, count("12", "1", null));
    }

    /** The comment button opens the article with its comments and likers; a new comment joins both. */
    @Test
    public void commentsListAndPost() {
        ListView list = openFeed(3);
        list.getAdapter().getView(0, null, list).findViewById(R.id.comment).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ClassUpdateCommentActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is replayed into a real ClassUpdateCommentActivity, because
        // Robolectric only records the start.
        ClassUpdateCommentActivity c = Robolectric.buildActivity(ClassUpdateCommentActivity.class, intent).setup().get();
        ListView comments = (ListView) c.findViewById(R.id.comment_listview);
        waitFor(() -> comments.getAdapter().getCount() == 1);
        assertEquals("谢谢老师！", text(comments.getAdapter().getView(0, null, comments), R.id.comment_item_content));
        assertEquals("今天户外活动，小朋友们玩得很开心", text(c.findViewById(android.R.id.content), R.id.comment_article_content));
        // Likers arrive by a separate load, so the wait checks for the name instead of asserting
        // at once.
        waitFor(() -> text(c.findViewById(android.R.id.content), R.id.comment_article_likes).contains("李四爸爸"));

        ((TextView) c.findViewById(R.id.comment_edit)).setText("Great day");
        c.findViewById(R.id.comment_send).performClick();
        waitFor(() -> comments.getAdapter().getCount() == 2);
        View mine = comments.getAdapter().getView(1, null, comments);
        assertEquals("Great day", text(mine, R.id.comment_item_content));
        assertEquals("王老师", text(mine, R.id.comment_item_name));
        // The posted comment is stored with iszan "0", which tells it apart from a like.
        assertEquals(1, count("12", "0", "Great day"));
    }

    /** A video's thumbnail plays the remote file full screen. */
    @Test
    public void videoPlaysFullScreen() {
        ListView list = openFeed(3);
        list.getAdapter().getView(1, null, list).findViewById(R.id.just_one).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(full_screen_video_player.class.getName(), intent.getComponent().getClassName());
        full_screen_video_player player = Robolectric.buildActivity(full_screen_video_player.class, intent).setup().get();
        ShadowVideoView video = shadowOf((CacheableVideoView) player.findViewById(R.id.full_screen_video_view));
        // The player receives the remote URL under the server's files path, not a local copy.
        assertEquals(server.baseUrl + "files/article11.mp4", video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        video.getOnCompletionListener().onCompletion(null);
        // Completion finishes the activity, so playback ends the full-screen view.
        assertTrue(player.isFinishing());
    }

    @Test
    public void shareButtonAnimates() {
        ShareButton share = new ShareButton(RuntimeEnvironment.getApplication());
        // The animation goes on the inner share_button view, not on the ShareButton itself.
        share.setClickAnimation();
        assertNotNull(share.findViewById(R.id.share_button).getAnimation());
    }
}
