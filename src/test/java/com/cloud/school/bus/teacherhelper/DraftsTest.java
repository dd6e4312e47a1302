/*
 * Checks the listing that the photo drafts depend on. Two jpg files and a txt file are created in
 * the camera folder under UploadPic.SDCARD_ROOT_PATH with set modification times, and
 * CacheService.getTeacherPictures must list only the jpgs, newest first, each path in the decoded
 * file URI form Picture uses. After the newest one is put into TeacherPictureIgnoreDB, the listing
 * must drop it.
 */
package com.cloud.school.bus.teacherhelper;

import static org.junit.Assert.*;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.cloud.school.bus.teacherhelper.base.camera.CacheService;
import com.cloud.school.bus.teacherhelper.base.database.TeacherPictureIgnoreDB;
import com.cloud.school.bus.teacherhelper.base.uploadpic.UploadPic;
import com.cloud.school.bus.teacherhelper.entitys.Picture;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The rule the photo drafts rest on: PictureUtil's listing, Picture's path form and the ignore table agree. */
@RunWith(RobolectricTestRunner.class)
public class DraftsTest {

    /** The app's own shots are listed newest first; one put in the ignore table, as a queued upload is, is no longer listed. */
    @Test
    public void queuedPhotoLeavesTheDrafts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Reports storage as mounted so the listing does not skip the external folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(UploadPic.SDCARD_ROOT_PATH + "/TeacherHelper/CallSystemCamera/");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File older = new File(dir, "older.jpg");
        File newer = new File(dir, "newer.jpg");
        // notes.txt is there so the count of 2 shows that non-image files are not listed.
        assertTrue(older.createNewFile() && newer.createNewFile() && new File(dir, "notes.txt").createNewFile());
        // 1000000000 ms against 2000000000 ms makes newer.jpg the later file, so it must come
        // first.
        older.setLastModified(1000000000L);
        newer.setLastModified(2000000000L);

        List<Picture> drafts = CacheService.getTeacherPictures(context);
        assertEquals(2, drafts.size());
        // The expected path is the file URI with percent escapes decoded, the same form the ignore
        // table is matched on.
        assertEquals(Uri.decode(Uri.fromFile(newer).toString()), drafts.get(0).getPicturePath());

        TeacherPictureIgnoreDB db = TeacherPictureIgnoreDB.getTeacherPictureIgnoreDB(context);
        db.putInsert(drafts.get(0));
        // Closed before listing again so the listing reads the table with the new row in it.
        db.close();
        drafts = CacheService.getTeacherPictures(context);
        assertEquals(1, drafts.size());
        assertEquals(Uri.decode(Uri.fromFile(older).toString()), drafts.get(0).getPicturePath());
    }
}
