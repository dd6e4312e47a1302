/*
 * Drives the photo features end to end under Robolectric. Picture files are written into the
 * storage folders, and a fake media-store provider lists the camera-folder ones. Each test logs
 * in, reads the home screen's folder rows and walks from one activity to the next by hand. Started
 * intents are rebuilt as new activities, and finished screens' results are handed back to their
 * parents, which mirrors the system's own steps. The folders are emptied before and after each
 * test and the provider's path list before each; uploads are checked against the SchoolServer that
 * setUp starts.
 */
package com.cloud.school.bus.teacherhelper;

import static com.cloud.school.bus.teacherhelper.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.support.jhf.androidpulltorefresh.library.PullToRefreshListView;
import com.cloud.school.bus.teacherhelper.base.database.TeacherPictureIgnoreDB;
import com.cloud.school.bus.teacherhelper.base.uploadpic.UploadPic;
import com.cloud.school.bus.teacherhelper.entitys.HomeMediaFolder;
import com.cloud.school.bus.teacherhelper.entitys.Picture;
import com.cloud.school.bus.teacherhelper.modules.SlidingActivity;
import com.cloud.school.bus.teacherhelper.modules.home.BigPictureActivity;
import com.cloud.school.bus.teacherhelper.modules.home.CameraBigPictureActivity;
import com.cloud.school.bus.teacherhelper.modules.home.PictureSelectedActivity;
import com.cloud.school.bus.teacherhelper.modules.home.UploadFileStuSelectedActivity;
import com.cloud.school.bus.teacherhelper.modules.home.camera.CustomCameraActivity;
import com.cloud.school.bus.teacherhelper.modules.uploadlist.UploadListFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

