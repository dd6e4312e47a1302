package com.cloud.school.bus.teacherhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.android.support.jhf.edittextclear.EditTextClearView;
import com.cloud.school.bus.teacherhelper.modules.SlidingActivity;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import schoolserver.SchoolServer;

/** The one helper the tests share: the server stand-in, a logged-in main screen, waiting. */
public final class TestSupport {

    /** The seed's teacher account (stubs/server/data/schoolserver/seed.json). */
    public static final String USER = "teacher";
    public static final String PASSWORD = "123456";

    private static SchoolServer sServer;

    private TestSupport() {
    }

    /** A fresh stand-in for this test, with teacherhelper.server pointing at it. */
    public static SchoolServer startServer() {
        if (sServer != null) {
            sServer.stop();
        }
        try {
            sServer = SchoolServer.start();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return sServer;
    }

    /** The manifest's launcher intent, as a phone's home screen sends it. */
    public static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Starts the launcher activity set up and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch() {
        Intent intent = launcher();
        try {
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in as the seed's teacher through the login screen; returns the main screen on HomeFragment. */
    public static SlidingActivity login() {
        return login(USER, PASSWORD);
    }

    public static SlidingActivity login(String user, String password) {
        Activity login = launch();
        ((EditTextClearView) login.findViewById(R.id.userNameEditTextClearView)).getEditText().setText(user);
        ((EditTextClearView) login.findViewById(R.id.passwordEditTextClearView)).getEditText().setText(password);
        shadowOf(login).clearNextStartedActivities();
        login.findViewById(R.id.loginButton).performClick();
        Intent next = nextStarted(login);
        assertEquals(SlidingActivity.class.getName(), next.getComponent().getClassName());
        SlidingActivity a = Robolectric.buildActivity(SlidingActivity.class, next).setup().get();
        idle();
        return a;
    }

    /** Waits for the next activity that a starts and returns its intent. */
    public static Intent nextStarted(Activity a) {
        final ShadowActivity s = shadowOf(a);
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = s.getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Polls, idling the main looper between short sleeps, until done; fails after about 10 s. */
    public static void waitFor(Callable<Boolean> done) {
        // counted, not timed: Robolectric's clock stands still while the main looper is paused
        try {
            for (int i = 0; i < 500; i++) {
                idle();
                if (done.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The content fragment the main screen shows now. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T content(SlidingActivity a) {
        idle();
        a.getSupportFragmentManager().executePendingTransactions();
        return (T) a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
