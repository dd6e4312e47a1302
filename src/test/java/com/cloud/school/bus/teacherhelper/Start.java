/*
 * Launches the manifest's launcher activity against the local test server, with native graphics so
 * the views really draw. It prints the activity's simple name and every visible, non-empty text in
 * its window, then renders the window's decor view into target/start.png.
 */
package com.cloud.school.bus.teacherhelper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn -B test -Dtest=Start): the server stand-in on 127.0.0.1, the
 * manifest's launcher activity with the real Application, its texts printed and its picture
 * saved to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The server must be up before launch, so any requests the first screen makes have
        // somewhere to go.
        TestSupport.startServer();
        Activity a = TestSupport.launch();
        // Lets queued work finish, so the printed texts and the picture reflect the settled
        // screen.
        TestSupport.idle();
        View root = a.getWindow().getDecorView();
        System.out.println("== " + a.getClass().getSimpleName());
        print(root);
        // The bitmap takes the laid-out size of the decor view. createBitmap throws
        // IllegalArgumentException if either size is zero.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    /**
     * Walks the view tree depth-first. A view that is not VISIBLE is skipped together with its
     * whole subtree, so hidden or gone text is never printed.
     */
    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
