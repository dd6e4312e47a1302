/*
 * Robolectric tests drive the main screen that opens after a login, against a school server
 * started before each test. Each test gets its SlidingActivity from TestSupport's login and then
 * checks which fragment holds the content frame and what the side menu fragment in menu_frame
 * shows. The home test reads the four folder rows, opens the drawer through home/Up, and taps the
 * Sent row. The side menu test switches between settings and the upload list, goes back home, then
 * confirms logout and checks what it cleared. The last test checks that getReminderList's runnable
 * sees both the reminders and the class info.
 */
package com.cloud.school.bus.teacherhelper;

import static com.cloud.school.bus.teacherhelper.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.support.jhf.androidpulltorefresh.library.PullToRefreshListView;
import com.android.support.jhf.network.NetworkClient;
import com.cloud.school.bus.teacherhelper.base.utils.AppUserId;
import com.cloud.school.bus.teacherhelper.modules.HomeMenuFragment;
import com.cloud.school.bus.teacherhelper.modules.SlidingActivity;
import com.cloud.school.bus.teacherhelper.modules.classupdate.ClassUpdateFragment;
import com.cloud.school.bus.teacherhelper.modules.home.HomeFragment;
import com.cloud.school.bus.teacherhelper.modules.login.LoginActivity;
import com.cloud.school.bus.teacherhelper.modules.settings.SettingsFragment;
import com.cloud.school.bus.teacherhelper.modules.uploadlist.UploadListFragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Issue 3, jobs 2 and 3: the main screen and its side menu. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void server() {
        startServer();
    }

    /**
     * Looks up the fragment in menu_frame on each call and returns its root view, which holds the
     * side menu's clickable rows.
     */
    static View menu(SlidingActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView();
    }

    /** HomeFragment's four folders, home/Up opening the side menu there, "Sent" opening the feed. */
    @Test
    public void homeShowsFourFolders() {
        SlidingActivity a = login();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof HomeMenuFragment);
        HomeFragment home = content(a);
        assertEquals(a.getString(R.string.file_upload), a.getSupportActionBar().getTitle());
        PullToRefreshListView list = (PullToRefreshListView) home.getView().findViewById(R.id.listView);
        ListView rows = list.getRefreshableView();
        // The adapter only appears once the folders are loaded, so the test waits for it to exist
        // with four rows before reading it.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
        ListAdapter adapter = rows.getAdapter();
        // Expected titles in row order; index 3, Sent, is the row tapped at the end of the test.
        int[] names = {R.string.all_photo, R.string.app_shoot, R.string.video_draft, R.string.Sent};
        for (int i = 0; i < 4; i++) {
            // getView with a null convertView inflates a fresh row, so each title can be read
            // without the list laying itself out.
            View row = adapter.getView(i, null, rows);
            assertEquals(a.getString(names[i]), ((TextView) row.findViewById(R.id.folderTextView)).getText().toString());
        }

        DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.drawerLayout);
        // clickMenuItem hands the home/Up item to the activity's options handling, as a tap on the
        // action bar's home would.
        shadowOf(a).clickMenuItem(android.R.id.home);
        // the slide runs on the frames drawn a second later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = a.getWindow().getDecorView();
        // The bitmap is only a drawing target of the window's own size; drawing the decor view
        // runs the views' draw pass, and idle then runs whatever that pass posted, before the
        // drawer state is checked.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // Position 3 and id 3 make this a tap on the Sent row, which must replace the content with
        // ClassUpdateFragment.
        rows.performItemClick(adapter.getView(3, null, rows), 3, 3);
        assertTrue(content(a) instanceof ClassUpdateFragment);
    }

    /** Settings and upload list switch the content and keep their selection; logout asks, then clears the session. */
    @Test
    public void sideMenuSwitchesAndLogsOut() {
        SlidingActivity a = login();
        // Both rows are looked up once and checked after every switch, so the same menu views must
        // carry the selected state throughout.
        View settings = menu(a).findViewById(R.id.settingsLayout);
        View uploads = menu(a).findViewById(R.id.uploadListLayout);
        settings.performClick();
        assertTrue(content(a) instanceof SettingsFragment);
        // Selection is exclusive: after each click exactly one of the two rows is selected.
        assertTrue(settings.isSelected() && !uploads.isSelected());
        uploads.performClick();
        assertTrue(content(a) instanceof UploadListFragment);
        assertTrue(uploads.isSelected() && !settings.isSelected());
        // the upload list's home/Up goes back home
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(content(a) instanceof HomeFragment);
        // The menu's home button also shows HomeFragment and must clear both rows' selection.
        menu(a).findViewById(R.id.homeButton).performClick();
        assertTrue(content(a) instanceof HomeFragment);
        assertFalse(settings.isSelected() || uploads.isSelected());

        menu(a).findViewById(R.id.logoutLayout).performClick();
        // Tapping logout only shows a confirmation; the latest dialog is that confirmation, read
        // by its message.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.confirm_to_logout),
                ((TextView) dialog.findViewById(R.id.alertMessageTextView)).getText().toString());
        // The left button confirms: it must start LoginActivity, finish this activity, close the
        // dialog and clear the session.
        dialog.findViewById(R.id.alertLeftButton).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Checked as a bit mask, since other flags on the intent don't matter here.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(a.isFinishing());
        assertFalse(dialog.isShowing());
        // After logout the token and the stored password are empty strings, while the user name
        // stays for the next login screen and mClassInfo is dropped.
        assertEquals("", NetworkClient.getNetworkClient().getLoginToken());
        assertEquals("", AppUserId.getPassword(a));
        assertEquals(USER, AppUserId.getUserName(a));
        assertNull(((TeacherHelperApplication) a.getApplication()).mClassInfo);
    }

    /** getReminderList stores the reminders and runs its runnable once the class info is held too. */
    @Test
    public void reminderListComesWithClassInfo() {
        SlidingActivity a = login();
        TeacherHelperApplication app = (TeacherHelperApplication) a.getApplication();
        // Clearing mClassInfo first means the runnable's check only passes if the class info is
        // fetched again along with the reminders.
        app.mClassInfo = null;
        // A one-element array lets the lambda write its result, since a lambda can only capture
        // effectively final locals.
        boolean[] ran = {false};
        a.getReminderList(() -> ran[0] = app.mReminders != null && app.mClassInfo != null);
        waitFor(() -> ran[0]);
    }
}
