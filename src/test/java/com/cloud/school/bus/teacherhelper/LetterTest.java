/*
 * Robolectric tests for the parents' letters: the inbox rows, a conversation's paging, sending
 * text and camera photos, copying text, opening a picture and taking in a pushed letter. Tests log
 * in, open screens through the options menu and poll with waitFor until the SchoolServer's replies
 * are bound. addParentLetter and the blocks that send while leaving a screen synchronize on the
 * server, because its lists are read and changed while the app's requests are running. The helpers
 * view() and content() read whatever fragment is shown now, so they follow the screen changes each
 * test makes.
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
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.support.jhf.androidpulltorefresh.library.PullToRefreshListView;
import com.cloud.school.bus.teacherhelper.base.baidu.baidupush.BaiduPushUtils;
import com.cloud.school.bus.teacherhelper.base.uploadpic.UploadPic;
import com.cloud.school.bus.teacherhelper.entitys.Picture;
import com.cloud.school.bus.teacherhelper.modules.SlidingActivity;
import com.cloud.school.bus.teacherhelper.modules.home.BigPictureActivity;
import com.cloud.school.bus.teacherhelper.modules.information.InboxFragment;
import com.cloud.school.bus.teacherhelper.modules.information.InformationFragment;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import schoolserver.SchoolServer;

/** Issue 8: the parents' letters: inbox, a conversation, sending, copying, a new letter's push. */
@RunWith(RobolectricTestRunner.class)
public class LetterTest {

    private SchoolServer server;
    private SlidingActivity a;

    @Before
    public void server() {
        server = startServer();
    }

