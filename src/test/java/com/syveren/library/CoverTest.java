/*
 * Robolectric tests of the cover screen, each run on a newly built cover: which screen each button
 * or the menu opens, what the read buttons do to the StoryApplication flags and page, the
 * background music, and the screen-size-dependent help, website and language picker. press()
 * clicks a button and returns the intent it started, so each assertion reads exactly one launch.
 * Static fields such as Background_audio.mp and StoryApplication.bookXML carry over between tests,
 * so the setup resets the player.
 */
package com.syveren.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CoverTest {
    ActivityController<first_screen> controller;
    first_screen cover;
    StoryApplication app;

    @Before
    public void openCover() {
        Device.knowMedia();
        // Cleared before the cover is built, so any player the tests see is one the cover made
        // itself.
        Background_audio.mp = null;
        controller = Device.show(Robolectric.buildActivity(first_screen.class));
        cover = controller.get();
        app = (StoryApplication) cover.getApplication();
    }

    Intent press(int button) {
        cover.findViewById(button).performClick();
        // Takes the next started intent off the queue; this is null when the click started
        // nothing.
        return shadowOf(cover).getNextStartedActivity();
    }

    static void opens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void readButtonsOpenTheBookAtTheStartInTheirModes() {
        // Each read button resets the saved page to 0. Read-along forces the narrator on; the
        // read-it-yourself button turns the narrator off and the text on.
        app.setTemp_pagenum(2);
        opens(bookcontent.class, press(R.id.cmd_read));
        assertEquals(0, app.getTemp_pagenum());
        assertEquals(0, bookcontent.currentPage);

        app.setTemp_pagenum(2);
        app.setIdentifier_narrator(false);
        opens(bookcontent.class, press(R.id.cmd_read_along));
        assertTrue(app.isIdentifier_narrator());
        assertEquals(0, app.getTemp_pagenum());

        app.setTemp_pagenum(2);
        app.setIdentifier_text(false);
        opens(bookcontent.class, press(R.id.cmd_want_to_read));
        assertFalse(app.isIdentifier_narrator());
        assertTrue(app.isIdentifier_text());
        assertEquals(0, app.getTemp_pagenum());
    }

    @Test
    public void readOpensTheBookAgainAfterBackFromIt() {
        cover.findViewById(R.id.cmd_read).performClick();
        // Stops the cover and then closes the book with Back, then checks that read still starts
        // the book once the cover resumes.
        controller.pause().stop();
        ActivityController<bookcontent> book = Device.openNext(cover);
        book.get().onBackPressed();
        book.pause().stop().destroy();
        controller.restart().start().resume().windowFocusChanged(true);
        opens(bookcontent.class, press(R.id.cmd_read));
    }

    @Test
    public void otherButtonsAndTheMenuOpenTheirScreens() {
        Intent index = press(R.id.cmd_pageindex);
        opens(page_index_screen.class, index);
        // The page index and info screens are told by this extra that they were opened from the
        // cover.
        assertTrue(index.getBooleanExtra("from_first_screen", false));
        opens(help_screen.class, press(R.id.cmd_help));
        Intent info = press(R.id.info_firstscreen);
        opens(story_info.class, info);
        assertTrue(info.getBooleanExtra("from_first_screen", false));
        cover.onPrepareOptionsMenu(null);
        opens(story_info.class, shadowOf(cover).getNextStartedActivity());
        // On the default screen size the website button has no listener and is GONE, and so is the
        // language button.
        assertFalse(cover.findViewById(R.id.cmd_syveren).hasOnClickListeners());
        assertEquals(View.GONE, cover.findViewById(R.id.cmd_syveren).getVisibility());
        assertEquals(View.GONE, cover.findViewById(R.id.cmd_language).getVisibility());
    }

    @Test
    @Config(qualifiers = "large")
    public void onALargeScreenHelpIsTheTabletOneAndTheWebsiteOpens() {
        opens(help_screen_tab.class, press(R.id.cmd_help));
        assertEquals(View.VISIBLE, cover.findViewById(R.id.cmd_syveren).getVisibility());
        Intent site = press(R.id.cmd_syveren);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        // On a large screen the website button sends a VIEW intent whose data starts with "http".
        assertTrue(site.getData().toString().startsWith("http"));
    }

    @Test
    public void backgroundMusicPlaysWithFocusAndPausesOnLeaving() {
        assertEquals(R.raw.background_sound, shadowOf(Background_audio.mp).getSourceResId());
        assertTrue(Background_audio.mp.isPlaying());
        assertFalse(app.openingTitle);
        controller.pause();
        assertFalse(Background_audio.mp.isPlaying());

        app.setIdentifier_bkaudio(false);
        Background_audio.mp = null;
        controller.resume().windowFocusChanged(true);
        // With background audio turned off, resuming the cover creates no player.
        assertNull(Background_audio.mp);
    }

    static int cover(View language) {
        // Returns the resource id that the view's background drawable was created from.
        return shadowOf(language.getBackground()).getCreatedFromResId();
    }

    @Test
    @Config(qualifiers = "large")
    public void theLanguagePickerMarksAndSetsTheLanguage() {
        View english = cover.findViewById(R.id.language_english);
        assertEquals(View.GONE, english.getVisibility());
        // Opening the picker shows the languages and hides read-along; English is marked as on
        // from the start.
        cover.findViewById(R.id.cmd_language).performClick();
        assertEquals(View.VISIBLE, english.getVisibility());
        assertEquals(View.GONE, cover.findViewById(R.id.language_german).getVisibility());
        assertEquals(View.INVISIBLE, cover.findViewById(R.id.cmd_read_along).getVisibility());
        assertEquals(R.drawable.cover_english_on, cover(english));

        // Set to another language first, so the click below must write the English values itself.
        StoryApplication.bookXML = "book_iphone_german";
        english.performClick();
        assertEquals("book_iphone_english", StoryApplication.bookXML);
        assertEquals("a", StoryApplication.narration);
        assertEquals(R.drawable.cover_english_on, cover(english));

        // While the picker is open, read closes the picker instead of starting the book; a second
        // press starts it.
        cover.findViewById(R.id.cmd_read).performClick();
        assertNull(shadowOf(cover).getNextStartedActivity());
        assertEquals(View.GONE, english.getVisibility());
        assertEquals(View.VISIBLE, cover.findViewById(R.id.cmd_read_along).getVisibility());
        opens(bookcontent.class, press(R.id.cmd_read));
    }
}
