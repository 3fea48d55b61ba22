/*
 * Starts the app's splash screen under Robolectric with native graphics and follows up to five
 * activity starts, waiting up to 3 s for each. It then prints the class and visible texts of the
 * screen reached and renders its decor view to a PNG. The output path comes from the launcher.out
 * system property and defaults to target/screen.png.
 */
package cc.galdetix.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import cc.galdetix.app.activity.SplashActivity;

/**
 * The start command (README): the host's part only. It starts the launcher activity, follows the
 * activities the app starts until it settles, prints the screen reached and writes a PNG of it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTest {

    @Test
    public void start() throws Exception {
        Activity screen = launch(SplashActivity.class);
        // Following at most five hops keeps screens that start each other in a cycle from looping
        // forever.
        for (int hop = 0; hop < 5; hop++) {
            Intent next = null;
            // Polls every 20 ms until an intent appears or 3000 ms have passed. No intent within
            // that time means the current screen is where the app settled.
            for (long end = System.currentTimeMillis() + 3000; next == null && System.currentTimeMillis() < end; ) {
                next = nextStarted();
                Thread.sleep(20);
            }
            if (next == null) {
                break;
            }
            screen = launch(next);
        }
        final Activity reached = screen;
        waitUntil(() -> true);
        System.out.println("Screen reached: " + reached.getClass().getName());
        System.out.println("Visible texts: " + visibleTexts(reached));
        View decor = reached.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so a decor view that was never laid
        // out still yields a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        String out = System.getProperty("launcher.out", "target/screen.png");
        try (FileOutputStream file = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        System.out.println("Screenshot: " + out);
    }
}
