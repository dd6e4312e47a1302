/*
 * Robolectric tests for the attendance and events screens. Each test logs in against a fresh
 * SchoolServer, opens a screen from the options menu and checks the bound rows, titles, dialogs
 * and web page. The attendance() and events() helpers set the shared activity field a and poll
 * with waitFor until the server's reply has been bound, so every test calls one of them before
 * asserting. anotherDay also holds the server's monitor while it acts on the UI, so that the reply
 * for a picked day arrives only after the user has moved on.
 */
package com.cloud.school.bus.teacherhelper;

import static com.cloud.school.bus.teacherhelper.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.support.jhf.androidpulltorefresh.library.PullToRefreshListView;
import com.android.support.jhf.customview.FloatingActionButton;
import com.cloud.school.bus.teacherhelper.modules.SlidingActivity;
import com.cloud.school.bus.teacherhelper.modules.attendance.DatePickerFragment;
import com.cloud.school.bus.teacherhelper.modules.attendance.StudentAttendanceListFragment;
import com.cloud.school.bus.teacherhelper.modules.events.EventDetailFragment;
import com.cloud.school.bus.teacherhelper.modules.events.EventListFragment;
import com.cloud.school.bus.teacherhelper.modules.settings.SettingsFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import schoolserver.SchoolServer;

/** Issue 10: attendance of a day, another day, events and an event's page. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceEventsTest {

    private SchoolServer server;
    private SlidingActivity a;

    /**
     * A new server before each test keeps data changed by one test, such as the picked day, out of
     * the next.
     */
    @Before
    public void server() {
        server = startServer();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Builds the expected time text for today plus offset days as MM/dd/yyyy followed by the time.
     * Calendar.add carries across months, so offset -1 on the first of a month gives the last day
     * of the month before.
     */
    private static String day(int offset, String time) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("MM/dd/yyyy").format(c.getTime()) + " " + time;
    }

    /** Opens attendance from the options menu; returns its list once today's check-ins are in. */
    private ExpandableListView attendance() {
        // Stores the activity in a, which the tests read after this returns.
        a = login();
        shadowOf(a).clickMenuItem(R.id.action_attendance);
        StudentAttendanceListFragment f = content(a);
        ExpandableListView list = (ExpandableListView) f.getView().findViewById(R.id.listView_activity_student_attendance);
        // The fragment sets no adapter until today's check-ins are bound, so a non-null adapter
        // shows the reply has been taken in.
        waitFor(() -> list.getExpandableListAdapter() != null);
        return list;
    }

    @Test
    public void todaysCheckIns() {
        ExpandableListView list = attendance();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The title ends with the number of check-in entries in square brackets, here 3 for the
        // server's data.
        assertEquals(a.getString(R.string.today_attendance) + ":[3]", a.getSupportActionBar().getTitle());
        // A null convertView forces a fresh group row, so nothing from an earlier bind can show.
        View group = adapter.getGroupView(0, false, null, list);
        assertEquals("张三", text(group, R.id.textView_attendance_student_name));
        // The count of 2 matches the two child rows checked below: one morning and one evening
        // time.
        assertEquals(a.getString(R.string.attendance_count) + "2", text(group, R.id.textView_attendance_count));
        assertEquals(day(0, "08:05:00"), text(adapter.getChildView(0, 0, false, null, list), R.id.textView_attendance_time));
        assertEquals(day(0, "17:30:00"), text(adapter.getChildView(0, 1, true, null, list), R.id.textView_attendance_time));
    }

    /** The floating button's date picker sends the chosen day as yyyy-MM-dd and the list shows that day; left before it comes, nothing breaks. */
    @Test
    public void anotherDay() throws Exception {
        ExpandableListView list = attendance();
        ExpandableListAdapter today = list.getExpandableListAdapter();
        ViewGroup root = (ViewGroup) a.findViewById(android.R.id.content);
        // The floating button is looked for among the content root's children rather than by id,
        // and every such child is clicked.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof FloatingActionButton) {
                root.getChildAt(i).performClick();
            }
        }
        // Runs the pending fragment transaction so findFragmentByTag can find the picker.
        idle();
        DatePickerFragment picker = (DatePickerFragment) a.getSupportFragmentManager().findFragmentByTag("datePicker");
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Calendar's months are zero-based, as updateDate expects, so the values pass straight
        // through.
        dialog.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen installs a new adapter for a new day instead of refilling the old one, so a
        // change of identity marks that yesterday's data arrived.
        waitFor(() -> list.getExpandableListAdapter() != today);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Yesterday the first group has one entry and the second has none.
        assertEquals(1, adapter.getChildrenCount(0));
        assertEquals(0, adapter.getChildrenCount(1));
        assertEquals(day(-1, "08:10:00"), text(adapter.getChildView(0, 0, true, null, list), R.id.textView_attendance_time));

        // picked again, the day comes after the user has gone on to the settings: the screen there stays
        synchronized (server) {
            // Asks for the same day again, but the reply cannot come while this block holds the
            // server.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            MainScreenTest.menu(a).findViewById(R.id.settingsLayout).performClick();
            assertTrue(content(a) instanceof SettingsFragment);
        }
        // Taken once the settings screen is shown, so any later change to the title would come
        // from the late attendance reply.
        CharSequence title = a.getSupportActionBar().getTitle();
        // Waits at most 500 × 20 ms, about 10 s, for the late reply to post work to the main
        // looper; idle() then runs that work before the title is compared.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        idle();
        assertEquals(title, a.getSupportActionBar().getTitle());
    }

    /** Opens events from the options menu; returns its rows once loaded. */
    private ListView events() {
        a = login();
        shadowOf(a).clickMenuItem(R.id.action_events);
        EventListFragment f = content(a);
        // The pull-to-refresh wrapper holds the real ListView, whose adapter carries the three
        // events.
        ListView rows = ((PullToRefreshListView) f.getView().findViewById(R.id.listView_event_list)).getRefreshableView();
        waitFor(() -> rows.getAdapter().getCount() == 3);
        return rows;
    }

    @Test
    public void eventsAndWhoRegistered() {
        ListView rows = events();
        // A row built fresh at position 0 holds the first event's title, date, state and number of
        // registrations.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("春游", text(row, R.id.textView_event_title));
        assertEquals("2015-04-10 09:00", text(row, R.id.textView_event_date));
        assertEquals(a.getString(R.string.event_in_progress), text(row, R.id.textView_event_state));
        assertEquals(a.getString(R.string.event_who_registered) + "2", text(row, R.id.textView_event_num));
        // Clicking the registration count opens a dialog listing the registered names joined with
        // a comma.
        row.findViewById(R.id.textView_event_num).performClick();
        assertEquals("张三,李四", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.alertMessageTextView));
    }

    @Test
    public void eventPage() {
        ListView rows = events();
        // Opening the event replaces the content with EventDetailFragment, whose title also
        // becomes the action bar title.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        EventDetailFragment f = content(a);
        assertEquals("春游", text(f.getView(), R.id.textView_event_detail_title));
        assertEquals("春游", a.getSupportActionBar().getTitle());
        WebView page = (WebView) f.getView().findViewById(R.id.webView_event_detail);
        // The page is loaded from the server's base URL plus events/, the event's id and .html.
        assertEquals(server.baseUrl + "events/701.html", shadowOf(page).getLastLoadedUrl());
    }
}
