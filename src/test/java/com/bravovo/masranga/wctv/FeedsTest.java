/*
 * Drives MainActivity and Speaking_activity under Robolectric against FeedServer, which each test
 * starts and sets as the JVM proxy so the app's fixed feeds.example URLs reach it. Volley works on
 * its own threads, so tests poll with await, which sleeps for real time and then advances the main
 * looper so delivered replies run. start creates the server before the activity because the
 * launcher queues its first requests as it starts. reload re-attaches the shown fragment and
 * counts finished requests per feed URL, and feedToasts collects the texts of the three feeds'
 * failure toasts.
 */
package com.bravovo.masranga.wctv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bravovo.masranga.wctv.App.AppController;
import com.bravovo.masranga.wctv.fragments.NewsCategoriesFragment;
import com.bravovo.masranga.wctv.fragments.NewsWordsFragment;

import feed.FeedServer;

import java.io.File;
import java.time.Duration;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The jobs that read the feeds, from the launcher on, with the feed stand-in serving
 * stubs/feed/feeds.json through the JVM's HTTP proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {
    /**
     * Set by start or directly by a test; stopServer stops it after every test.
     */
    private FeedServer server;
    /**
     * Kept so a test can destroy the launcher later.
     */
    private ActivityController<MainActivity> launcher;

    /** Idles the main looper until done holds, while Volley's replies arrive */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 25 ms, about ten seconds, before the assertion below fails;
        // sleeping gives Volley's threads time, and idleFor then runs what they posted to the main
        // looper.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue(done.getAsBoolean());
    }

    private MainActivity start(File data, boolean serving) throws Exception {
        server = new FeedServer(data);
        server.useAsProxy();
        if (!serving) {
            // The server is built first so the proxy points at a real port, then stopped, so
            // connections to that port are refused.
            server.stop();
        }
        // setup runs create, start and resume; visible attaches the window so the lists lay out
        // and have child views.
        launcher = Robolectric.buildActivity(MainActivity.class).setup().visible();
        return launcher.get();
    }

    private MainActivity start() throws Exception {
        return start(new File("stubs/feed/feeds.json"), true);
    }

    @After
    public void stopServer() {
        // Only the listener stops; the proxy properties stay set until the next test replaces
        // them.
        server.stop();
    }

    /** Detaches and attaches the shown screen, as on coming back to it, and waits for its feed's new reply */
    private static Fragment reload(MainActivity activity, String feed) throws InterruptedException {
        AtomicInteger replies = new AtomicInteger();
        // Counts every finished request whose URL ends with feed, whether it succeeded, failed or
        // was cancelled; requests that finished before this line are not counted, and the listener
        // stays on the queue afterwards.
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(request -> {
            if (request.getUrl().endsWith(feed)) {
                replies.incrementAndGet();
            }
        });
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment screen = fragments.findFragmentById(R.id.container_body);
        // commitNow applies each step at once, so the screen's view is torn down and rebuilt
        // before await starts.
        fragments.beginTransaction().detach(screen).commitNow();
        fragments.beginTransaction().attach(screen).commitNow();
        // Waits for exactly one reply; a second request for the same feed before the check would
        // push the count to 2 and fail.
        await(() -> replies.get() == 1);
        return screen;
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // The centre of view in its parent's coordinates, since getLeft and getTop are measured
        // from the parent, which is why the events go to the parent; a row at left 0, top 48, 300
        // by 48 gives (150, 72).
        float x = view.getLeft() + view.getWidth() / 2f, y = view.getTop() + view.getHeight() / 2f;
        ((View) view.getParent()).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ((View) view.getParent()).dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void startShowsToolbarDrawerMenuAndCategories() throws Exception {
        MainActivity activity = start();
        assertTrue(activity.getApplication() instanceof AppController);
        assertTrue(activity.getSupportActionBar() != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof NewsCategoriesFragment);
        RecyclerView menu = activity.findViewById(R.id.drawerList);
        // Two drawer rows, in this order: Categories for position 0, Videos for position 1.
        assertEquals(2, menu.getChildCount());
        assertEquals("Categories", text(menu.getChildAt(0), R.id.title));
        assertEquals("Videos", text(menu.getChildAt(1), R.id.title));
    }

    @Test
    public void menuTapShowsVideosAndClosesDrawer() throws Exception {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        View toolbar = activity.findViewById(R.id.toolbar);
        drawer.openDrawer(GravityCompat.START);
        // drawing runs the drawer's slide: computeScroll stands in for the frames
        await(() -> { drawer.computeScroll(); return drawer.isDrawerOpen(GravityCompat.START); });
        // The test expects the toolbar at alpha 0.5 with the drawer fully open and back at 1 once
        // it has closed.
        assertEquals(0.5f, toolbar.getAlpha(), 0.01f);
        RecyclerView menu = activity.findViewById(R.id.drawerList);
        // Position 1, so onItemClick puts a NewsWordsFragment in container_body.
        tap(menu.getChildAt(1));
        await(() -> { drawer.computeScroll(); return !drawer.isDrawerOpen(GravityCompat.START); });
        assertEquals(1f, toolbar.getAlpha(), 0.01f);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof NewsWordsFragment);
    }

    @Test
    public void linksFillDrawerAndOpenPage() throws Exception {
        MainActivity activity = start();
        AdapterView<?> links = activity.findViewById(R.id.listview_links);
        // The drawer's links list is filled from get_links.php.
        await(() -> links.getChildCount() == 2);
        View row = links.getChildAt(1);
        assertEquals("Points table", text(row, R.id.title));
        // The test expects the shown text to be the link's URL in parentheses.
        assertEquals("(http://feeds.example/points.html)", text(row, R.id.other_title));
        row.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(webview_drawer.class.getName(), page.getComponent().getClassName());
        assertEquals("2", page.getStringExtra("key"));
        assertEquals("Points table", page.getStringExtra("title"));
        assertEquals("http://feeds.example/points.html", page.getStringExtra("other_title"));
        // The launcher is expected to finish itself once it opens the page.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void categoriesFillGridAndOpenCategory() throws Exception {
        MainActivity activity = start();
        AdapterView<?> shown = activity.findViewById(R.id.item);
        await(() -> shown.getChildCount() == 3);
        // the feed's new reply takes the place of what the grid listed
        assertEquals(3, ((NewsCategoriesFragment) reload(activity, "get_all_news_categories.php")).categories.size());
        // Looked up again because the reload rebuilt the grid view.
        AdapterView<?> grid = activity.findViewById(R.id.item);
        await(() -> grid.getChildCount() == 3);
        View cell = grid.getChildAt(1);
        assertEquals("Highlights", text(cell, R.id.title));
        assertEquals("(http://feeds.example/highlights)", text(cell, R.id.other_title));
        cell.performClick();
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(Speaking_activity.class.getName(), category.getComponent().getClassName());
        assertEquals("2", category.getStringExtra("key"));
        assertEquals("Highlights", category.getStringExtra("title"));
        assertEquals("http://feeds.example/highlights", category.getStringExtra("other_title"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void categoryListsItsVideos() throws Exception {
        // No launcher here, so the server is set up by hand; stopServer still stops it.
        server = new FeedServer(new File("stubs/feed/feeds.json"));
        server.useAsProxy();
        // The category id 2 is posted as c_id, and FeedServer returns only the words whose c_id
        // matches, two in this data file.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Speaking_activity.class).putExtra("key", "2");
        Speaking_activity activity = Robolectric.buildActivity(Speaking_activity.class, intent).setup().visible().get();
        AdapterView<?> list = activity.findViewById(R.id.list_data);
        await(() -> list.getChildCount() == 2);
        assertEquals("Final over", text(list.getChildAt(0), R.id.title));
        assertEquals("(Top ten)", text(list.getChildAt(1), R.id.other_title));
        list.getChildAt(1).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Video.class.getName(), video.getComponent().getClassName());
        assertEquals("http://feeds.example/videos/catches.mp4", video.getStringExtra("video"));
    }

    @Test
    public void videosListShowsOnceWordsArrive() throws Exception {
        MainActivity activity = start();
        // Called directly rather than by a drawer tap; the replace is committed later, so the
        // pending transaction is run before list_data is looked up.
        activity.onItemClick(null, 1);
        activity.getSupportFragmentManager().executePendingTransactions();
        // The list stays hidden until the words reply arrives.
        assertEquals(View.GONE, activity.findViewById(R.id.list_data).getVisibility());
        await(() -> ((AdapterView<?>) activity.findViewById(R.id.list_data)).getChildCount() == 4);
        // Four rather than eight shows the reply took the place of the list instead of adding to
        // it.
        assertEquals(4, ((NewsWordsFragment) reload(activity, "get_all_news_words1.php")).words.size());
        AdapterView<?> list = activity.findViewById(R.id.list_data);
        await(() -> list.getChildCount() == 4);
        assertEquals("Captain speaks", text(list.getChildAt(3), R.id.title));
        assertEquals("(After the match)", text(list.getChildAt(3), R.id.other_title));
        list.getChildAt(3).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Video.class.getName(), video.getComponent().getClassName());
        assertEquals("http://feeds.example/videos/captain.mp4", video.getStringExtra("video"));
    }

    /** Starts the launcher, then opens the videos list: the toasts of the three feeds, sorted */
    private List<String> feedToasts(File data, boolean serving) throws Exception {
        MainActivity activity = start(data, serving);
        // The launcher's two feeds, links and categories, fail first; opening the videos screen
        // adds the third.
        await(() -> ShadowToast.shownToastCount() == 2);
        activity.onItemClick(null, 1);
        await(() -> ShadowToast.shownToastCount() == 3);
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // The text is read from the field of Robolectric's toast shadow.
            texts.add(ReflectionHelpers.getField(Shadow.extract(toast), "text"));
        }
        // Sorted because the order in which the feeds fail is not fixed.
        Collections.sort(texts);
        return texts;
    }

    /** The stopped queue holds the three feeds' requests; they fail after the user has left their screens */
    @Test
    public void repliesAfterLeavingTheScreensShowNothing() throws Exception {
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // A stopped queue still accepts requests but never sends them, so all three stay held.
        queue.stop();
        start().onItemClick(null, 1);
        launcher.destroy();
        List<Request<?>> held = new ArrayList<>();
        // The filter only collects: add returns true, so the negation cancels nothing.
        queue.cancelAll(request -> !held.add(request));
        assertEquals(3, held.size());
        for (Request<?> request : held) {
            // deliverError calls each request's error listener directly, as a failed reply would;
            // the screens are gone, so no toast may follow.
            request.deliverError(new NoConnectionError());
        }
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void serverErrorToasts() throws Exception {
        String message = "The server could not be found. Please try again after some time!!";
        // A data file that cannot be read makes the server answer 500 on every feed, which Volley
        // reports as ServerError.
        assertEquals(Arrays.asList(message, message, message), feedToasts(new File("no-such-file.json"), true));
    }

    @Test
    public void refusedConnectionToasts() throws Exception {
        String message = "Cannot connect to Internet...Please check your connection!";
        // The stopped server refuses the connection, so all three feeds fall into the connection
        // branch.
        assertEquals(Arrays.asList(message, message, message), feedToasts(new File("stubs/feed/feeds.json"), false));
    }

    @Test
    public void missingKeyToasts() throws Exception {
        File data = File.createTempFile("feeds", ".json");
        // Each feed lacks one key its parser reads (name for links, c_name for categories,
        // description for words); getString throws, so each toast reads "Error: No value for KEY",
        // sorted as c_name, description, name.
        Files.write(data.toPath(), ("{\"links\": [{\"id\": \"1\", \"p_name\": \"u\"}], \"categories\": [{\"c_id\": \"1\", \"c_other_name\": \"u\"}],"
                + " \"words\": [{\"w_id\": \"1\", \"w_name\": \"n\", \"w_other_name\": \"u\"}]}").getBytes("UTF-8"));
        assertEquals(Arrays.asList("Error: No value for c_name", "Error: No value for description", "Error: No value for name"),
                feedToasts(data, true));
    }
}
