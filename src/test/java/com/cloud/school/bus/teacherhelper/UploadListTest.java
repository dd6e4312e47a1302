/*
 * Tests the upload list screen against a fresh school server: the test logs in, writes files into
 * the cache directory, hands them to the UploadFileUtils singleton as its queue, and opens the
 * list from the side menu. It then checks the row count, a context-menu delete, the progress text
 * on the first row and the server's article records. The queued helper reads the logged-in
 * application's student list, class and teacher, so login must come before it. The uploads helper
 * turns the server's article list into a per-filename count.
 */
package com.cloud.school.bus.teacherhelper;

import static com.cloud.school.bus.teacherhelper.TestSupport.*;
import static org.junit.Assert.*;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cloud.school.bus.teacherhelper.base.database.UploadFileDB;
import com.cloud.school.bus.teacherhelper.entitys.UploadFile;
import com.cloud.school.bus.teacherhelper.modules.SlidingActivity;
import com.cloud.school.bus.teacherhelper.modules.uploadlist.UploadListFragment;
import com.cloud.school.bus.teacherhelper.modules.uploadlist.uploadutils.UploadFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import schoolserver.SchoolServer;

/** Issue 3, job 5: the upload list. */
@RunWith(RobolectricTestRunner.class)
public class UploadListTest {

    /**
     * Replaced before each test; startServer stops the previous server first.
     */
    private SchoolServer server;

    @Before
    public void server() {
        server = startServer();
    }

    private static UploadFile queued(SlidingActivity a, String name, int size) throws Exception {
        File file = new File(a.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        TeacherHelperApplication app = (TeacherHelperApplication) a.getApplication();
        UploadFile uploadFile = new UploadFile();
        uploadFile.picPathString = "file://" + file.getAbsolutePath();
        uploadFile.picFileString = name;
        uploadFile.picSizeString = "" + size;
        // Tags the first student of the logged-in application, so the list must hold at least one
        // student.
        uploadFile.studentIdList = new ArrayList<String>(Arrays.asList(app.mStudentList.get(0).studentid));
        uploadFile.classuid = app.mClassInfo.uid;
        uploadFile.teacherid = app.mTeacher.teacherid;
        return uploadFile;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Counts exact "filename" matches, so 1 means uploaded once and 0 means never sent.
     */
    private int uploads(String name) {
        int n = 0;
        for (JSONObject article : server.articles) {
            n += name.equals(article.getString("filename")) ? 1 : 0;
        }
        return n;
    }

    /** The queue from UploadFileDB, the server's totals, live progress on the first row, a long press deleting a queued file. */
    @Test
    public void queueProgressTotalsAndDelete() throws Exception {
        SlidingActivity a = login();
        UploadFile first = queued(a, "first.jpg", 1024);
        // 8 << 20 is 8,388,608 bytes, the big upload that the first row's progress later follows.
        UploadFile second = queued(a, "second.jpg", 8 << 20);
        UploadFile third = queued(a, "third.jpg", 1024);
        // Baseline of the seed teacher's non-mp4 articles, judged by the first plist entry; the
        // final total expected is this plus the two uploaded pictures.
        int pictures = 0;
        for (JSONObject article : server.articles) {
            boolean mine = server.teacher.getString("teacherid").equals(article.getString("adduserid"));
            pictures += mine && !"mp4".equals(article.getJSONArray("plist").getJSONObject(0).getString("fext")) ? 1 : 0;
        }
        UploadFileUtils.getUploadUtils().setContext(a);
        // Queue order fixes row order, so "third.jpg" sits at position 2.
        UploadFileUtils.getUploadUtils().setUploadFileDB(Arrays.asList(first, second, third));

        // opened from the side menu; no reply is handled before the checks below
        MainScreenTest.menu(a).findViewById(R.id.uploadListLayout).performClick();
        a.getSupportFragmentManager().executePendingTransactions();
        UploadListFragment f = (UploadListFragment) a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ListView list = (ListView) f.getView().findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("third.jpg", text(list.getAdapter().getView(2, null, list), R.id.fileNameTextView));

        // long press on the last row, then "delete"
        View row = list.getAdapter().getView(2, null, list);
        // The anonymous subclass supplies the AdapterContextMenuInfo a real long press would
        // carry: position 2 and id 2, the third row.
        RoboMenuItem delete = new RoboMenuItem(15) {
            @Override
            public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(row, 2, 2);
            }
        };
        assertTrue(f.onContextItemSelected(delete));
        assertEquals(2, list.getAdapter().getCount());
        UploadFileDB db = UploadFileDB.getUploadFileDB(a);
        // The delete reaches UploadFileDB, not only the adapter: the third entry is gone while the
        // second is kept.
        assertFalse(db.isExists(third));
        assertTrue(db.isExists(second));
        db.close();

        // a frame lays the rows out; then the first row follows the big upload
        View decor = a.getWindow().getDecorView();
        // Measures and lays out the window at its current size with EXACTLY specs, so the ListView
        // builds real rows before getFirstView is read.
        decor.measure(MeasureSpec.makeMeasureSpec(decor.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(decor.getHeight(), MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        List<String> shown = new ArrayList<String>();
        ((TextView) f.mUploadFileAdapter.getFirstView().findViewById(R.id.progressTextView))
                .addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence text, int start, int before, int count) {
                        // Records every text the progress view shows, in order.
                        shown.add(text.toString());
                    }

                    public void afterTextChanged(Editable text) {
                    }
                });

        // the server holds its replies until the row has shown progress, so an upload's end can't overtake it
        synchronized (server) {
            // Matches a whole nonzero percent such as "37%"; "0%" and "05%" do not match.
            waitFor(() -> shown.stream().anyMatch(text -> text.matches("[1-9][0-9]*%")));
        }
        // Once every queued file is done the list is empty and its empty layout shows.
        View empty = f.getView().findViewById(R.id.noUploadLayout);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(1, uploads("first.jpg"));
        assertEquals(1, uploads("second.jpg"));
        assertEquals(0, uploads("third.jpg"));
        // opened again, the list shows the server's totals with the two new pictures
        MainScreenTest.menu(a).findViewById(R.id.homeButton).performClick();
        MainScreenTest.menu(a).findViewById(R.id.uploadListLayout).performClick();
        UploadListFragment again = content(a);
        // With a baseline of 4 pictures this waits for the pic_count string, a space and "6".
        String total = a.getString(R.string.pic_count) + " " + (pictures + 2);
        waitFor(() -> total.equals(text(again.getView(), R.id.uploadPicTotalTextView)));
    }
}
