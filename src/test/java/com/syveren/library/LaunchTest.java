/*
 * Tests app start: the home screen is built, Device.endVideo fires the intro video's completion
 * listener, and home must finish and start the cover. The cover is then built through
 * Device.openNext and checked for its three reading buttons and for the title clip playing through
 * StoryApplication.mpTitle.
 */
package com.syveren.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void introEndsOnTheCoverWithTheTitleSound() {
        Device.knowMedia();
        home_screen home = Device.show(Robolectric.buildActivity(home_screen.class)).get();
        assertTrue(home.getApplication() instanceof StoryApplication);

        Device.endVideo(home);
        assertTrue(home.isFinishing());
        first_screen cover = Device.<first_screen>openNext(home).get();

        assertEquals(View.VISIBLE, cover.findViewById(R.id.cmd_read).getVisibility());
        assertEquals(View.VISIBLE, cover.findViewById(R.id.cmd_read_along).getVisibility());
        assertEquals(View.VISIBLE, cover.findViewById(R.id.cmd_want_to_read).getVisibility());
        assertEquals(R.raw.title, shadowOf(StoryApplication.mpTitle).getSourceResId());
        assertTrue(StoryApplication.mpTitle.isPlaying());
    }
}
