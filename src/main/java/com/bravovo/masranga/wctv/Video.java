/*
 * Playback activity: onCreate reads the "video" extra from its launching intent, finds the
 * VideoView and hands the URL to playVideo. playVideo shows a cancelable buffering dialog,
 * attaches a MediaController and sets the URI. Playback starts only from the prepared callback,
 * which also dismisses that dialog. onCreate and onBackPressed both initialize the ads SDK, build
 * a banner view and request an interstitial that is shown only if it already reports loaded. Back
 * navigation replaces this activity with Speaking_activity, passing key "live".
 */
package com.bravovo.masranga.wctv;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class Video extends AppCompatActivity {
    VideoView videoView;
    private String videoUrl;
    // Buffering spinner
    ProgressDialog progressDialog;
    /**
     * Recreated on every onCreate and back press, so each request replaces the previous instance.
     */
    InterstitialAd interstitialAd;

    /**
     * This method is used to play a video
     * @param url url of the video file
     */
    public void playVideo(String url) {
        // A new dialog is created on each call and stored in the field the prepared listener
        // reads, so the listener dismisses whichever dialog was created last.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Cricket Video Streaming");
        progressDialog.setMessage("Buffering...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.show();

        // Setup failures are logged rather than thrown, so focus is still requested and the
        // prepared listener is still registered afterwards.
        try {
            // Create the MediaController
            MediaController mediacontroller = new MediaController(Video.this);
            mediacontroller.setAnchorView(videoView);
            // Parse the video url
            Uri video = Uri.parse(url);
            videoView.setMediaController(mediacontroller);
            videoView.setVideoURI(video);

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        videoView.requestFocus();
        // start waits for this callback, which fires once the media player for the URI set above
        // is ready to play.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Close the progress bar and play the video
            public void onPrepared(MediaPlayer mp) {
                progressDialog.dismiss();
                videoView.start();
            }
        });
    }
    /**
     * Opens Speaking_activity and closes this one
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, Speaking_activity.class);
        // The "key" extra name is the same one the category list uses when it opens
        // Speaking_activity.
        i.putExtra("key", "live");
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        interstitialAd = new InterstitialAd(this);

        // set the ad unit ID
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        AdRequest adRequest = new AdRequest.Builder().build();
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // Load ads into Interstitial Ads
        interstitialAd.loadAd(adRequest);
        // isLoaded is checked right after loadAd, so the interstitial is shown here only if it
        // already reports loaded; otherwise the skip is logged and navigation continues either
        // way.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
        startActivity(i);
        // Finishing after startActivity keeps this player from staying underneath
        // Speaking_activity.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        interstitialAd = new InterstitialAd(this);

        // set the ad unit ID
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        AdRequest adRequest = new AdRequest.Builder().build();
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // Load ads into Interstitial Ads
        interstitialAd.loadAd(adRequest);
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
        // setContentView must run first for this lookup to succeed, and the view must be found
        // before playVideo, which uses it at once.
        videoView = (VideoView) findViewById(R.id.VideoView);
        // Get the url of the video that is being played
        videoUrl = getIntent().getExtras().getString("video");
        playVideo(videoUrl);  // Play this video
    }
}
