/*
 * Robolectric tests cover the notices to parents, reached from SlidingActivity's options menu,
 * against a SchoolServer whose notices list and files map the tests both seed and inspect. Before
 * each test the server is started and kept in a field. openNotices logs in, stores the activity in
 * the field a and waits for a given number of rows, so openNew, which clicks in that activity,
 * needs it called first. The tests check the list rows and copying, paging by time, the detail
 * screen with and without names, sending a notice with a scaled picture, a refused send, and
 * saving the big picture.
 */
package com.cloud.school.bus.teacherhelper;

import static com.cloud.school.bus.teacherhelper.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.support.jhf.androidpulltorefresh.library.PullToRefreshBase;
import com.android.support.jhf.androidpulltorefresh.library.PullToRefreshListView;
import com.android.support.jhf.customview.FloatingActionButton;
import com.cloud.school.bus.teacherhelper.base.uploadpic.UploadPic;
import com.cloud.school.bus.teacherhelper.entitys.Notice;
import com.cloud.school.bus.teacherhelper.modules.SlidingActivity;
import com.cloud.school.bus.teacherhelper.modules.home.BigPictureActivity;
import com.cloud.school.bus.teacherhelper.modules.notice.NoticeDetailActivity;
import com.cloud.school.bus.teacherhelper.modules.notice.NoticeFragment;
import com.cloud.school.bus.teacherhelper.modules.notice.ParentNoticeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