/** Issue 4: photo folders, view and hide, upload, the in-app camera. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {
    /**
     * The folders the tests write into, all under UploadPic's storage root; folder row 0 counts
     * the DCIM files that CameraRoll lists, row 1 the SHOTS files, and the in-app camera saves
     * into SHOTS.
     */
    static final String DCIM = UploadPic.SDCARD_ROOT_PATH + "/DCIM/Camera/";
    static final String SHOTS = UploadPic.SDCARD_ROOT_PATH + "/TeacherHelper/CallSystemCamera/";
    static final String DRAFTS = UploadPic.SDCARD_ROOT_PATH + "/TeacherHelper/CallSystemVideo/";

    /** The media store's rows of the phone's camera folder (Robolectric has no media store). */
    public static class CameraRoll extends ContentProvider {
        static final List<String> PATHS = new ArrayList<String>();

        public boolean onCreate() {
            return true;
        }

        /**
         * Only the external images URI gets rows; any other URI yields null. Each row is (i + 1,
         * 0, path): PATHS [a, b] gives (1, 0, a) and (2, 0, b). Values go by position whatever the
         * projection's column names, so the projection must have exactly three columns or addRow
         * throws; selection, arguments and order are ignored.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (!MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
                return null;
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < PATHS.size(); i++) {
                cursor.addRow(new Object[] {i + 1, 0, PATHS.get(i)});
            }
            return cursor;
        }

        /**
         * The remaining provider methods do nothing: no type, no inserted URI, zero rows deleted
         * or updated.
         */
        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The fake school server for the current test; upload checks read its articles, students and
     * teacher.
     */
    private SchoolServer server;

    @Before
    public void setUp() {
        server = startServer();
        // a phone with its SD card in
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Files left by an earlier test or run would change the folder counts, so the folders are
        // emptied before a test as well as after it.
        clearFolders();
        // PATHS is static, so without this the previous test's camera-roll rows would still be
        // served.
        CameraRoll.PATHS.clear();
        Robolectric.setupContentProvider(CameraRoll.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        clearFolders();
    }

    /** Empties the folders: the storage path is fixed at class load, so it outlives a test. */
    static void clearFolders() {
        for (String dir : new String[] {DCIM, SHOTS, DRAFTS}) {
            // listFiles gives null for a folder that does not exist yet, which the loop condition
            // allows for; only the files directly inside are deleted.
            File[] files = new File(dir).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    /** A file that the camera or the recorder wrote, aged so that files put later are newer. */
    static File put(String dir, String name) throws IOException {
        File file = new File(dir, name);
        // The folder chain may not exist yet on a fresh storage root.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("bytes of " + name).getBytes("UTF-8"));
        }
        // Ages the file by how many entries the folder holds after the write: the first file in an
        // empty folder gets now minus 99 s, the second now minus 98 s, so each later file is one
        // second newer and all lie in the past.
        file.setLastModified(System.currentTimeMillis() - 100000 + new File(dir).list().length * 1000);
        return file;
    }

    /** HomeFragment's folder rows, once loaded. */
    static ListView folders(SlidingActivity a) {
        // Unwraps the pull-to-refresh widget of the fragment in the activity's content to reach
        // its inner ListView.
        final ListView rows = ((PullToRefreshListView) content(a).getView().findViewById(R.id.listView)).getRefreshableView();
        // Rows load asynchronously, so this waits until the adapter is set and holds the four
        // folder rows.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
        return rows;
    }

    static String count(SlidingActivity a, int row) {
        ListView rows = folders(a);
        // Builds a fresh row view from the adapter instead of reading a laid-out child, so no
        // layout pass is needed.
        return ((TextView) rows.getAdapter().getView(row, null, rows).findViewById(R.id.countTextView)).getText().toString();
    }

    /** Taps a folder row; the intent it starts. */
    static Intent tap(SlidingActivity a, int row) {
        ListView rows = folders(a);
        // Position and id are both the row index; the started intent is read afterwards, so it is
        // null if the tap started nothing.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Starts the screen that the intent names, after checking that it is that one. The intent goes
     * through a parcel on its way, as it does through the system, so the screens share no objects.
     */
    static <T extends Activity> T build(Class<T> screen, Intent intent) {
        // Fails at once if the intent targets a different screen than the caller expects.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start before reading; without it createFromParcel would read from the end
        // of the written data.
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // setup runs the whole start-up sequence through to a resumed, visible activity.
        return Robolectric.buildActivity(screen, delivered).setup().get();
    }

    /** Hands a finished screen's result to the one that started it with the intent. */
    static void result(Activity parent, Intent started, Activity child) {
        // A result is only handed back from a screen that has finished, so a screen that never
        // called finish fails here.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    static void back(Activity a) {
        // Only the key-down of Back is dispatched, through the activity as the hardware key would
        // be.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Clicks a button of the latest dialog: true is the left button, false the right; in these
     * tests left confirms and right declines, as the discard test shows.
     */
    static void answer(boolean left) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(left ? R.id.alertLeftButton : R.id.alertRightButton).performClick();
    }

    static GridView grid(Activity a) {
        return (GridView) a.findViewById(R.id.gridView);
    }

    /** Job 1: both photo rows open their folder's grid; leaving hands the list back. */
    @Test
    public void browseFolders() throws Exception {
        CameraRoll.PATHS.add(put(DCIM, "a.jpg").getAbsolutePath());
        CameraRoll.PATHS.add(put(DCIM, "b.jpg").getAbsolutePath());
        put(SHOTS, "s.jpg");
        SlidingActivity a = login();
        // Row 0 counts only the two media-store pictures; the SHOTS file is not among them.
        assertEquals("2", count(a, 0));

        // The intent is kept so the folder screen's result can be delivered back to the list.
        Intent open = tap(a, 0);
        PictureSelectedActivity all = build(PictureSelectedActivity.class, open);
        assertEquals(a.getString(R.string.all_photo), all.getSupportActionBar().getTitle());
        assertEquals(2, grid(all).getCount());
        back(all);
        // Leaving with Back and delivering the result must leave the count at 2.
        result(a, open, all);
        assertEquals("2", count(a, 0));

        PictureSelectedActivity shots = build(PictureSelectedActivity.class, tap(a, 1));
        assertEquals(a.getString(R.string.app_shoot), shots.getSupportActionBar().getTitle());
        assertEquals(1, grid(shots).getCount());
    }

    /** Hides the first picture of a folder through BigPictureActivity's delete mode. */
    private static void hideFirst(SlidingActivity a, int row, int pictures) {
        Intent open = tap(a, row);
        PictureSelectedActivity folder = build(PictureSelectedActivity.class, open);
        GridView grid = grid(folder);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent large = shadowOf(folder).getNextStartedActivity();
        assertEquals(1, large.getIntExtra("flag", 0));
        BigPictureActivity big = build(BigPictureActivity.class, large);
        assertEquals(pictures, ((ViewPager) big.findViewById(R.id.viewPager)).getAdapter().getCount());
        shadowOf(big).clickMenuItem(R.id.action_discard_picture);
        answer(true);
        result(folder, large, big);
        assertEquals(pictures - 1, grid.getCount());
        back(folder);
        result(a, open, folder);
    }

    /** Job 2 and its rule: a hidden picture leaves its folder, also after a restart; the cover follows. */
    @Test
    public void hiddenPicturesLeaveTheFolder() throws Exception {
        CameraRoll.PATHS.add(put(DCIM, "c.jpg").getAbsolutePath());
        CameraRoll.PATHS.add(put(DCIM, "d.jpg").getAbsolutePath());
        File older = put(SHOTS, "1.jpg");
        put(SHOTS, "2.jpg");
        SlidingActivity a = login();
        // The first app-shot cell is the newer 2.jpg, so 1.jpg is what remains and becomes the
        // cover checked below.
        hideFirst(a, 1, 2);
        assertEquals("1", count(a, 1));
        // the app shots' table reads the hidden picture back as ignored, and one saved in a batch too
        TeacherPictureIgnoreDB db = TeacherPictureIgnoreDB.getTeacherPictureIgnoreDB(a);
        Picture batch = new Picture();
        batch.setPicturePath("file:///batch.jpg");
        batch.isSelected = true;
        db.putInsert(Arrays.asList(batch));
        List<Picture> ignored = db.getPictureList();
        // The table is closed before the home screen is read again.
        db.close();
        assertEquals(2, ignored.size());
        assertTrue(ignored.get(0).isIgnore && ignored.get(1).isIgnore);
        assertEquals("file://" + older.getAbsolutePath(), ((HomeMediaFolder) folders(a).getAdapter().getItem(1)).mediaPath);
        hideFirst(a, 0, 2);
        assertEquals("1", count(a, 0));
        // One camera picture is left, so the large view now shows a single page.
        hideFirst(a, 0, 1);
        assertEquals("0", count(a, 0));

        // A second login builds the home screen afresh, so the counts come from stored state and
        // the hidden pictures stay out.
        SlidingActivity again = login();
        assertEquals("0", count(again, 0));
        assertEquals("1", count(again, 1));
        assertTrue(older.exists());
    }

    /** Opens the app shots, ticks pictures and starts their upload. */
    private static PictureSelectedActivity tickAndUpload(SlidingActivity a, int... cells) {
        PictureSelectedActivity folder = build(PictureSelectedActivity.class, tap(a, 1));
        GridView grid = grid(folder);
        for (int cell : cells) {
            grid.getAdapter().getView(cell, null, grid).findViewById(R.id.checkImageView).performClick();
        }
        shadowOf(folder).clickMenuItem(R.id.action_upload);
        return folder;
    }

    /** Picks the student of the grid's position (0 is "all") and uploads. */
    static void send(UploadFileStuSelectedActivity upload, int student) {
        GridView students = (GridView) upload.findViewById(R.id.studentGridView);
        students.getAdapter().getView(student, null, students).findViewById(R.id.mainLayout).performClick();
        shadowOf(upload).clickMenuItem(R.id.action_upload);
    }

    /** The feed article that the upload of the file made, or null. */
    static JSONObject article(SchoolServer server, String file) {
        // Works on a copy so that articles the server adds meanwhile do not disturb the loop.
        for (JSONObject article : new ArrayList<JSONObject>(server.articles)) {
            if (file.equals(article.getString("filename"))) {
                return article;
            }
        }
        return null;
    }

    /** Job 3: caption, tag and students go with the photo through the queue to the class feed. */
    @Test
    public void uploadPhoto() throws Exception {
        File photo = put(SHOTS, "garden.jpg");
        SlidingActivity a = login();
        PictureSelectedActivity folder = tickAndUpload(a, 0);
        Intent started = shadowOf(folder).getNextStartedActivity();
        UploadFileStuSelectedActivity upload = build(UploadFileStuSelectedActivity.class, started);
        ((TextView) upload.findViewById(R.id.contentEditText)).setText("In the garden");
        // The counter shows the caption's 13 characters against a limit of 280.
        assertEquals("13/280", ((TextView) upload.findViewById(R.id.numberTextView)).getText().toString());
        GridView tags = (GridView) upload.findViewById(R.id.photoGridView);
        View outdoor = tags.getAdapter().getView(0, null, tags);
        assertEquals("Outdoor", ((TextView) outdoor.findViewById(R.id.tagTextView)).getText().toString());
        outdoor.performClick();
        // laid out again, the grid still marks the chosen tag
        idle();
        // After relayout the chosen tag cell and an unchosen one must show different background
        // colours.
        assertNotEquals(fill(tags.getChildAt(1)), fill(tags.getChildAt(0)));

        // Uploading before a student is picked only shows the toast checked below and keeps the
        // screen open.
        shadowOf(upload).clickMenuItem(R.id.action_upload);
        idle();
        assertEquals("请关联学生", ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isFinishing());
        send(upload, 2);
        result(folder, started, upload);
        // The uploaded photo leaves the app-shots grid.
        assertEquals(0, grid(folder).getCount());

        // The upload reaches the server asynchronously through the queue, so the test waits for
        // the article before reading it.
        waitFor(() -> article(server, "garden.jpg") != null);
        JSONObject article = article(server, "garden.jpg");
        assertEquals("In the garden", article.getString("content"));
        // The Outdoor tag, the grid's first cell, is sent as tag id 1; position 2 in send is the
        // server's second student.
        assertEquals(Arrays.asList("1"), article.getJSONArray("tags"));
        assertEquals(Arrays.asList(server.students.get(1).getString("studentid")), article.getJSONArray("students"));
        String source = article.getJSONArray("plist").getJSONObject(0).getString("source");
        // The stored photo is fetched from its source URL and must match the written file byte for
        // byte.
        try (InputStream in = new URL(source).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), readAll(in));
        }

        // the upload list's totals count it
        MainScreenTest.menu(a).findViewById(R.id.uploadListLayout).performClick();
        UploadListFragment list = content(a);
        TextView total = (TextView) list.getView().findViewById(R.id.uploadPicTotalTextView);
        // The total reads the pic_count string, a space and the teacher's non-video article count
        // from mine(false).
        waitFor(() -> total.getText().toString().equals(a.getString(R.string.pic_count) + " " + mine(false)));
    }

    /** The colour that a tag cell's background shows now. */
    private static int fill(View cell) {
        // getCurrent picks the state drawable shown now; its colour state list's default colour is
        // compared.
        return ((GradientDrawable) cell.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    /**
     * Counts the articles this teacher added whose first plist entry is an mp4 (videos true) or is
     * not (false): two photo articles and one video give mine(false) = 2, mine(true) = 1.
     */
    private int mine(boolean videos) {
        int n = 0;
        for (JSONObject article : new ArrayList<JSONObject>(server.articles)) {
            boolean video = "mp4".equals(article.getJSONArray("plist").getJSONObject(0).getString("fext"));
            n += server.teacher.getString("teacherid").equals(article.getString("adduserid")) && video == videos ? 1 : 0;
        }
        return n;
    }

    static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads in 4 KB chunks until read reports no more bytes.
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Rule: several ticked photos go to the upload screen one after another and leave the queue in that order. */
    @Test
    public void tickedPhotosUploadInTurn() throws Exception {
        put(SHOTS, "first.jpg");
        put(SHOTS, "second.jpg");
        SlidingActivity a = login();
        PictureSelectedActivity folder = tickAndUpload(a, 0, 1);
        for (int i = 0; i < 2; i++) {
            Intent started = shadowOf(folder).getNextStartedActivity();
            // Each of the two upload screens is started with index 0.
            assertEquals(0, started.getIntExtra("index", -1));
            UploadFileStuSelectedActivity upload = build(UploadFileStuSelectedActivity.class, started);
            send(upload, 1);
            result(folder, started, upload);
        }
        assertEquals(0, grid(folder).getCount());
        waitFor(() -> article(server, "first.jpg") != null && article(server, "second.jpg") != null);
        // The newer second.jpg must stand earlier in the server's list than first.jpg.
        assertTrue(server.articles.indexOf(article(server, "second.jpg")) < server.articles.indexOf(article(server, "first.jpg")));
    }

    /** Job 4: the options menu's camera takes a photo into the app shots; retake deletes it; next goes to the upload screen. */
    @Test
    public void takePhoto() {
        SlidingActivity a = login();
        shadowOf(a).clickMenuItem(R.id.action_camera);
        CustomCameraActivity camera = build(CustomCameraActivity.class, shadowOf(a).getNextStartedActivity());
        camera.findViewById(R.id.takeButton).performClick();
        Intent shown = shadowOf(camera).getNextStartedActivity();
        // The shot's path arrives as the picPath extra; the file must already exist in SHOTS.
        File photo = new File(shown.getStringExtra("picPath"));
        assertTrue(photo.exists());
        assertEquals(new File(SHOTS).getAbsolutePath(), photo.getParent());
        // The camera screen finishes once the preview is started.
        assertTrue(camera.isFinishing());

        CameraBigPictureActivity view = build(CameraBigPictureActivity.class, shown);
        // Cancel deletes the shot and starts the camera again, whose intent is built next.
        view.findViewById(R.id.play_cancel).performClick();
        assertFalse(photo.exists());
        camera = build(CustomCameraActivity.class, shadowOf(view).getNextStartedActivity());
        camera.findViewById(R.id.takeButton).performClick();
        shown = shadowOf(camera).getNextStartedActivity();
        view = build(CameraBigPictureActivity.class, shown);
        view.findViewById(R.id.play_next).performClick();
        Intent upload = shadowOf(view).getNextStartedActivity();
        assertEquals(UploadFileStuSelectedActivity.class.getName(), upload.getComponent().getClassName());
        // Next starts the upload screen with index -2 and finishes the preview.
        assertEquals(-2, upload.getIntExtra("index", 0));
        assertTrue(view.isFinishing());
    }

    /** Job 5: discarding on the upload screen asks; no stays, yes leaves and keeps the photo. */
    @Test
    public void discardKeepsThePhoto() throws Exception {
        File photo = put(SHOTS, "kept.jpg");
        SlidingActivity a = login();
        PictureSelectedActivity folder = tickAndUpload(a, 0);
        UploadFileStuSelectedActivity upload = build(UploadFileStuSelectedActivity.class, shadowOf(folder).getNextStartedActivity());
        // The first discard is declined with the right button and the screen stays; the second is
        // confirmed with the left and finishes with RESULT_CANCELED.
        shadowOf(upload).clickMenuItem(R.id.action_discard);
        answer(false);
        assertFalse(upload.isFinishing());
        shadowOf(upload).clickMenuItem(R.id.action_discard);
        answer(true);
        assertTrue(upload.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(upload).getResultCode());
        // Discarding neither deletes the file nor removes it from the grid.
        assertTrue(photo.exists());
        assertEquals(1, grid(folder).getCount());
    }

    /** Rule: the tag grid names the settings' one tag list in the device's language. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void tagsInTheDevicesLanguage() throws Exception {
        put(SHOTS, "zh.jpg");
        SlidingActivity a = login();
        PictureSelectedActivity folder = tickAndUpload(a, 0);
        UploadFileStuSelectedActivity upload = build(UploadFileStuSelectedActivity.class, shadowOf(folder).getNextStartedActivity());
        GridView tags = (GridView) upload.findViewById(R.id.photoGridView);
        // Under the zh-rCN qualifier the grid still holds four tags, the first named in Chinese.
        assertEquals(4, tags.getAdapter().getCount());
        assertEquals("户外", ((TextView) tags.getAdapter().getView(0, null, tags).findViewById(R.id.tagTextView)).getText().toString());
    }
}
