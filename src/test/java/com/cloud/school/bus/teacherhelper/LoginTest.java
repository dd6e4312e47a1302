package com.cloud.school.bus.teacherhelper;

import static com.cloud.school.bus.teacherhelper.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;

import com.android.support.jhf.edittextclear.EditTextClearView;
import com.android.support.jhf.network.NetworkClient;
import com.cloud.school.bus.teacherhelper.modules.SlidingActivity;
import com.cloud.school.bus.teacherhelper.modules.home.HomeFragment;
import com.cloud.school.bus.teacherhelper.modules.login.LoginActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Issue 3, job 1: logging in from the launcher's login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void server() {
        startServer();
    }

    private static EditText field(Activity a, int id) {
        return ((EditTextClearView) a.findViewById(id)).getEditText();
    }

    /** Enter in the password field runs tsignin, setting and classinfo, then the main screen on HomeFragment. */
    @Test
    public void enterLogsInAndOpensHome() {
        Activity login = launch();
        field(login, R.id.userNameEditTextClearView).setText(USER);
        EditText password = field(login, R.id.passwordEditTextClearView);
        password.setText(PASSWORD);
        password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

        SlidingActivity a = org.robolectric.Robolectric.buildActivity(SlidingActivity.class, nextStarted(login)).setup().get();
        assertTrue(login.isFinishing());
        TeacherHelperApplication app = (TeacherHelperApplication) a.getApplication();
        assertFalse(NetworkClient.getNetworkClient().getLoginToken().isEmpty());
        assertNotNull(app.mLoginSetting);
        assertNotNull(app.mTeacher);
        assertFalse(app.mStudentList.isEmpty());
        assertTrue(content(a) instanceof HomeFragment);
        // the password is kept for the process only, never in the stored settings
        assertFalse(a.getSharedPreferences("config", 0).getAll().containsValue(PASSWORD));
    }

    /** A class info that fails after the sign-in (here -4: no session) says so instead of leaving the user waiting. */
    @Test
    public void classInfoFailureShowsToast() {
        LoginActivity login = launch();
        login.getClassinfo(() -> fail());
        waitFor(() -> login.getString(R.string.failed_please_try_again).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** An empty field gives checkStartUse's toast and sends nothing. */
    @Test
    public void emptyPasswordShowsToast() {
        Activity login = launch();
        field(login, R.id.userNameEditTextClearView).setText(USER);
        field(login, R.id.passwordEditTextClearView).setText("");
        login.findViewById(R.id.loginButton).performClick();
        idle();
        assertEquals(login.getString(R.string.enter_account_and_password), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** A wrong password shows its toast and stays on the login screen. */
    @Test
    public void wrongPasswordStays() {
        final Activity login = launch();
        field(login, R.id.userNameEditTextClearView).setText(USER);
        field(login, R.id.passwordEditTextClearView).setText(PASSWORD + "x");
        login.findViewById(R.id.loginButton).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.getString(R.string.enter_corrent_account_and_password).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    /** After a login, the next login screen holds the saved user name and password. */
    @Test
    public void savedCredentialsFillTheFields() {
        login();
        Activity again = launch();
        assertEquals(USER, field(again, R.id.userNameEditTextClearView).getText().toString());
        assertEquals(PASSWORD, field(again, R.id.passwordEditTextClearView).getText().toString());
    }
}
