package com.cloud.school.bus.teacherhelper;

import static com.cloud.school.bus.teacherhelper.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import schoolserver.SchoolServer;

/** Issue 3, job 5: the upload list. */
@RunWith(RobolectricTestRunner.class)
public class UploadListTest {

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
        uploadFile.studentIdList = new ArrayList<String>(Arrays.asList(app.mStudentList.get(0).studentid));
        uploadFile.classuid = app.mClassInfo.uid;
        uploadFile.teacherid = app.mTeacher.teacherid;
        return uploadFile;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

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
        UploadFile first = queued(a, "first.jpg", 8 << 20);
        UploadFile second = queued(a, "second.jpg", 1024);
        int pictures = 0;
        for (JSONObject article : server.articles) {
            boolean mine = server.teacher.getString("teacherid").equals(article.getString("adduserid"));
            pictures += mine && !"mp4".equals(article.getJSONArray("plist").getJSONObject(0).getString("fext")) ? 1 : 0;
        }
        UploadFileUtils.getUploadUtils().setContext(a);
        UploadFileUtils.getUploadUtils().setUploadFileDB(Arrays.asList(first, second));

        MainScreenTest.menu(a).findViewById(R.id.uploadListLayout).performClick();
        UploadListFragment f = content(a);
        ListView list = (ListView) f.getView().findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("second.jpg", text(list.getAdapter().getView(1, null, list), R.id.fileNameTextView));

        // long press on the second row, then "delete"
        View row = list.getAdapter().getView(1, null, list);
        RoboMenuItem delete = new RoboMenuItem(15) {
            @Override
            public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(row, 1, 1);
            }
        };
        assertTrue(f.onContextItemSelected(delete));
        assertEquals(1, list.getAdapter().getCount());
        UploadFileDB db = UploadFileDB.getUploadFileDB(a);
        assertFalse(db.isExists(second));
        assertTrue(db.isExists(first));
        db.close();

        // the first row follows the upload, one main-thread task at a time
        String seen = null;
        long end = System.currentTimeMillis() + 10000;
        while (seen == null && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(1);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            View firstRow = f.mUploadFileAdapter.getFirstView();
            String progress = firstRow == null ? "" : text(firstRow, R.id.progressTextView);
            seen = progress.matches("[1-9][0-9]*%") ? progress : null;
        }
        assertNotNull("no progress shown", seen);

        View empty = f.getView().findViewById(R.id.noUploadLayout);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(1, uploads("first.jpg"));
        assertEquals(0, uploads("second.jpg"));
        // the totals asked for when the list opened
        assertEquals(a.getString(R.string.pic_count) + " " + pictures, text(f.getView(), R.id.uploadPicTotalTextView));
    }
}
