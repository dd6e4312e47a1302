/*
 * Drives the settings screens under Robolectric against a local test server started before each
 * test. Each test logs in and opens the settings fragment by clicking its entry in the sliding
 * menu. It then follows the intents the app starts: a helper checks that each intent names the
 * expected class, builds that activity from it, and hands results back to the starter so the flow
 * goes on as it would on a device. One test changes the password and then checks both old and new
 * logins; the other follows the About and Help rows to their dialer, browser, mail and web page
 * targets.
 */
package com.cloud.school.bus.teacherhelper;

import static com.cloud.school.bus.teacherhelper.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.android.support.jhf.edittextclear.EditTextClearView;
import com.cloud.school.bus.teacherhelper.base.utils.AppUserId;
import com.cloud.school.bus.teacherhelper.modules.SlidingActivity;
import com.cloud.school.bus.teacherhelper.modules.login.LoginActivity;
import com.cloud.school.bus.teacherhelper.modules.settings.AboutActivity;
import com.cloud.school.bus.teacherhelper.modules.settings.HelpActivity;
import com.cloud.school.bus.teacherhelper.modules.settings.ModifyPasswordActivity;
import com.cloud.school.bus.teacherhelper.modules.settings.PermitProtocolActivity;
import com.cloud.school.bus.teacherhelper.modules.settings.SettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 3, job 4: settings: password change, About, Help. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void server() {
        // Runs before each test, so the logins and password checks below have a running server to
        // talk to.
        startServer();
    }

    /**
     * Clicks the settings row in the main screen's menu, then returns whatever content(a) gives
     * back as the main activity's current content.
     */
    private static SettingsFragment settings(SlidingActivity a) {
        MainScreenTest.menu(a).findViewById(R.id.settingsLayout).performClick();
        return content(a);
    }

    /**
     * The class check comes first, so a wrong screen fails as a class-name mismatch instead of
     * building the wrong activity. setup() then takes the new activity through create, start and
     * resume.
     */
    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /**
     * The id names a clear-button wrapper, so the text goes into its inner EditText.
     */
    private static void set(Activity a, int id, String text) {
        ((EditTextClearView) a.findViewById(id)).getEditText().setText(text);
    }

    /** Types a j at the end of the field, as the on-screen keyboard does. */
    private static void typeJ(Activity a, int id) {
        // Reaches the same inner EditText as set() does, but feeds it through an input connection
        // rather than setText.
        EditText field = ((EditTextClearView) a.findViewById(id)).getEditText();
        // Puts the cursor at the end; without this the committed j would land wherever the
        // selection sits.
        field.setSelection(field.length());
        // With a newCursorPosition of 1, the cursor ends up after the j. This path follows the
        // keyboard's route into the field rather than a direct setText.
        field.onCreateInputConnection(new EditorInfo()).commitText("j", 1);
    }

    /**
     * Assumes the WebView is the first child of the activity's content view, and reads the last
     * URL that Robolectric's shadow recorded as loaded.
     */
    private static String loadedUrl(Activity a) {
        WebView web = (WebView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The checks, tpassword on the server (the new password ends in a typed j), back to login; then the new password logs in and the old one fails. */
    @Test
    public void changePasswordThenLogInAgain() {
        SlidingActivity a = login();
        // The modify-password row starts its screen for a result. The request intent is kept so
        // receiveResult can match it later.
        settings(a).getView().findViewById(R.id.modifyPasswordLayout).performClick();
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        ModifyPasswordActivity m = open(ModifyPasswordActivity.class, request);
        set(m, R.id.oldPasswordEditTextClearView, PASSWORD);
        set(m, R.id.newPasswordEditTextClearView, "abc1234");
        set(m, R.id.againPasswordEditTextClearView, "abc1235");
        // The save action in ModifyPasswordActivity is reached through the menu item with the
        // send_parent_notice id.
        shadowOf(m).clickMenuItem(R.id.send_parent_notice);
        idle();
        // The new password is abc1234 and the repeat is abc1235, so the two entries differ and the
        // mismatch toast is expected.
        assertEquals(m.getString(R.string.two_password_input_different), ShadowToast.getTextOfLatestToast());

        set(m, R.id.againPasswordEditTextClearView, "abc1234");
        // After the repeat is reset to abc1234, a typed j is added to both fields, making both
        // abc1234j, which is the password of the final login.
        typeJ(m, R.id.newPasswordEditTextClearView);
        typeJ(m, R.id.againPasswordEditTextClearView);
        shadowOf(m).clickMenuItem(R.id.send_parent_notice);
        // Saving waits on the server, so the test polls until the confirmation dialog is actually
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.alertLeftButton).performClick();
        assertTrue(m.isFinishing());
        // Clicking the dialog's left button must finish the screen with RESULT_OK, which is the
        // result handed to the main activity next.
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());

        // Given RESULT_OK, the main activity must start LoginActivity, finish itself and leave the
        // stored password empty.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals("", AppUserId.getPassword(a));

        // Logs in again from the launcher activity with the old password. That must bring the
        // wrong-account toast and keep the screen open.
        Activity old = launch();
        set(old, R.id.userNameEditTextClearView, USER);
        set(old, R.id.passwordEditTextClearView, PASSWORD);
        old.findViewById(R.id.loginButton).performClick();
        waitFor(() -> old.getString(R.string.enter_corrent_account_and_password).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(old.isFinishing());
        // The new password, with its typed j, must now log in.
        login(USER, "abc1234j");
    }

    /** About's rows start the dialer, the browser and mail, and the agreement page; Help shows its page. */
    @Test
    public void aboutAndHelp() {
        SlidingActivity a = login();
        SettingsFragment s = settings(a);
        s.getView().findViewById(R.id.aboutLayout).performClick();
        // getNextStartedActivity removes each intent from the queue as it reads it, so each click
        // below is checked against the intent that click started.
        AboutActivity about = open(AboutActivity.class, shadowOf(a).getNextStartedActivity());

        about.findViewById(R.id.phoneLayout).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        // The phone row sends ACTION_VIEW with a tel: URI built from ABOUT_PHONE, not ACTION_DIAL.
        assertEquals("tel:" + AboutActivity.ABOUT_PHONE, dial.getDataString());
        about.findViewById(R.id.websiteLayout).performClick();
        Intent browse = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // Only the scheme is checked, so any http address passes.
        assertEquals("http", browse.getData().getScheme());
        about.findViewById(R.id.mailLayout).performClick();
        assertEquals("mailto", shadowOf(about).getNextStartedActivity().getData().getScheme());
        about.findViewById(R.id.serviceAgreementTextView).performClick();
        Intent agreement = shadowOf(about).getNextStartedActivity();
        // The agreement screen must load exactly the URL passed in its url extra.
        assertEquals(agreement.getStringExtra("url"), loadedUrl(open(PermitProtocolActivity.class, agreement)));

        s.getView().findViewById(R.id.helpLayout).performClick();
        // Help is opened from the settings fragment, so its intent is queued on the main activity
        // a, not on About.
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(help.getStringExtra("url"), loadedUrl(open(HelpActivity.class, help)));
    }
}
