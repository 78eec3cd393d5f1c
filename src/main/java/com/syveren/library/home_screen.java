/*
 * Plays the bundled intro video on launch and, when it ends, closes itself and opens first_screen.
 * onCreate marks the shared StoryApplication as unlocked and at the opening title, and it stores
 * the Flurry key in the static flurryid. It also attaches a MediaController whose show() hides it,
 * so the playback controls never stay on screen. onStart and onStop bracket a Flurry session using
 * the stored key.
 */
package com.syveren.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.flurry.android.FlurryAgent;

public class home_screen extends Activity {
    Context con;
    Resources res;
    StoryApplication storyApp;
    MediaController mc;
    public static String flurryid;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.main);

        // The cast requires the manifest's application class to be StoryApplication, or it throws
        // ClassCastException.
        storyApp = (StoryApplication) getApplicationContext();
        storyApp.unlocked = true;
        storyApp.openingTitle = true;

        res = getResources();
        // onStart reads this static, and onCreate assigns it first.
        flurryid = res.getString(R.string.flurry_id);

        con = this;

        // A URI built from the package name and the raw resource id lets VideoView load the video
        // packaged with the app.
        Uri raw_uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.storychimesintro);

        final VideoView myVideoView = (VideoView) findViewById(R.id.Video_view);

        myVideoView.setVideoURI(raw_uri);

        // set media controller object; it is kept hidden
        mc = new MediaController(this) {
            // Each request to show the controls hides them at once.
            @Override
            public void show() {
                mc.hide();

            }
        };
        myVideoView.setMediaController(mc);


        // start playback and set the focus
        myVideoView.start();
        myVideoView.requestFocus();

        myVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mc.hide();
            }
        });

        myVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Because finish runs before first_screen starts, pressing back from first_screen
                // does not return to the intro.
                finish();
                startActivity(new Intent(home_screen.this, first_screen.class));
            }
        });
    }

    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, flurryid);
    }

    protected void onStop() {
        super.onStop();// ALWAYS call super s method
        //Always make a call to this method
        FlurryAgent.onEndSession(this);
    }
}
