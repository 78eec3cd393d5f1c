/*
 * Tests the page index, a gallery of pages from which a reader picks where the book opens. A cover
 * is built before each test; the index is reached either from the cover or from the settings
 * screen of an open book, and in both cases the book must land on the chosen page with that page's
 * narrator clip loaded. Device.surface runs after the book is built so its page renderer has a
 * sized surface, and Device.frames drives the page-curl animation, which runs on the wall clock.
 */
package com.syveren.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PageIndexTest {
    first_screen cover;

    @Before
    public void openCover() {
        Device.knowMedia();
        cover = Device.show(Robolectric.buildActivity(first_screen.class)).get();
    }

    /**
     * Taps gallery item page with a null view, passing page as both position and id, so the
     * gallery's click listener runs.
     */
    static void choose(page_index_screen index, int page) {
        Gallery gallery = (Gallery) index.findViewById(R.id.gallery1);
        gallery.performItemClick(null, page, page);
    }

    @Test
    public void fromTheCoverAPageOpensTheBookThere() {
        cover.findViewById(R.id.cmd_pageindex).performClick();
        page_index_screen index = Device.<page_index_screen>openNext(cover).get();
        Gallery gallery = (Gallery) index.findViewById(R.id.gallery1);
        // Four pages, numbered 0 to 3 in the gallery but 1 to 4 in the label, so selection 2 reads
        // Page 3.
        assertEquals(4, gallery.getAdapter().getCount());
        gallery.setSelection(2);
        // The selection reaches its listener through the looper, so the looper is idled before the
        // label is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Page 3", ((TextView) index.findViewById(R.id.tv_page)).getText().toString());
        // From the cover the start-page button is expected hidden; from the book it is expected
        // shown.
        assertEquals(View.INVISIBLE, index.findViewById(R.id.img_startpage).getVisibility());

        choose(index, 2);
        assertTrue(index.isFinishing());
        bookcontent book = Device.<bookcontent>openNext(index).get();
        // Gives the book's page renderer a created and sized surface, which the book needs before
        // its current page is read.
        Device.surface();
        assertEquals(2, bookcontent.pagenumber_id);
        assertEquals(2, book.storyApp.curlView.getCurrentIndex());
        assertEquals(BookTest.clip(book, 2), shadowOf(Background_audio.narrator).getSourceResId());
    }

    /** From the open book, through its settings, the chosen page is reached by the book itself. */
    @Test
    public void fromTheBookTheOpenBookTurnsToTheChosenPage() {
        StoryApplication app = (StoryApplication) cover.getApplication();
        cover.findViewById(R.id.cmd_read_along).performClick();
        ActivityController<bookcontent> book = Device.openNext(cover);
        Device.surface();
        // one away and further, forward and back, with autoplay off and on
        int[][] cases = {{1, 0}, {3, 0}, {2, 1}, {0, 1}};
        // Each pair is the page to choose and autoplay as 1 for on; after the case for page 3, the
        // case for page 2 turns one page back with autoplay on.
        for (int[] c : cases) {
            app.setIdentifier_autoplay(c[1] == 1);
            book.get().findViewById(R.id.story_info).performClick();
            // The book pauses and loses focus as when settings covers it, then resumes and regains
            // focus after the index finishes, so it meets the chosen page on its way back.
            book.pause().windowFocusChanged(false);
            story_info info = Device.<story_info>openNext(book.get()).get();
            info.findViewById(R.id.story_info_but_pageindex).performClick();
            page_index_screen index = Device.<page_index_screen>openNext(info).get();
            assertEquals(View.VISIBLE, index.findViewById(R.id.img_startpage).getVisibility());
            choose(index, c[0]);
            assertTrue(index.isFinishing());

            book.resume().windowFocusChanged(true);
            ShadowLooper.idleMainLooper();
            // Draws frames for the curl's duration plus 100 ms of real time so a page turn can
            // end, with looper idles around it for posted work.
            Device.frames(CurlView.ANIMATION_DURATION + 100);
            ShadowLooper.idleMainLooper();
            String name = "page " + c[0] + (c[1] == 1 ? " with" : " without") + " autoplay";
            assertEquals(name, c[0], bookcontent.pagenumber_id);
            assertEquals(name, c[0], book.get().storyApp.curlView.getCurrentIndex());
            assertEquals(name, BookTest.clip(book.get(), c[0]),
                    shadowOf(Background_audio.narrator).getSourceResId());
            BookTest.visible(book.get(), true, R.id.but_back_bottom, R.id.but_forward_bottom,
                    R.id.textviewflip);
        }
    }

    @Test
    public void endPageCoverAndCloseButtons() {
        // Built with no intent, so from_first_screen is absent; the start-page button must then
        // open the cover and finish the index.
        page_index_screen index = Device.show(Robolectric.buildActivity(page_index_screen.class)).get();
        index.findViewById(R.id.img_endpage).performClick();
        CoverTest.opens(endpage_screen.class, shadowOf(index).getNextStartedActivity());
        index = Device.show(Robolectric.buildActivity(page_index_screen.class)).get();
        index.findViewById(R.id.img_startpage).performClick();
        CoverTest.opens(first_screen.class, shadowOf(index).getNextStartedActivity());
        assertTrue(index.isFinishing());

        // With from_first_screen true, close must only finish the index.
        Intent fromCover = new Intent().putExtra("from_first_screen", true);
        index = Device.show(Robolectric.buildActivity(page_index_screen.class, fromCover)).get();
        index.findViewById(R.id.close_but).performClick();
        assertTrue(index.isFinishing());
    }
}
