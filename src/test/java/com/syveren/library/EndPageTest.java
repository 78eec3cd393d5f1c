/*
 * Tests the end page reached the way a reader reaches it: a page index built as if the cover
 * opened it, whose end-page button starts the end page, which Device.openNext then builds, shows
 * and focuses. Device.knowMedia runs before each test so that every raw clip a screen loads
 * through MediaPlayer is given a length from its WAV header. The helpers openEndPage, press,
 * previews and showsPreview are static, and FlashCardsTest and MatchGameTest call openEndPage to
 * reach the end page the same way. Robolectric screen qualifiers set per test decide which layout
 * loads, and with it how many preview buttons the tests expect and whether Preview or PreviewTab
 * opens.
 */
package com.syveren.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EndPageTest {

    @Before
    public void start() {
        // Must run before any screen is built, because the media shadow needs a length for each
        // clip that MediaPlayer.create loads.
        Device.knowMedia();
    }

    /** The end page as the page index's end-page button opens it. */
    static endpage_screen openEndPage() {
        // The from_first_screen extra set to true builds the index as the cover would start it.
        Intent fromCover = new Intent().putExtra("from_first_screen", true);
        page_index_screen index = Device.show(
                Robolectric.buildActivity(page_index_screen.class, fromCover)).get();
        // The click only records a started intent; openNext turns that recorded intent into a
        // live, focused end page.
        index.findViewById(R.id.img_endpage).performClick();
        return Device.<endpage_screen>openNext(index).get();
    }

    /**
     * Clicks a button, then returns the next intent the screen started that no earlier call has
     * read, or null if none; Robolectric removes each intent as it is returned, so each press sees
     * only what came after earlier reads.
     */
    static Intent press(Activity screen, int button) {
        screen.findViewById(button).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void endPageButtonsDoTheirJobs() {
        endpage_screen end = openEndPage();
        // Advances the main looper by 300 ms so posted work runs before the player's source clip
        // is checked.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(R.raw.endpage, shadowOf(StoryApplication.mp).getSourceResId());

        // The email button is expected to wrap an ACTION_SEND intent in a chooser, with subject
        // and body taken from the app's string resources.
        Intent mail = press(end, R.id.img_email);
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(end.getString(R.string.email_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(end.getString(R.string.email_body), send.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals(Intent.ACTION_VIEW, press(end, R.id.img_more).getAction());
        // The feedback button is checked only by its FlurryAgent log line with this exact message,
        // since no started intent is read for it.
        end.findViewById(R.id.img_feedback).performClick();
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream()
                .anyMatch(log -> log.msg.equals("event Post on Facebook")));
        CoverTest.opens(Flip3d.class, press(end, R.id.img_flashcard));
        CoverTest.opens(game_flip.class, press(end, R.id.img_game));
        // The start button is pressed last because it is also expected to finish the end page.
        CoverTest.opens(first_screen.class, press(end, R.id.img_start));
        assertTrue(end.isFinishing());
    }

    /**
     * Opens a fresh end page and checks all eleven preview buttons: each of the first shown
     * buttons must start the given screen with more_app_click set to its 1-based position, so the
     * third sends 3, and every later button must be missing from the layout. The default of 0
     * makes a missing extra fail the check.
     */
    static void previews(int shown, Class<?> screen) {
        endpage_screen end = openEndPage();
        int[] buttons = {R.id.preview_one, R.id.preview_two, R.id.preview_three, R.id.preview_four,
            R.id.preview_five, R.id.preview_six, R.id.preview_seven, R.id.preview_eight,
            R.id.preview_nine, R.id.preview_ten, R.id.preview_eleven};
        for (int i = 0; i < buttons.length; i++) {
            if (i < shown) {
                Intent preview = press(end, buttons[i]);
                CoverTest.opens(screen, preview);
                assertEquals(i + 1, preview.getIntExtra("more_app_click", 0));
            } else {
                assertNull(end.findViewById(buttons[i]));
            }
        }
    }

    @Test
    public void aPhoneShowsFourPreviews() {
        previews(4, Preview.class);
    }

    @Test
    @Config(qualifiers = "large")
    public void aLargeScreenShowsSevenPreviews() {
        // The large qualifier loads a layout with seven preview buttons, and each opens PreviewTab
        // instead of Preview.
        previews(7, PreviewTab.class);
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void anExtraLargeScreenShowsElevenPreviews() {
        previews(11, PreviewTab.class);
    }

    /**
     * Checks the texts and head icon a preview shows for one book, and that its buy button views a
     * web address; the icon is matched by the resource id Robolectric records when the drawable
     * was created.
     */
    static void showsPreview(Activity preview, String heading, String author, int icon) {
        assertEquals(heading, ((TextView) preview.findViewById(R.id.preview_tv_heading)).getText().toString());
        assertEquals(author, ((TextView) preview.findViewById(R.id.preview_tv_author)).getText().toString());
        assertTrue(((TextView) preview.findViewById(R.id.preview_tv_illustrator)).getText().toString()
                .startsWith("Illustrated by"));
        assertTrue(((TextView) preview.findViewById(R.id.preview_tv_content)).length() > 0);
        assertEquals(icon, shadowOf(preview.findViewById(R.id.preview_img_head).getBackground())
                .getCreatedFromResId());
        Intent buy = press(preview, R.id.preview_img_buy);
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertTrue(buy.getData().toString().startsWith("http"));
    }

    @Test
    public void thePreviewShowsItsBook() {
        // A more_app_click of 2 is what the second preview button sends from the end page.
        Intent intent = new Intent().putExtra("more_app_click", 2);
        Preview preview = Device.show(Robolectric.buildActivity(Preview.class, intent)).get();
        showsPreview(preview, "Pip and the Paper Boat", "Written by Lena Ardo", R.drawable.preview_two_big_icon);
        preview.findViewById(R.id.preview_img_back).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    @Config(qualifiers = "large")
    public void theTabletPreviewShowsItsBookAndClosesOutside() {
        // 11 is the last preview position, opened directly here on a large screen.
        Intent intent = new Intent().putExtra("more_app_click", 11);
        PreviewTab preview = Device.show(Robolectric.buildActivity(PreviewTab.class, intent)).get();
        showsPreview(preview, "Penguin Picnic", "Written by Ash Calder", R.drawable.preview_eleven_big_icon);
        // The tablet preview is closed by a click on its surrounding layout rather than a back
        // button.
        preview.findViewById(R.id.preview_layout).performClick();
        assertTrue(preview.isFinishing());
    }
}
