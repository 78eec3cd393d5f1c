/*
 * Drives the app under Robolectric from the intro screen to the cover, printing the intro video's
 * URI, each visible view with an id on the cover, and whether the title sound plays.
 */
package com.syveren.library;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the app as a user would (the intro, then the cover) and prints what the
 * cover shows. Run it with mvn -q test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void launch() {
        Device.knowMedia();
        home_screen home = Device.show(Robolectric.buildActivity(home_screen.class)).get();
        System.out.println("intro playing: " + shadowOf((android.widget.VideoView)
                home.findViewById(R.id.Video_view)).getVideoURIString());
        // The intro is ended before openNext, which then yields the next activity typed as
        // first_screen.
        Device.endVideo(home);
        first_screen cover = Device.<first_screen>openNext(home).get();
        System.out.println("cover (" + cover.getClass().getSimpleName() + ") shows:");
        print(cover.getWindow().getDecorView(), cover);
        System.out.println("title sound playing: " + StoryApplication.mpTitle.isPlaying());
    }

    /**
     * Walks the view tree depth-first; a hidden view cuts off its whole subtree.
     */
    private static void print(View view, first_screen cover) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Groups are never printed themselves, only their leaves; NO_ID is excluded because
        // getResourceEntryName throws for an id with no resource.
        if (view.getId() != View.NO_ID && !(view instanceof ViewGroup)) {
            String name = cover.getResources().getResourceEntryName(view.getId());
            System.out.println("  " + view.getClass().getSimpleName() + " " + name);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), cover);
            }
        }
    }
}
