/*
 * Starts a shop server in this process, points the app's endpoints at it, then builds the launcher
 * activity (or the one named by the show.activity property) under Robolectric. The main looper
 * runs for a while so the screen's requests get their answers. The method then prints the visible
 * view tree through the recursive dump and draws the decor view into a PNG. The server is stopped
 * in a finally block, so it goes down even when the launch or drawing fails.
 */
package com.sr.mounteverest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sr.mounteverest.http.Authority;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import shopserver.ShopServer;

/**
 * Starts the app as a user does (README): the shop server stand-in in-process, then the launcher
 * activity (or the one named by -Dshow.activity) under Robolectric against it; prints the screen's
 * view tree and writes target/screens/<Activity>.png. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowApp {

    @Test
    @SuppressWarnings("unchecked")
    public void show() throws Exception {
        // A show.port of 0, the default, lets the server pick a free port.
        ShopServer server = ShopServer.start(Integer.getInteger("show.port", 0));
        // The endpoints are set before the activity is built, because setup runs the screen's
        // creation code, which may send its first requests right away.
        Authority.URL = "http://127.0.0.1:" + server.port() + "/";
        Authority.CHAT = Authority.URL;
        Authority.QINIU_UP = "127.0.0.1:" + server.port();
        Authority.QINIU_HTTPS = false;
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            String name = System.getProperty("show.activity", launch.getComponent().getClassName());
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            // The launch intent is pointed at the chosen class, so it keeps the launcher's action
            // and categories even when another activity is shown.
            Activity activity = Robolectric.buildActivity(cls, launch.setClassName(RuntimeEnvironment.getApplication(), name))
                    .setup().visible().get();
            // let the screen's server calls answer
            for (int i = 0; i < 40; i++) {
                // Forty rounds give about 2 s of looper time and at least 1 s of real time, so the
                // network threads can answer and their callbacks run.
                ShopTest.idle(50);
                Thread.sleep(25);
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + name + " (" + root.getWidth() + "x" + root.getHeight() + ")");
            dump(root, "");
            File png = new File("target/screens", cls.getSimpleName() + ".png");
            png.getParentFile().mkdirs();
            // The qualifiers give a 360x640 dp screen at xhdpi, which is twice that in pixels;
            // native graphics mode lets the draw produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getPath());
        } finally {
            server.stop();
        }
    }

    /**
     * Views that are not VISIBLE are skipped together with their whole subtree, so INVISIBLE and
     * GONE parts of the screen never print.
     */
    private static void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        // Left and top are relative to the parent, not to the screen.
        line.append(" [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of depth adds two spaces of indent.
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
