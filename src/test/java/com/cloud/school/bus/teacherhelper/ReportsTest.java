package com.cloud.school.bus.teacherhelper;

import static com.cloud.school.bus.teacherhelper.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.support.jhf.androidpulltorefresh.library.PullToRefreshBase.Mode;
import com.android.support.jhf.androidpulltorefresh.library.PullToRefreshListView;
import com.cloud.school.bus.teacherhelper.modules.SlidingActivity;
import com.cloud.school.bus.teacherhelper.modules.reports.ReportDetailViewActivity;
import com.cloud.school.bus.teacherhelper.modules.reports.ReportMainActivity;
import com.cloud.school.bus.teacherhelper.modules.reports.ReportNewActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

/** Issue 11: class reports, browsed by template, searched, written and read. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private SchoolServer server;

    @Before
    public void server() {
        server = startServer();
    }

    /** Logs in and opens the reports from the main screen's options menu; waits for the first page. */
    private static ActivityController<ReportMainActivity> open() {
        SlidingActivity a = login();
        shadowOf(a).clickMenuItem(R.id.action_reports);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ReportMainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ReportMainActivity> c = Robolectric.buildActivity(ReportMainActivity.class, intent).setup();
        ViewPager pager = (ViewPager) c.get().findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null && list(c.get(), 0) != null);
        return c;
    }

    /** The list of sent reports on the page at position. */
    private static ListView list(ReportMainActivity m, int position) {
        idle();
        if (m.getFragmentbyPosition(position) == null) {
            return null;
        }
        View page = m.getFragmentbyPosition(position).getView();
        return ((PullToRefreshListView) page.findViewById(R.id.listView_report_sent)).getRefreshableView();
    }

    /** The titles the rows of a list show. */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(text(list.getAdapter().getView(i, null, list), R.id.textView_report_sent_title));
        }
        return titles;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static List<String> tabs(ActionBar bar) {
        List<String> tabs = new ArrayList<String>();
        for (int i = 0; i < bar.getTabCount(); i++) {
            tabs.add(bar.getTabAt(i).getText().toString());
        }
        return tabs;
    }

    /** The row at position, laid out as on the screen. */
    private static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Job 1: one tab per template, each the reports of its template; pull down shows new ones, pull up older ones. */
    @Test
    public void browseByTemplate() {
        ReportMainActivity m = open().get();
        assertEquals(Arrays.asList("日报", "周报"), tabs(m.getSupportActionBar()));
        assertEquals(Arrays.asList("张三等2人"), titles(list(m, 0)));
        m.getSupportActionBar().getTabAt(1).select();
        waitFor(() -> list(m, 1) != null && titles(list(m, 1)).equals(Arrays.asList("王五")));
        m.getSupportActionBar().getTabAt(0).select();

        // 20 newer reports fill the first page
        long t = System.currentTimeMillis() / 1000 - 60;
        for (int i = 0; i < 20; i++) {
            server.reports.add(JSON.parseObject("{'reportid':'90" + i + "','title':'r" + i + "','reportname':'日报','memberlist':'101',"
                    + "'reporttime':'" + t + "','createtime':'" + t + "','content':[]}"));
        }
        PullToRefreshListView pull = (PullToRefreshListView) m.getFragmentbyPosition(0).getView().findViewById(R.id.listView_report_sent);
        pull.setRefreshing(Mode.PULL_FROM_START);
        waitFor(() -> titles(list(m, 0)).size() == 20 && !titles(list(m, 0)).contains("张三等2人"));
        pull.setRefreshing(Mode.PULL_FROM_END);
        waitFor(() -> titles(list(m, 0)).equals(Arrays.asList("张三等2人")));
    }

    /** Job 2: the search view's query shows the matching reports in one tab; Up brings the templates back. */
    @Test
    public void searchShowsMatchesInOneTab() {
        ActivityController<ReportMainActivity> c = open();
        ReportMainActivity m = c.get();
        MenuItem item = shadowOf(m).getOptionsMenu().findItem(R.id.action_search);
        item.expandActionView();
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        // the search field has the focus now; Robolectric's activity tells it only when told
        shadowOf(m).setCurrentFocus(m.getWindow().getCurrentFocus());
        searchView.setQuery("老师寄语", false);
        // the framework's search manager hands the query to the searchable activity
        c.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, searchView.getQuery().toString()));
        waitFor(() -> tabs(m.getSupportActionBar()).equals(Arrays.asList(m.getString(R.string.search_report))));
        waitFor(() -> list(m, 0) != null && titles(list(m, 0)).equals(Arrays.asList("王五")));

        shadowOf(m).clickMenuItem(android.R.id.home);
        assertEquals(Arrays.asList("日报", "周报"), tabs(m.getSupportActionBar()));
        assertFalse(m.isFinishing());
        // the template's page shows all its reports again, not the search's
        waitFor(() -> titles(list(m, 0)).equals(Arrays.asList("张三等2人")));
    }

    /** A search that matches nothing keeps the tabs and says so; one sent while no view holds the focus shows its page. */
    @Test
    public void searchWithoutMatchOrFocus() {
        ActivityController<ReportMainActivity> c = open();
        c.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "nothing"));
        waitFor(() -> c.get().getString(R.string.no_report).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("日报", "周报"), tabs(c.get().getSupportActionBar()));
        c.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "老师寄语"));
        waitFor(() -> list(c.get(), 0) != null && titles(list(c.get(), 0)).equals(Arrays.asList("王五")));
    }

    /** With the templates' request failed, the floating button and a search leave the screen as it is. */
    @Test
    public void withoutTemplates() {
        SlidingActivity a = login();
        shadowOf(a).clickMenuItem(R.id.action_reports);
        Map<String, String> sessions;
        synchronized (server) {
            sessions = new HashMap<String, String>(server.sessions);
            server.sessions.clear();
        }
        ActivityController<ReportMainActivity> c = Robolectric.buildActivity(ReportMainActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        ReportMainActivity m = c.get();
        waitFor(() -> ShadowToast.showedToast(m.getString(R.string.no_report)) && m.getmReportsSent() != null);
        synchronized (server) {
            server.sessions.putAll(sessions);
        }
        ViewGroup content = (ViewGroup) m.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick();
        assertNull(shadowOf(m).getNextStartedActivity());

        int toasts = ShadowToast.shownToastCount();
        c.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "老师寄语"));
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(0, m.getSupportActionBar().getTabCount());
    }

    /** The new-report screen of the floating button, its questions on the screen. */
    private static ReportNewActivity newReport(ReportMainActivity m) {
        ViewGroup content = (ViewGroup) m.findViewById(android.R.id.content);
        // the floating button is the last view laid over the content
        content.getChildAt(content.getChildCount() - 1).performClick();
        Intent intent = shadowOf(m).getNextStartedActivity();
        assertEquals(ReportNewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ReportNewActivity.class, intent).setup().get();
    }

    /** Job 3: answer the questions, pick a receiver, send; the server holds it and the tab shows it on return. */
    @Test
    public void writeReport() {
        server.templates.get(0).getJSONArray("question").getJSONObject(1).put("option3", "");
        ReportMainActivity m = open().get();
        ReportNewActivity n = newReport(m);
        ListView form = (ListView) n.findViewById(R.id.listView_report_view_fill_form);
        // a row that showed three options, recycled for a question of two, hides the third
        View recycled = form.getAdapter().getView(1, form.getAdapter().getView(0, null, form), form);
        assertEquals(View.GONE, recycled.findViewById(R.id.radio_option_3).getVisibility());
        row(form, 0).findViewById(R.id.radio_option_2).performClick();
        ((EditText) row(form, 2).findViewById(R.id.editText_report_new_answer)).setText("画了一幅画");

        n.findViewById(R.id.imageView_select_students).performClick();
        idle();
        ListView students = (ListView) n.findViewById(R.id.listView_report_select_receiver);
        students.performItemClick(row(students, 1), 1, 1);
        assertEquals(n.getString(R.string.total_selected) + 1, n.getSupportActionBar().getTitle());
        shadowOf(n).clickMenuItem(android.R.id.home);
        String title = "李四" + n.getString(R.string.etc) + 1 + n.getString(R.string.person);
        assertEquals(title, text(n.getWindow().getDecorView(), R.id.textView_receiver));

        // the picker's removal rebuilds the menu, and Send stays shown
        idle();
        assertTrue(shadowOf(n).getOptionsMenu().findItem(R.id.action_report_done).isVisible());
        int before = server.reports.size();
        shadowOf(n).clickMenuItem(R.id.action_report_done);
        waitFor(() -> n.isFinishing());
        JSONObject sent = server.reports.get(before);
        assertEquals("102", sent.getString("memberlist"));
        assertEquals("日报", sent.getString("reportname"));
        assertEquals("[{\"answer\":\"一般\",\"title\":\"午睡\"},{\"answer\":\"吃得很好\",\"title\":\"饮食\"},"
                + "{\"answer\":\"画了一幅画\",\"title\":\"备注\"}]", sent.getJSONArray("content").toJSONString());

        shadowOf(m).receiveResult(n.getIntent(), shadowOf(n).getResultCode(), shadowOf(n).getResultIntent());
        waitFor(() -> titles(list(m, 0)).equals(Arrays.asList(title, "张三等2人")));
    }

    /** Sending with no receiver picked fails: the form stays open. */
    @Test
    public void sendWithoutReceiverFails() {
        ReportNewActivity n = newReport(open().get());
        n.findViewById(R.id.imageView_select_students).performClick();
        idle();
        shadowOf(n).clickMenuItem(android.R.id.home);
        shadowOf(n).clickMenuItem(R.id.action_report_done);
        waitFor(() -> n.getString(R.string.report_sent_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(n.isFinishing());
    }

    /** Job 4: a row opens the report: its title and date, its questions with their answers. */
    @Test
    public void readReport() {
        ReportMainActivity m = open().get();
        ListView list = list(m, 0);
        list.performItemClick(row(list, 0), 0, 0);
        Intent intent = shadowOf(m).getNextStartedActivity();
        assertEquals(ReportDetailViewActivity.class.getName(), intent.getComponent().getClassName());
        ReportDetailViewActivity d = Robolectric.buildActivity(ReportDetailViewActivity.class, intent).setup().get();

        View screen = d.getWindow().getDecorView();
        assertEquals("张三等2人", text(screen, R.id.textView_report_detail_title));
        long time = server.reports.get(0).getLongValue("reporttime");
        assertEquals(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date(time * 1000)), text(screen, R.id.text_view_report_detail_date));
        ListView answers = (ListView) d.findViewById(R.id.listView_report_detail);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < answers.getAdapter().getCount(); i++) {
            View row = answers.getAdapter().getView(i, null, answers);
            rows.add(text(row, R.id.textView_report_detail_question) + ":" + text(row, R.id.textView_report_detail_answer));
        }
        assertEquals(Arrays.asList("午睡:好", "饮食:吃得很好", "备注:今天很乖"), rows);
    }
}