    /** Opens the inbox through the options menu; returns its rows. */
    private ListView openInbox(int rows) {
        shadowOf(a).clickMenuItem(R.id.action_inbox);
        InboxFragment inbox = content(a);
        ListView list = ((PullToRefreshListView) inbox.getView().findViewById(R.id.listView)).getRefreshableView();
        // The adapter can exist before the rows arrive, so the wait also checks the count.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    /** Logs in and opens the conversation of the inbox's row; returns its letters. */
    private ListView openConversation(int row, int letters) {
        a = login();
        // The inbox holds two conversations in the server's data, one for each index
        // openConversation is called with.
        ListView inbox = openInbox(2);
        inbox.performItemClick(row(inbox, row), row, row);
        InformationFragment conversation = content(a);
        ListView list = ((PullToRefreshListView) conversation.getView().findViewById(R.id.listView)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == letters);
        return list;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private View view(int id) {
        // Looks the id up in the current content fragment, so it fails once the screen is no
        // longer an InformationFragment.
        return ((InformationFragment) content(a)).getView().findViewById(id);
    }

    private void addParentLetter(String content, long ago) {
        synchronized (server) {
            JSONObject letter = (JSONObject) server.letters.get(0).clone();
            // 9000 plus the list size gives each added letter a new id, because the size grows
            // with every add.
            letter.put("letterid", String.valueOf(9000 + server.letters.size()));
            letter.put("content", content);
            // addtime is in Unix seconds, so ago 0 is now and ago 5 is five seconds earlier.
            letter.put("addtime", String.valueOf(System.currentTimeMillis() / 1000 - ago));
            letter.put("state", 1);
            server.letters.add(letter);
        }
    }

    @Test
    public void inboxShowsLatestLetters() {
        a = login();
        ListView list = openInbox(2);
        View first = row(list, 0);
        assertEquals("Zhang San", text(first, R.id.nameTextView));
        TextView message = (TextView) first.findViewById(R.id.messageTextView);
        assertEquals("谢谢老师！", message.getText().toString());
        // The first conversation's latest letter is shown bold and blue; the one in the second row
        // is shown gray.
        assertEquals(Typeface.BOLD, message.getTypeface().getStyle());
        assertEquals(Color.BLUE, message.getCurrentTextColor());
        TextView read = (TextView) row(list, 1).findViewById(R.id.messageTextView);
        assertEquals("收到，很漂亮！", read.getText().toString());
        assertEquals(Color.GRAY, read.getCurrentTextColor());
    }

    /** A letter of a student who joined after the login: no other student's name, nor the picture of the row it's bound into. */
    @Test
    public void inboxUnknownSender() {
        a = login();
        synchronized (server) {
            JSONObject student = (JSONObject) server.students.get(0).clone();
            student.put("studentid", "104");
            server.students.add(student);
            // The new student is added after login, so the app's student list does not know id
            // 104.
            addParentLetter("Hello", 0);
            server.letters.get(server.letters.size() - 1).put("studentid", "104");
        }
        ListView list = openInbox(3);
        View row = row(list, 1);
        // Row 1 is a known sender's conversation, bound with a name and a head image that loads
        // asynchronously.
        assertEquals("Zhang San", text(row, R.id.nameTextView));
        ImageView head = (ImageView) row.findViewById(R.id.headImageView);
        // Waiting for the image means that a stale picture would be present to leak into the next
        // bind.
        waitFor(() -> head.getDrawable() instanceof BitmapDrawable);
        // Rebinding this view to position 0, the unknown sender's letter, must clear the name to
        // "" and the head image to null rather than keep row 1's values.
        assertSame(row, list.getAdapter().getView(0, row, list));
        assertEquals("Hello", text(row, R.id.messageTextView));
        assertEquals("", text(row, R.id.nameTextView));
        assertNull(head.getDrawable());
    }

    /** The letters both ways, oldest first under their date; pull-down adds older ones on top. */
    @Test
    public void conversationShowsLettersAndLoadsOlder() {
        for (int i = 0; i < 20; i++) {
            // Twenty letters 0 to 19 seconds old fill the first page, with "new 0", the newest, at
            // the bottom.
            addParentLetter("new " + i, i);
        }
        ListView list = openConversation(0, 20);
        assertEquals("new 0", text(row(list, 19), R.id.leftTextView));
        assertEquals(a.getString(R.string.with) + "张三(Zhang San)", a.getSupportActionBar().getTitle());
        ((PullToRefreshListView) list.getParent()).setRefreshing();
        // Pull-down loads the conversation's three older letters above them: 20 + 3 = 23.
        waitFor(() -> list.getAdapter().getCount() == 23);
        View oldest = row(list, 0);
        assertEquals("老师好，张三今天有点咳嗽。", text(oldest, R.id.leftTextView));
        // The oldest letter starts its day, so its date header shows; it came from the parent, so
        // only the left side is used.
        assertEquals(View.VISIBLE, oldest.findViewById(R.id.dateLayout).getVisibility());
        assertEquals(View.GONE, oldest.findViewById(R.id.rightLayout).getVisibility());
        // The teacher's reply is drawn on the right side.
        assertEquals("好的，我们会多注意他。", text(row(list, 1), R.id.rightTextView));
    }

    /** A text letter is stored, shown in the conversation and is the inbox's latest. */
    @Test
    public void sendText() {
        ListView list = openConversation(1, 2);
        ((TextView) view(R.id.contentEditText)).setText("See you tomorrow");
        view(R.id.sendButton).performClick();
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("See you tomorrow", text(row(list, 2), R.id.rightTextView));
        // The input is cleared once the letter has been taken in.
        assertEquals("", ((TextView) view(R.id.contentEditText)).getText().toString());
        assertEquals("See you tomorrow", server.letters.get(server.letters.size() - 1).getString("content"));
        ListView inbox = openInbox(2);
        // After sending, the second conversation becomes the latest and moves to the top of the
        // inbox.
        assertEquals("Li Si", text(row(inbox, 0), R.id.nameTextView));
        assertEquals("See you tomorrow", text(row(inbox, 0), R.id.messageTextView));
    }

    /** The conversation is left before the reply to a sent letter: the reply is still taken in. */
    @Test
    public void sendThenLeave() {
        openConversation(1, 2);
        TextView content = (TextView) view(R.id.contentEditText);
        content.setText("Bye");
        // The click and the move to the inbox happen while the server is held, so the reply comes
        // only after the conversation has been left.
        synchronized (server) {
            view(R.id.sendButton).performClick();
            shadowOf(a).clickMenuItem(R.id.action_inbox);
            content(a);
        }
        // The field is cleared only when the reply is handled, so this shows that the reply was
        // still processed.
        waitFor(() -> "".equals(content.getText().toString()));
        assertEquals("Bye", server.letters.get(server.letters.size() - 1).getString("content"));
    }

    /** A photo taken with the camera is sent as a picture letter, scaled to at most 512 (native graphics, as the start runs); its temporary file goes. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sendPhotoFromCamera() throws Exception {
        ListView list = openConversation(1, 2);
        view(R.id.pictureImageView).performClick();
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listDialogListView);
        // The first choice in the dialog is the camera.
        choices.performItemClick(row(choices, 0), 0, 0);
        IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888));
        // The camera result carries a 600×400 bitmap in the "data" extra, as a thumbnail capture
        // does.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, photo);
        waitFor(() -> list.getAdapter().getCount() == 3);
        View sent = row(list, 2);
        assertEquals(View.VISIBLE, sent.findViewById(R.id.rightImageView).getVisibility());
        String url = server.letters.get(server.letters.size() - 1).getString("content");
        byte[] stored = server.files.get(url.substring(server.baseUrl.length()));
        Bitmap received = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        // 600×400 halved once is 300×200, which puts the longer side under 512.
        assertEquals(300, received.getWidth());
        assertEquals(200, received.getHeight());
        // The temporary folder must be empty again once the photo is sent.
        assertEquals(0, new File(UploadPic.SDCARD_ROOT_PATH + "/TeacherHelper/Temp").list().length);
    }

    @Test
    public void copyTextAndViewPicture() {
        ListView list = openConversation(1, 2);
        // A long press on the teacher's text letter opens a popup whose copy item puts the text on
        // the clipboard.
        row(list, 1).findViewById(R.id.rightLayout).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.copyLayout).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("收到，很漂亮！", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Tapping the parent's picture letter opens BigPictureActivity with the picture's URL on
        // the server.
        row(list, 0).findViewById(R.id.leftImageView).performClick();
        Intent intent = nextStarted(a);
        assertEquals(BigPictureActivity.class.getName(), intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<Picture> pictures = (List<Picture>) intent.getSerializableExtra("pictureList");
        assertEquals(server.baseUrl + "files/letter604.png", pictures.get(0).getPicturePath());
    }

    /** The push receiver counts the new letter, and the open conversation shows it. */
    @Test
    public void newLetterPush() {
        // The first conversation starts with three letters, so one more pushed letter makes four.
        ListView list = openConversation(0, 3);
        addParentLetter("Is the trip on?", 0);
        // The push notification broadcast makes the app fetch the new letter, add it to the open
        // conversation and raise the unread count to 1.
        a.sendBroadcast(new Intent("com.baidu.android.pushservice.action.notification.SHOW"));
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("Is the trip on?", text(row(list, 3), R.id.leftTextView));
        assertEquals(1, BaiduPushUtils.getNewInformationCount(a));
    }
}
