/*
 * Drives the video flow through Robolectric: recording from the main screen's floating button, the
 * preview, the upload screen and the drafts grid, checking the server's articles and the files on
 * disk. Before each test a fresh server starts, external storage reports mounted and the folders
 * are cleared; they are cleared again afterwards. A create listener appends every
 * ShadowMediaPlayer to players as it is made, so the last entry is the newest screen's player. The
 * record helper returns the preview intent after writing the video file and registering its media
 * info, so later players can prepare it.
 */
package com.cloud.school.bus.teacherhelper;

import static com.cloud.school.bus.teacherhelper.PhotosTest.*;
import static com.cloud.school.bus.teacherhelper.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.support.jhf.customview.FloatingActionButton;
import com.cloud.school.bus.teacherhelper.modules.SlidingActivity;
import com.cloud.school.bus.teacherhelper.modules.home.UploadFileStuSelectedActivity;
import com.cloud.school.bus.teacherhelper.modules.home.VideoSelectedActivity;
import com.cloud.school.bus.teacherhelper.modules.home.recorder.FFmpegPreviewActivity;
import com.cloud.school.bus.teacherhelper.modules.home.recorder.FFmpegRecorderActivity;
import com.cloud.school.bus.teacherhelper.modules.home.recorder.VideoPlayActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import schoolserver.SchoolServer;

