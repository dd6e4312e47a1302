/*
 * Exercises the class roster screens under Robolectric against a SchoolServer, whose students,
 * parents and files collections the tests read directly. Each test logs in, opens the roster from
 * the options menu, and drives the app by clicking rows, menu items and list-dialog rows.
 * started() builds each child activity from the intent its parent issued, and back() hands the
 * child's result back to the parent. For that reason a chain of screens is unwound from the
 * innermost screen outward. Server state is checked through student() and serverValue(), which
 * scan the student records under the server's lock.
 */
package com.cloud.school.bus.teacherhelper;

import static com.cloud.school.bus.teacherhelper.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.support.jhf.androidpulltorefresh.library.PullToRefreshListView;
import com.cloud.school.bus.teacherhelper.entitys.Student;
import com.cloud.school.bus.teacherhelper.modules.SlidingActivity;
import com.cloud.school.bus.teacherhelper.modules.stuclass.AddStudentDetailInfoActivity;
import com.cloud.school.bus.teacherhelper.modules.stuclass.AddStudentNamePhoneActivity;
import com.cloud.school.bus.teacherhelper.modules.stuclass.AddStudentRelevanceParentActivity;
import com.cloud.school.bus.teacherhelper.modules.stuclass.ModifyNickNameActivity;
import com.cloud.school.bus.teacherhelper.modules.stuclass.StudentDetailActivity;
import com.cloud.school.bus.teacherhelper.modules.stuclass.StudentListFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

/** Issue 9: the roster, a student's details and edits, adding students, removing one. */
@RunWith(RobolectricTestRunner.class)
public class StudentsTest {

    private SchoolServer mServer;
    private SlidingActivity mMain;
    private StudentListFragment mRoster;

    @Before
    public void server() {
        mServer = startServer();
    }

    /** Logs in and opens the roster from the options menu; waits for the students and the reminders. */
    private ListView roster() {
        mMain = login();
        shadowOf(mMain).clickMenuItem(R.id.action_students);
        mRoster = content(mMain);
        // The header holds the reminder summary, so non-empty header text shows that the roster
        // data has arrived before rows are read.
        waitFor(() -> text(mRoster.getView(), R.id.textViewHead).length() > 0);
        return rows();
    }

    private ListView rows() {
        // The fragment's list sits inside a pull-to-refresh wrapper, and the ListView that holds
        // the adapter is its refreshable view.
        return ((PullToRefreshListView) mRoster.getView().findViewById(R.id.listView)).getRefreshableView();
    }

