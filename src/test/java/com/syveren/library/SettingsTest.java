/*
 * Tests the settings screen, story_info, whose switches for background audio, autoplay, text and
 * narrator each change a picture, a label, StoryApplication state and the story_app shared
 * preferences. open builds it with from_first_screen as asked and stores its application in app
 * for later checks. Opened from the cover, back and close must only finish it; opened from the
 * book, back, close and the options menu must start the book again at story_info.temp_pagenum with
 * the new settings in bookcontent's static fields.
 */
package com.syveren.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Set by open, so it is valid only after open has run in the current test.
     */
    StoryApplication app;

    @Before
    public void start() {
        Device.knowMedia();
    }

    story_info open(boolean fromCover) {
        Intent intent = new Intent().putExtra("from_first_screen", fromCover);
        story_info info = Device.show(Robolectric.buildActivity(story_info.class, intent)).get();
        app = (StoryApplication) info.getApplication();
        return info;
    }

    /**
     * Matches a button by the drawable resource id Robolectric records for its background.
     */
    static int picture(story_info info, int button) {
        return shadowOf(info.findViewById(button).getBackground()).getCreatedFromResId();
    }

    static String label(story_info info, int text) {
        return ((TextView) info.findViewById(text)).getText().toString();
    }

    @Test
    public void eachSwitchFlipsItsPictureAndLabelAndIsSaved() {
        story_info info = open(true);
        assertEquals(R.drawable.audioon, picture(info, R.id.story_info_but_audio));
        info.findViewById(R.id.story_info_but_audio).performClick();
        assertEquals(R.drawable.audiooff, picture(info, R.id.story_info_but_audio));
        assertEquals(info.getString(R.string.background_off), label(info, R.id.story_info_txt_audio));
        // Each preference is read with a default opposite to the expected value, so a missing key
        // fails too: true here, false for autoplay below.
        assertFalse(app.getSharedPreferences("story_app", 0).getBoolean("bk_audio", true));

        info.findViewById(R.id.story_info_but_autoplay).performClick();
        assertEquals(R.drawable.turnon, picture(info, R.id.story_info_but_autoplay));
        assertEquals(info.getString(R.string.autoplay_on), label(info, R.id.story_info_txt_autoplay));
        assertTrue(app.getSharedPreferences("story_app", 0).getBoolean("bk_autoplay", false));
    }

    @Test
    public void textAndNarratorAreNeverBothOff() {
        story_info info = open(true);
        View text = info.findViewById(R.id.story_info_but_text);
        View narrator = info.findViewById(R.id.story_info_but_narrator);
        // Turning the narrator off and then text off must force the narrator back on, and the
        // reverse below: narrator off while text is off turns text back on.
        narrator.performClick();
        assertFalse(app.isIdentifier_narrator());
        text.performClick();
        assertFalse(app.isIdentifier_text());
        assertTrue(app.isIdentifier_narrator());
        assertEquals(R.drawable.narrationon, picture(info, R.id.story_info_but_narrator));
        assertEquals(info.getString(R.string.narrator_on), label(info, R.id.story_info_txt_narrator));

        narrator.performClick();
        assertFalse(app.isIdentifier_narrator());
        assertTrue(app.isIdentifier_text());
        assertEquals(R.drawable.texton, picture(info, R.id.story_info_but_text));
    }

    @Test
    public void closeReturnsToTheBookAtItsPageWithTheNewSettings() {
        first_screen cover = Device.show(Robolectric.buildActivity(first_screen.class)).get();
        cover.findViewById(R.id.cmd_read).performClick();
        ActivityController<bookcontent> book = Device.openNext(cover);
        Device.surface();
        // Moves the book to page 1 first so the reopened book can be checked for that page.
        BookTest.turn(book.get(), R.id.but_forward_bottom);
        book.get().findViewById(R.id.story_info).performClick();
        // Paused as the system would when settings covers the book.
        book.pause();
        story_info info = Device.<story_info>openNext(book.get()).get();
        info.findViewById(R.id.story_info_but_narrator).performClick();
        info.findViewById(R.id.story_info_but_close).performClick();
        assertTrue(info.isFinishing());

        bookcontent reopened = Device.<bookcontent>openNext(info).get();
        assertEquals(1, bookcontent.pagenumber_id);
        // One press of the narrator switch must leave Narration_onoff false in the reopened book.
        assertFalse(bookcontent.Narration_onoff);
        BookTest.visible(reopened, true, R.id.but_back, R.id.but_forward, R.id.but_up, R.id.but_down);
    }

    @Test
    public void backAndMenuReturnToTheBookOrOnlyCloseFromTheCover() {
        // The static page the screen sends the book back to; back is expected to leave 2 in
        // pagenumber_id.
        story_info.temp_pagenum = 2;
        story_info info = open(false);
        info.findViewById(R.id.story_info_but_autoplay).performClick();
        info.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        CoverTest.opens(bookcontent.class, shadowOf(info).getNextStartedActivity());
        assertEquals(2, bookcontent.pagenumber_id);
        assertTrue(bookcontent.Autoplay_onff);
        info = open(false);
        // Called directly with null, the options menu must start the book just as back does.
        info.onPrepareOptionsMenu(null);
        CoverTest.opens(bookcontent.class, shadowOf(info).getNextStartedActivity());

        info = open(true);
        info.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(info.isFinishing());
        // Null means nothing was started, which is required when settings came from the cover.
        assertNull(shadowOf(info).getNextStartedActivity());
        info = open(true);
        info.findViewById(R.id.story_info_but_close).performClick();
        assertTrue(info.isFinishing());
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void creditsHelpAndPageIndexOpenTheirScreens() {
        story_info info = open(true);
        info.findViewById(R.id.story_info_but_credits).performClick();
        CoverTest.opens(Credits.class, shadowOf(info).getNextStartedActivity());
        info.findViewById(R.id.story_info_but_help).performClick();
        CoverTest.opens(help_screen.class, shadowOf(info).getNextStartedActivity());
        info.findViewById(R.id.story_info_but_pageindex).performClick();
        // The page index must start with from_first_screen true, and settings must finish.
        Intent index = shadowOf(info).getNextStartedActivity();
        CoverTest.opens(page_index_screen.class, index);
        assertTrue(index.getBooleanExtra("from_first_screen", false));
        assertTrue(info.isFinishing());
    }
}