/** Issue 7: the notices sent to parents, one in detail, sending one, saving its picture. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    /**
     * Returned by startServer; tests change its notices and read its files, doing so under its
     * lock in the paging and sending tests.
     */
    private SchoolServer server;
    /**
     * Set only by openNotices; openNew and the row-based tests use it afterwards.
     */
    private SlidingActivity a;

    @Before
    public void server() {
        server = startServer();
    }

    /** Logs in and opens the notices through the options menu; returns their rows. */
    private ListView openNotices(int rows) {
        a = login();
        shadowOf(a).clickMenuItem(R.id.action_notice);
        NoticeFragment notices = content(a);
        ListView list = ((PullToRefreshListView) notices.getView().findViewById(R.id.listView)).getRefreshableView();
        // The row count is what the first page must show: 2 for the seeded notices, and 20 in
        // pagesByTime where 22 exist.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    /** Puts the first notice at minute 53, second 43 of an hour; returns its time as the screens show it. */
    private String timeAt5343() {
        // Worked example, t in seconds: if now is 10:20:05, minus an hour is 09:20:05, floored to
        // the hour is 09:00:00, plus 53 min 43 s gives 09:53:43. Because the floor comes after
        // subtracting an hour, t is always before now.
        long t = (System.currentTimeMillis() / 1000 - 3600) / 3600 * 3600 + 53 * 60 + 43;
        server.notices.get(0).put("addtime", String.valueOf(t));
        // Formats in the JVM's default time zone as month-day hour:minute, so the 43 seconds don't
        // appear in the expected text.
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(t * 1000));
    }

    private static View row(ListView list, int position) {
        // A null convertView inflates a fresh row, so any position can be read whether or not the
        // list has laid it out.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Clicks a row of the list dialog shown last (UploadPic's and BigPictureActivity's). */
    private static void pickInDialog(int position) {
        // The list inside the last shown dialog; performItemClick runs that dialog's item listener
        // for the chosen row.
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listDialogListView);
        items.performItemClick(row(items, position), position, position);
    }

    @Test
    public void listShowsNoticesAndCopiesText() {
        String time = timeAt5343();
        ListView list = openNotices(2);
        View first = row(list, 0);
        assertEquals("春游通知", text(first, R.id.titleTextView));
        assertEquals(time, text(first, R.id.dateTextView));
        // Only the first notice shows a confirmation count; the second must have its state text
        // GONE.
        assertEquals(a.getString(R.string.confirmed_x) + " 1", text(first, R.id.stateTextView));
        assertEquals(View.VISIBLE, first.findViewById(R.id.imageView).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.stateTextView).getVisibility());

        // the long press is consumed: its release doesn't also open the notice
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, first, 0, 0));
        // The popup opened by the long press is the application's latest; its copy row must put
        // the notice's content, not its title, on the clipboard.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.copyLayout).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("本周五去公园春游，请给孩子准备午餐和水。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Pull-up appends the notices older than the last one shown; pull-down shows the newest again. */
    @Test
    public void pagesByTime() {
        synchronized (server) {
            // The 20 clones are added under the server's lock, the same lock held below when
            // reading what was sent.
            for (int i = 0; i < 20; i++) {
                // Each clone of the second seeded notice gets id 3000+i, title "new i" and an
                // addtime i seconds before now.
                JSONObject notice = (JSONObject) server.notices.get(1).clone();
                notice.put("noticeid", String.valueOf(3000 + i));
                notice.put("noticetitle", "new " + i);
                notice.put("addtime", String.valueOf(System.currentTimeMillis() / 1000 - i));
                server.notices.add(notice);
            }
        }
        // The first page shows 20 of the 22. PULL_FROM_END must append the rest, ending at 22 with
        // the seeded 体检通知 last, and PULL_FROM_START must reload to the first 20 again.
        ListView list = openNotices(20);
        PullToRefreshListView pull = (PullToRefreshListView) list.getParent();
        pull.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
        waitFor(() -> list.getAdapter().getCount() == 22);
        assertEquals("体检通知", text(row(list, 21), R.id.titleTextView));
        pull.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_START);
        waitFor(() -> list.getAdapter().getCount() == 20);
    }

    @Test
    public void detailShowsWhoConfirmed() {
        String time = timeAt5343();
        ListView list = openNotices(2);
        list.performItemClick(row(list, 0), 0, 0);
        Intent intent = nextStarted(a);
        assertEquals(NoticeDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The click only records the started intent, so the test builds the detail activity from
        // it itself.
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, intent).setup().get();
        ListView rows = (ListView) detail.findViewById(R.id.listView);
        // Five rows: the notice at 0, the status row at 1, then three students from row 2. 张三 at
        // row 2 has the right image shown and row 3 has it hidden.
        assertEquals(5, rows.getAdapter().getCount());
        assertEquals("春游通知", text(row(rows, 0), R.id.titleTextView));
        assertEquals(time, text(row(rows, 0), R.id.dateTextView));
        assertEquals("张三", text(row(rows, 2), R.id.nameTextView));
        assertEquals(View.VISIBLE, row(rows, 2).findViewById(R.id.rightImageView).getVisibility());
        assertEquals(View.GONE, row(rows, 3).findViewById(R.id.rightImageView).getVisibility());
    }

    /** A notice without its students' names shows just the notice and the status row. */
    @Test
    public void detailWithoutNames() {
        // Only the title and isconfirm are set, and the notice is passed under the "Notice" extra
        // the detail screen reads.
        Notice notice = new Notice();
        notice.noticetitle = "t";
        notice.isconfirm = "0";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailActivity.class).putExtra("Notice", notice);
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, intent).setup().get();
        assertEquals(2, ((ListView) detail.findViewById(R.id.listView)).getAdapter().getCount());
    }

    /** Opens the new-notice screen through the floating button. */
    private ParentNoticeActivity openNew(IntentForResult[] started) {
        ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            // The floating button is found by type among the content root's children and clicked.
            if (content.getChildAt(i) instanceof FloatingActionButton) {
                content.getChildAt(i).performClick();
            }
        }
        // The intent is kept so the new notice's result can be handed back to SlidingActivity at
        // the end of the send test.
        started[0] = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ParentNoticeActivity.class.getName(), started[0].intent.getComponent().getClassName());
        return Robolectric.buildActivity(ParentNoticeActivity.class, started[0].intent).setup().get();
    }

    /** Under native graphics, as the start runs: the picture reaches the server scaled to at most 512. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sendNoticeWithPicture() throws Exception {
        ListView list = openNotices(2);
        IntentForResult[] started = new IntentForResult[1];
        ParentNoticeActivity p = openNew(started);
        ((TextView) p.findViewById(R.id.titleEditText)).setText("Sports day");
        ((TextView) p.findViewById(R.id.contentEditText)).setText("Wear trainers");
        // Ticking the box must send isconfirm "1"; clicking the student at grid position 1 must
        // send slist ["101"].
        p.findViewById(R.id.confirmCheckBox).performClick();
        GridView grid = (GridView) p.findViewById(R.id.studentGridView);
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.mainLayout).performClick();

        // The gallery hands back a picture of the phone's.
        File picture = new File(p.getCacheDir(), "trainers.png");
        FileOutputStream out = new FileOutputStream(picture);
        // A 1024×768 PNG: scaled so that neither side passes 512 while keeping 4:3, it must arrive
        // as 512×384.
        Bitmap.createBitmap(1024, 768, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        p.findViewById(R.id.pictureImageView).performClick();
        // Row 1 of the picture dialog must start an ACTION_PICK, and the result hands back the
        // file's uri as a gallery would.
        pickInDialog(1);
        IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        shadowOf(p).clickMenuItem(R.id.send_parent_notice);
        // A successful send finishes the screen with RESULT_OK and must leave the picked file in
        // place.
        waitFor(() -> p.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        assertTrue(picture.exists());
        synchronized (server) {
            JSONObject sent = server.notices.get(2);
            assertEquals("Sports day", sent.getString("noticetitle"));
            assertEquals("1", sent.getString("isconfirm"));
            assertEquals("[\"101\"]", sent.getJSONArray("slist").toJSONString());
            String source = sent.getJSONArray("plist").getJSONObject(0).getString("source");
            // The picture's source is a URL under the server's baseUrl; cutting that prefix leaves
            // the key into server.files.
            byte[] stored = server.files.get(source.substring(server.baseUrl.length()));
            Bitmap received = BitmapFactory.decodeByteArray(stored, 0, stored.length);
            assertEquals(512, received.getWidth());
            assertEquals(384, received.getHeight());
        }

        // Returning RESULT_OK for the intent SlidingActivity started must reload the list to 3
        // rows with the new notice first.
        shadowOf(a).receiveResult(started[0].intent, Activity.RESULT_OK, null);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("Sports day", text(row(list, 0), R.id.titleTextView));
    }

    /** Without a student the server refuses the notice: its toast, and the screen stays. */
    @Test
    public void sendNeedsStudents() {
        openNotices(2);
        // No student is picked and no title is set, so the send must fail with its toast, keep the
        // screen open and add no notice.
        final ParentNoticeActivity p = openNew(new IntentForResult[1]);
        ((TextView) p.findViewById(R.id.contentEditText)).setText("Wear trainers");
        shadowOf(p).clickMenuItem(R.id.send_parent_notice);
        waitFor(() -> p.getString(R.string.failed_to_send).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(p.isFinishing());
        assertEquals(2, server.notices.size());
    }

    @Test
    public void savePicture() throws Exception {
        ListView list = openNotices(2);
        // Tapping the first row's picture must open BigPictureActivity, built here from the
        // started intent.
        row(list, 0).findViewById(R.id.imageView).performClick();
        Intent intent = nextStarted(a);
        assertEquals(BigPictureActivity.class.getName(), intent.getComponent().getClassName());
        BigPictureActivity big = Robolectric.buildActivity(BigPictureActivity.class, intent).setup().get();
        shadowOf(big).clickMenuItem(R.id.action_discard_picture);
        // Row 0 of the dialog opened by the discard-picture item saves the picture. The test waits
        // for notice401.png under SDCARD_ROOT_PATH and a showing dialog, then compares its bytes
        // with the server's copy.
        pickInDialog(0);
        File saved = new File(UploadPic.SDCARD_ROOT_PATH + "/TeacherHelper/ImgSave/notice401.png");
        waitFor(() -> saved.exists() && ShadowDialog.getLatestDialog().isShowing());
        assertArrayEquals(server.files.get("files/notice401.png"), Files.readAllBytes(saved.toPath()));
    }
}
