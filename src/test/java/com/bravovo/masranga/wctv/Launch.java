/*
 * Starts FeedServer on the feeds file, opens MainActivity, then idles the main looper until the
 * categories grid has a child or 100 rounds of 25 ms (about 2.5 s) pass, never failing on timeout.
 * It then stops the server, prints the visible view tree with the texts, and draws the decor view
 * into a bitmap saved as PNG. NATIVE graphics mode makes drawing produce real pixels, so the PNG
 * shows the screen.
 */
package com.bravovo.masranga.wctv;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import feed.FeedServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, with Robolectric as its host: `mvn -B test -Dtest=Launch [-Dfeeds=FILE]`.
 * The feed stand-in serves FILE (stubs/feed/feeds.json by default), the launcher activity opens as a
 * user opens the app, and what its screen shows is printed and saved to target/screen.png.
 * Not a *Test, so the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        // The feeds system property picks the data file, with the bundled one as the default.
        FeedServer server = new FeedServer(new File(System.getProperty("feeds", "stubs/feed/feeds.json")));
        server.useAsProxy();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        AdapterView<?> grid = activity.findViewById(R.id.item);
        for (int i = 0; i < 100 && grid.getChildCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        server.stop();
        View screen = activity.getWindow().getDecorView();
        print(screen, "");
        // The bitmap matches the decor view's size; a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Needs the target directory to exist already.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    private static void print(View view, String indent) {
        // A view that is invisible or gone is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of depth adds two spaces of indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