    private View row(int position) {
        ListView rows = rows();
        // Builds a fresh row view with no view to reuse, so it shows the adapter's current data
        // rather than whatever is on screen.
        return rows.getAdapter().getView(position, null, rows);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The activity that from started last, built and resumed. */
    private static <T extends Activity> T started(Activity from, Class<T> c) {
        // Peeks first so the class check does not consume the intent. getNextStartedActivity then
        // removes it, so the next call sees the following start.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Hands the finished child's result back to the activity that started it. */
    private static void back(Activity parent, Activity child) {
        // Hands the result back only after the child has finished. The child's own intent is
        // passed as the request, so Robolectric can match it to the request the parent made.
        waitFor(child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Lets the parent's result handling, and any refresh it posts, run before the caller
        // asserts.
        idle();
    }

    private StudentDetailActivity detail(int position) {
        // Passes the position as both position and id, then expects that click to have started
        // StudentDetailActivity from the main activity.
        rows().performItemClick(row(position), position, position);
        return started(mMain, StudentDetailActivity.class);
    }

    private static Dialog dialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks a row of the list dialog now shown. */
    private static void choose(int position) {
        ListView list = (ListView) dialog().findViewById(R.id.listDialogListView);
        // Builds the row view from the dialog's adapter and clicks it. idle() then lets the chosen
        // action run.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** Picks a 30x20 picture from the gallery through UploadPic's dialog. */
    private static void pickPhoto(Activity a, View photoView) throws Exception {
        photoView.performClick();
        // Picks the second row of the photo dialog, which must lead to a gallery pick request for
        // the steps below to find.
        choose(1);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        // Writes a 30 by 20 PNG to the cache directory. changeAvatar later checks those exact
        // sizes on the server's copy.
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // Answers the pick request with RESULT_OK and the file's URI, as a gallery would.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private JSONObject student(String field, String value) {
        // Scans under the server object's lock, the same lock the tests take around other reads of
        // its lists. It returns the first record whose field equals the value, or null.
        synchronized (mServer) {
            for (JSONObject s : mServer.students) {
                if (value.equals(s.getString(field))) {
                    return s;
                }
            }
        }
        return null;
    }

    private String serverValue(String studentid, String field) {
        synchronized (mServer) {
            // If no student has that id, student() returns null and this line throws
            // NullPointerException.
            return student("studentid", studentid).getString(field);
        }
    }

    /** Job 1: each student with names and reminder, the reminders' summary, the count. */
    @Test
    public void rosterShowsStudentsRemindersAndCount() {
        roster();
        // The roster must list the server's three starting students.
        assertEquals(3, rows().getAdapter().getCount());
        View first = row(0);
        assertEquals("张三", text(first, R.id.nameTextView));
        assertEquals("Zhang San", text(first, R.id.nickNameTextView));
        assertEquals("花生过敏，午餐注意", text(first, R.id.reminderTextView));
        ImageView head = (ImageView) first.findViewById(R.id.headImageView);
        // The avatar loads after the row is built, so the test waits until the image view holds a
        // bitmap.
        waitFor(() -> head.getDrawable() instanceof BitmapDrawable);
        // The header counts students per reminder type in a fixed format, ending with two spaces.
        assertEquals("过敏: 1人  用药: 1人  ", text(mRoster.getView(), R.id.textViewHead));
        // The footer is the students_x string followed by a space and the count, here 3.
        assertEquals(mMain.getString(R.string.students_x) + " 3", text(mRoster.getView(), R.id.textViewFoot));
    }

    /** Job 2: nickname and real name through the name editor, gender through the list; the roster shows them. */
    @Test
    public void editStudentAndRosterShowsIt() {
        roster();
        StudentDetailActivity detail = detail(0);
        detail.findViewById(R.id.nickNameLayout).performClick();
        ModifyNickNameActivity edit = started(detail, ModifyNickNameActivity.class);
        // The name editor shows the current nickname as its hint, not as its text.
        assertEquals("Zhang San", ((EditText) edit.findViewById(R.id.nameEditText)).getHint().toString());
        type(edit, R.id.nameEditText, "Sunny");
        shadowOf(edit).clickMenuItem(R.id.action_save_name);
        back(detail, edit);
        // The first row is the student with id 101, whose enname on the server must become the new
        // nickname.
        waitFor(() -> "Sunny".equals(serverValue("101", "enname")));

        detail.findViewById(R.id.nameLayout).performClick();
        edit = started(detail, ModifyNickNameActivity.class);
        type(edit, R.id.nameEditText, "张小三");
        shadowOf(edit).clickMenuItem(R.id.action_save_name);
        back(detail, edit);
        waitFor(() -> "张小三".equals(serverValue("101", "cnname")));

        detail.findViewById(R.id.genderLayout).performClick();
        // The second row of the gender list must store sex 2 on the server and show the princess
        // label.
        choose(1);
        waitFor(() -> "2".equals(serverValue("101", "sex")));
        waitFor(() -> detail.getString(R.string.princess).equals(text(detail.getWindow().getDecorView(), R.id.genderTextView)));

        // Leaving through the home item finishes the detail screen. Its result then reaches the
        // main activity, and fresh row views must show both edited names.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        back(mMain, detail);
        assertEquals("张小三", text(row(0), R.id.nameTextView));
        assertEquals("Sunny", text(row(0), R.id.nickNameTextView));
    }

    /** Job 3: a picked photo becomes the avatar the stand-in serves, and the screen shows it (native graphics, as the start runs). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changeAvatar() throws Exception {
        roster();
        StudentDetailActivity detail = detail(0);
        // Keeps the old avatar URL, so the wait below can tell when the upload has replaced it.
        String old = serverValue("101", "avatar");
        pickPhoto(detail, detail.findViewById(R.id.modifyLayout));
        waitFor(() -> !old.equals(serverValue("101", "avatar")));
        String url = serverValue("101", "avatar");
        // Removing the server's base URL from the avatar URL gives the key under which the
        // uploaded bytes are stored.
        byte[] stored = mServer.files.get(url.replace(mServer.baseUrl, ""));
        Bitmap received = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertEquals(30, received.getWidth());
        // A 30 by 20 decoded image shows the stored file is the picture that was picked.
        assertEquals(20, received.getHeight());
        ImageView head = (ImageView) detail.findViewById(R.id.headImageView);
        // The wait ends only when the detail screen shows a 30-wide bitmap, so an earlier or
        // placeholder image does not pass.
        waitFor(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 30);

        shadowOf(detail).clickMenuItem(android.R.id.home);
        back(mMain, detail);
        // After returning, the roster's first item must carry the new avatar URL.
        assertEquals(url, ((Student) rows().getAdapter().getItem(0)).avatar);
    }

    /** Job 4: the parent's password goes back to 111111; the student leaves the roster and the class. */
    @Test
    public void resetParentPasswordAndRemoveStudent() {
        roster();
        StudentDetailActivity detail = detail(0);
        detail.findViewById(R.id.resetParentsPasswordButton).performClick();
        // The reset asks for confirmation; the left button confirms it.
        dialog().findViewById(R.id.alertLeftButton).performClick();
        waitFor(() -> {
            synchronized (mServer) {
                // The first parent record on the server is checked; the reset must set its
                // password to 111111.
                return "111111".equals(mServer.parents.get(0).getString("password"));
            }
        });

        shadowOf(detail).clickMenuItem(R.id.action_remove_student);
        // Removal also asks for confirmation. Confirming it finishes the detail screen, which
        // back() then waits on.
        dialog().findViewById(R.id.alertLeftButton).performClick();
        back(mMain, detail);
        assertEquals(2, rows().getAdapter().getCount());
        assertEquals("李四", text(row(0), R.id.nameTextView));
        // On the server the student's record stays, with its classuid emptied rather than deleted.
        assertEquals("", serverValue("101", "classuid"));
    }

    /** Job 5: a student of another class is found by name and joins this one. */
    @Test
    public void addExistingStudent() {
        roster();
        shadowOf(mMain).clickMenuItem(R.id.action_add_student);
        AddStudentNamePhoneActivity add = started(mMain, AddStudentNamePhoneActivity.class);
        type(add, R.id.nameEditText, "赵六");
        add.findViewById(R.id.searchButton).performClick();
        ListView found = (ListView) add.findViewById(R.id.listView);
        // The adapter may be unset until the search reply arrives, so the wait checks for null
        // before counting matches.
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        View match = found.getAdapter().getView(0, null, found);
        assertEquals("小二班", text(match, R.id.classNameTextView));
        // Selecting the single match must enable the join button clicked next.
        found.performItemClick(match, 0, 0);
        add.findViewById(R.id.inClassButton).performClick();
        back(mMain, add);
        assertEquals(4, rows().getAdapter().getCount());
        assertEquals("赵六", text(row(3), R.id.nameTextView));
        // Student 201 now carries classuid c1001, the roster's class, and shows as a fourth row.
        assertEquals("c1001", serverValue("201", "classuid"));
    }

    /** Job 6, key 2: a new student with a photo and a new parent phone joins the roster. */
    @Test
    public void addNewStudent() throws Exception {
        roster();
        shadowOf(mMain).clickMenuItem(R.id.action_add_student);
        AddStudentNamePhoneActivity add = started(mMain, AddStudentNamePhoneActivity.class);
        type(add, R.id.nameEditText, "小明");
        type(add, R.id.parentPhoneEditText, "13800000999");
        // The Next button, not search, leads from the name and phone screen to the detail screen,
        // carrying the typed name.
        add.findViewById(R.id.nextButton).performClick();
        AddStudentDetailInfoActivity info = started(add, AddStudentDetailInfoActivity.class);
        assertEquals("小明", ((EditText) info.findViewById(R.id.nameEditText)).getText().toString());
        pickPhoto(info, info.findViewById(R.id.headImageView));
        info.findViewById(R.id.relationshipStudentLayout).performClick();
        // The first relationship row must be the father, as the server's newest parent record
        // shows at the end.
        choose(0);
        info.findViewById(R.id.nextButton).performClick();
        back(add, info);
        // The detail screen returns to the name screen first, and that screen then returns to the
        // roster.
        back(mMain, add);
        assertEquals("小明", text(row(3), R.id.nameTextView));
        JSONObject added = student("cnname", "小明");
        assertEquals("c1001", added.getString("classuid"));
        // The new student's avatar URL, once the base URL is removed, must name a file the server
        // holds.
        assertNotNull(mServer.files.get(added.getString("avatar").replace(mServer.baseUrl, "")));
        assertEquals(info.getString(R.string.father), mServer.parents.get(mServer.parents.size() - 1).getString("relationship"));
    }

    /** Job 6, key 1: the phone is a parent's account, so the new student is linked to that parent. */
    @Test
    public void addNewStudentOfExistingParent() {
        roster();
        shadowOf(mMain).clickMenuItem(R.id.action_add_student);
        AddStudentNamePhoneActivity add = started(mMain, AddStudentNamePhoneActivity.class);
        type(add, R.id.nameEditText, "张小妹");
        // This phone belongs to an existing parent account, so Next must lead to the linking
        // screen rather than straight back.
        type(add, R.id.parentPhoneEditText, "13800000101");
        add.findViewById(R.id.nextButton).performClick();
        AddStudentDetailInfoActivity info = started(add, AddStudentDetailInfoActivity.class);
        info.findViewById(R.id.nextButton).performClick();
        // The linking screen is started only after the server replies, so the test waits until the
        // detail screen has started something.
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        AddStudentRelevanceParentActivity link = started(info, AddStudentRelevanceParentActivity.class);
        assertTrue(text(link.getWindow().getDecorView(), R.id.messageTextView).contains("张三"));
        link.findViewById(R.id.relevanceButton).performClick();
        back(info, link);
        back(add, info);
        // Three screens deep, so results are handed back from the linking screen, then the detail
        // screen, then the name screen.
        back(mMain, add);
        assertEquals("张小妹", text(row(3), R.id.nameTextView));
        // The new student must be tied to parent 501, the owner of that phone.
        assertEquals("501", student("cnname", "张小妹").getString("parentid"));
    }

    /** A birthday in the future is refused before anything is sent; a past one is saved, and the age goes back with the student. */
    @Test
    public void noFutureBirthday() {
        roster();
        StudentDetailActivity detail = detail(0);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        detail.findViewById(R.id.birthdayLayout).performClick();
        Dialog picker = dialog();
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(tomorrow.get(Calendar.YEAR),
                tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        // Confirming tomorrow's date must show the toast at once, with nothing sent to the server.
        picker.findViewById(R.id.datePickerOkButton).performClick();
        idle();
        assertEquals(detail.getString(R.string.please_set_the_correct_birthday), ShadowToast.getTextOfLatestToast());
        // The stored birthday is still the starting value.
        assertEquals("2012-03-15", serverValue("101", "birthday"));

        // five years and a day ago: the birthday has passed this year, so the student is 5
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -5);
        born.add(Calendar.DAY_OF_MONTH, -1);
        // Uses the same yyyy-MM-dd form the server and the birthday label are expected to hold.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(born.getTime());
        detail.findViewById(R.id.birthdayLayout).performClick();
        picker = dialog();
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(born.get(Calendar.YEAR),
                born.get(Calendar.MONTH), born.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.datePickerOkButton).performClick();
        waitFor(() -> day.equals(serverValue("101", "birthday")));
        waitFor(() -> day.equals(text(detail.getWindow().getDecorView(), R.id.birthdayTextView)));
        shadowOf(detail).clickMenuItem(android.R.id.home);
        back(mMain, detail);
        // The age goes back to the roster as the string 5.
        assertEquals("5", ((Student) rows().getAdapter().getItem(0)).age);
    }

    /** A bad phone is refused. */
    @Test
    public void badPhoneIsRefused() {
        roster();
        shadowOf(mMain).clickMenuItem(R.id.action_add_student);
        AddStudentNamePhoneActivity add = started(mMain, AddStudentNamePhoneActivity.class);
        // Five digits is too short for a phone number, so the search must be refused with a toast
        // and the screen stays open.
        type(add, R.id.parentPhoneEditText, "12345");
        add.findViewById(R.id.searchButton).performClick();
        waitFor(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
    }
}