/** Issue 5: record, preview, upload a video; the video drafts. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    private SchoolServer server;
    /** The device's players, in the order the screens made them. */
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

    @Before
    public void setUp() {
        server = startServer();
        // Appends in creation order; players.get(players.size() - 1) is the most recently created
        // player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Storage reads as mounted in every test, not only where a file is written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        clearFolders();
    }

    @After
    public void tearDown() {
        clearFolders();
    }

    /**
     * The main screen's floating button, a recording started and stopped; the preview's intent.
     * The test then writes the file, as the device's recorder does.
     */
    private static Intent record(SlidingActivity a) throws Exception {
        folders(a);
        ViewGroup root = (ViewGroup) a.findViewById(android.R.id.content);
        View fab = null;
        // Scans the content root's direct children; if several are FloatingActionButtons, the last
        // one wins.
        for (int i = 0; i < root.getChildCount(); i++) {
            fab = root.getChildAt(i) instanceof FloatingActionButton ? root.getChildAt(i) : fab;
        }
        fab.performClick();
        FFmpegRecorderActivity recorder = build(FFmpegRecorderActivity.class, shadowOf(a).getNextStartedActivity());
        Button button = (Button) recorder.findViewById(R.id.recordButton);
        // The first click starts recording and relabels the button to stop_record; the second
        // stops it, finishes the recorder and starts the preview.
        button.performClick();
        assertEquals(a.getString(R.string.stop_record), button.getText().toString());
        button.performClick();
        assertTrue(recorder.isFinishing());
        Intent shown = shadowOf(recorder).getNextStartedActivity();
        assertEquals(FFmpegPreviewActivity.class.getName(), shown.getComponent().getClassName());
        // The preview intent's "path" extra names the file; writing known bytes lets uploadVideo
        // compare the served copy.
        try (FileOutputStream out = new FileOutputStream(shown.getStringExtra("path"))) {
            out.write("a square video".getBytes("UTF-8"));
        }
        // MediaInfo(2000, 0) gives this path a 2000 ms length and no preparation delay, so a
        // player set to it can prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(shown.getStringExtra("path")), new ShadowMediaPlayer.MediaInfo(2000, 0));
        return shown;
    }

    /** Job 1: the floating button records an .mp4 into the video drafts, then the preview opens. */
    @Test
    public void recordIntoTheDrafts() throws Exception {
        SlidingActivity a = login();
        File video = new File(record(a).getStringExtra("path"));
        assertEquals(new File(DRAFTS).getAbsolutePath(), video.getParent());
        assertTrue(video.getName().endsWith(".mp4"));
    }

    /** Job 2: play and pause; save as draft keeps the file and goes home; retake deletes it and records again. */
    @Test
    public void previewSaveAndRetake() throws Exception {
        SlidingActivity a = login();
        Intent shown = record(a);
        File video = new File(shown.getStringExtra("path"));
        ActivityController<FFmpegPreviewActivity> c = Robolectric.buildActivity(FFmpegPreviewActivity.class, shown).setup();
        FFmpegPreviewActivity preview = c.get();
        // The preview's own player, the last one created during setup.
        ShadowMediaPlayer media = players.get(players.size() - 1);
        // as a device's player: a call in the wrong state is an error
        media.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        TextureView player = (TextureView) preview.findViewById(R.id.preview_video);
        // The surface is handed over by hand at 480×480, since no real window creates one.
        player.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 480);
        View overlay = preview.findViewById(R.id.preview_image_parent);
        preview.findViewById(R.id.previre_play).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        player.performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // left while playing, the overlay is back on return; played to the end, it plays again
        preview.findViewById(R.id.previre_play).performClick();
        // Runs the lifecycle as leaving and returning to the app, with play pressed just before.
        c.pause().stop().restart().resume();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        preview.findViewById(R.id.previre_play).performClick();
        // Three seconds passes the 2000 ms length, so playback completes and the overlay returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        preview.findViewById(R.id.previre_play).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, media.getState());
        // back from the upload screen that next opened, it plays again
        preview.findViewById(R.id.play_next).performClick();
        assertEquals(UploadFileStuSelectedActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        preview.findViewById(R.id.previre_play).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, media.getState());

        // Save asks for confirmation; answer(true) accepts it, and the home intent carries
        // FLAG_ACTIVITY_CLEAR_TOP.
        preview.findViewById(R.id.saveButton).performClick();
        answer(true);
        Intent home = shadowOf(preview).getNextStartedActivity();
        assertEquals(SlidingActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(video.exists());
        c.destroy();
        // Destroying the preview releases its player, which ends in state END.
        assertEquals(ShadowMediaPlayer.State.END, media.getState());
        SlidingActivity main = build(SlidingActivity.class, home);
        assertEquals("1", count(main, 2));

        shown = record(main);
        preview = build(FFmpegPreviewActivity.class, shown);
        // Retake deletes the just-written file and starts the recorder again with
        // FLAG_ACTIVITY_CLEAR_TOP.
        preview.findViewById(R.id.play_cancel).performClick();
        assertFalse(new File(shown.getStringExtra("path")).exists());
        Intent again = shadowOf(preview).getNextStartedActivity();
        assertEquals(FFmpegRecorderActivity.class.getName(), again.getComponent().getClassName());
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** Job 3 and its rule: next, caption, tag and students; the feed gets a video article; the draft leaves the folder. */
    @Test
    public void uploadVideo() throws Exception {
        SlidingActivity a = login();
        Intent shown = record(a);
        File video = new File(shown.getStringExtra("path"));
        FFmpegPreviewActivity preview = build(FFmpegPreviewActivity.class, shown);
        preview.findViewById(R.id.play_next).performClick();
        Intent next = shadowOf(preview).getNextStartedActivity();
        // A preview-started upload carries index -1; the default 0 passed to getIntExtra tells a
        // missing extra apart.
        assertEquals(-1, next.getIntExtra("index", 0));
        UploadFileStuSelectedActivity upload = build(UploadFileStuSelectedActivity.class, next);
        assertEquals(a.getString(R.string.upload_video), upload.getSupportActionBar().getTitle());
        ((TextView) upload.findViewById(R.id.contentEditText)).setText("Singing");
        GridView tags = (GridView) upload.findViewById(R.id.photoGridView);
        // Clicks the tag view at position 2; the article is expected to carry tag "3".
        tags.getAdapter().getView(2, null, tags).performClick();
        send(upload, 3);
        Intent home = shadowOf(upload).getNextStartedActivity();
        assertEquals(SlidingActivity.class.getName(), home.getComponent().getClassName());

        waitFor(() -> article(server, video.getName()) != null);
        JSONObject article = article(server, video.getName());
        assertEquals("Singing", article.getString("content"));
        assertEquals("3", article.getJSONArray("tags").getString(0));
        // Index 2 of the seed's students is the one the article must name.
        assertEquals(server.students.get(2).getString("studentid"), article.getJSONArray("students").getString(0));
        JSONObject media = article.getJSONArray("plist").getJSONObject(0);
        assertEquals("mp4", media.getString("fext"));
        // The article's source URL serves the exact bytes written; the same URL plus ".jpg" serves
        // a non-empty image.
        try (InputStream in = new URL(media.getString("source")).openStream()) {
            assertEquals("a square video", new String(readAll(in), "UTF-8"));
        }
        try (InputStream in = new URL(media.getString("source") + ".jpg").openStream()) {
            assertTrue(readAll(in).length > 0);
        }
        // After the upload a fresh login shows "0" at index 2, yet the file itself stays on disk.
        assertEquals("0", count(login(), 2));
        assertTrue(video.exists());
    }

    /** Job 4: the drafts row; play, delete, upload, and drop one on the upload screen; the list goes back home. */
    @Test
    public void videoDrafts() throws Exception {
        // Created in this order; position 0 in the grid is newest, so the grid lists newest first
        // and position 2 is oldest.
        File oldest = put(DRAFTS, "1.mp4");
        File middle = put(DRAFTS, "2.mp4");
        File newest = put(DRAFTS, "3.mp4");
        SlidingActivity a = login();
        Intent open = tap(a, 2);
        VideoSelectedActivity drafts = build(VideoSelectedActivity.class, open);
        GridView grid = grid(drafts);
        assertEquals(3, grid.getCount());

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent play = shadowOf(drafts).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(newest.getAbsolutePath(), play.getStringExtra("path"));
        assertEquals(1, play.getIntExtra("flag", 0));
        // the player's surface made again (the app was in the background): the first player is released, play shows again
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(newest.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        VideoPlayActivity video = build(VideoPlayActivity.class, play);
        SurfaceHolder holder = ((SurfaceView) video.findViewById(R.id.surfaceview)).getHolder();
        // A second surfaceCreated, as after the app returns from the background, must release the
        // first player: the one before last ends in END and the play overlay shows again.
        video.surfaceCreated(holder);
        video.findViewById(R.id.preview_image_parent).performClick();
        video.surfaceCreated(holder);
        assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 2).getState());
        assertEquals(View.VISIBLE, video.findViewById(R.id.preview_image_parent).getVisibility());

        // Row 2 is the oldest draft; confirming deletes its file.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.deleteButton).performClick();
        answer(true);
        assertFalse(oldest.exists());

        // Row 1 is the middle draft; after the result returns, its article appears on the server
        // while the file stays.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.uploadButton).performClick();
        Intent started = shadowOf(drafts).getNextStartedActivity();
        UploadFileStuSelectedActivity upload = build(UploadFileStuSelectedActivity.class, started);
        send(upload, 1);
        result(drafts, started, upload);
        waitFor(() -> article(server, "2.mp4") != null);
        assertTrue(middle.exists());

        // With the oldest gone, row 0 is the newest draft; the discard dialog's item 1 deletes its
        // file.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.uploadButton).performClick();
        started = shadowOf(drafts).getNextStartedActivity();
        upload = build(UploadFileStuSelectedActivity.class, started);
        shadowOf(upload).clickMenuItem(R.id.action_discard);
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listDialogListView);
        choices.performItemClick(null, 1, 1);
        assertFalse(newest.exists());
        result(drafts, started, upload);
        // The count is 0 although the middle file still exists, so an uploaded draft no longer
        // shows in the grid.
        assertEquals(0, grid.getCount());

        // Leaving the drafts and passing their result to the main screen brings its count at index
        // 2 back to "0".
        back(drafts);
        result(a, open, drafts);
        assertEquals("0", count(a, 2));
    }
}
