/*
 * Starts webview_drawer and Video directly, with the extras the lists put in their intents, and
 * checks them through Robolectric's shadows: the last loaded URL, the progress dialog, the video
 * view's URI and state, and log lines.
 */
package com.bravovo.masranga.wctv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

/**
 * The web page and the video player, started as the lists start them.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Test
    public void pageLoadsAndKeepsFollowedLinks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), webview_drawer.class)
                .putExtra("other_title", "http://feeds.example/points.html");
        webview_drawer activity = Robolectric.buildActivity(webview_drawer.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(webView);
        // The page opens the URL given in the other_title extra.
        assertEquals("http://feeds.example/points.html", page.getLastLoadedUrl());
        // Returning true means the app handles the link, and the last loaded URL shows it loaded
        // the link in this same WebView.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, "http://feeds.example/schedule.html"));
        assertEquals("http://feeds.example/schedule.html", page.getLastLoadedUrl());
    }

    @Test
    public void videoBuffersThenPlaysAndBackOpensLive() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Video.class)
                .putExtra("video", "http://feeds.example/videos/live.mp4");
        Video activity = Robolectric.buildActivity(Video.class, intent).setup().get();
        // The dialog shown during setup, which the test expects to be the buffering progress
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
        assertEquals("Buffering...", shadowOf((ProgressDialog) dialog).getMessage());
        ShadowVideoView player = shadowOf((VideoView) activity.findViewById(R.id.VideoView));
        assertEquals("http://feeds.example/videos/live.mp4", player.getVideoURIString());

        // Called by hand, as the player would once the video is ready; a null MediaPlayer is
        // passed.
        player.getOnPreparedListener().onPrepared(null);
        assertFalse(dialog.isShowing());
        // START means the activity called start on the view.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        activity.onBackPressed();
        // the ads stand-in never has an interstitial loaded, so none is shown on the way in or out
        assertEquals(2, ShadowLog.getLogsForTag("TAG").stream()
                .filter(log -> log.msg.equals("The interstitial wasn't loaded yet.")).count());
        // Back is expected to open Speaking_activity with key live and to finish this activity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Speaking_activity.class.getName(), next.getComponent().getClassName());
        assertEquals("live", next.getStringExtra("key"));
        assertTrue(activity.isFinishing());
    }
}
