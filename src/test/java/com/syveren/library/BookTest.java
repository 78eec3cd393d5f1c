/*
 * Robolectric tests that open the book screen from the cover and check narration highlighting,
 * autoplay, page turns by button and swipe, the bookmark, the settings screen and how the narrator
 * player is released. Each test starts from a freshly built cover (openCover). open() clicks one
 * of the cover's buttons, brings up the book it starts and gives it its surface. turn() and the
 * frame loops then let the curl finish before the assertions read state. That state is largely
 * static: bookcontent.pagenumber_id, bookcontent.currentPage, Background_audio.narrator,
 * story_info.temp_pagenum and CurlView's prepared bitmap arrays.
 */
package com.syveren.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class BookTest {
    first_screen cover;
    StoryApplication app;

    @Before
    public void openCover() {
        // Called before the cover activity is built, so it is already in effect when the cover
        // starts.
        Device.knowMedia();
        cover = Device.show(Robolectric.buildActivity(first_screen.class)).get();
        app = (StoryApplication) cover.getApplication();
    }

    /** Opens the book from the cover with the given button, and gives it its surface. */
    ActivityController<bookcontent> open(int button) {
        cover.findViewById(button).performClick();
        // Needs the click above first, because it opens the activity that the click started.
        ActivityController<bookcontent> book = Device.openNext(cover);
        Device.surface();
        return book;
    }

    /**
     * Looks up the raw clip named "a" followed by the page number in the app's own package, e.g.
     * page 1 gives "<package>:raw/a1". getIdentifier returns 0 when no such resource exists.
     */
    static int clip(Activity activity, int page) {
        return activity.getResources().getIdentifier(
                activity.getPackageName() + ":raw/a" + page, null, null);
    }

    /**
     * Joins the text under every span coloured pure red, in the order getSpans returns them. The
     * 0xFFFFFF mask drops alpha, so 0xFFFF0000 & 0xFFFFFF = 0xFF0000 matches while an orange such
     * as 0xFFFF8000 does not.
     */
    static String red(TextView view) {
        Spanned text = (Spanned) view.getText();
        StringBuilder read = new StringBuilder();
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            if ((span.getForegroundColor() & 0xFFFFFF) == 0xFF0000) {
                read.append(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)));
            }
        }
        return read.toString().trim();
    }

    /**
     * Each failure message is the view's resource entry name, so it says which view failed. A GONE
     * view fails whichever way shown is set, because only VISIBLE and INVISIBLE are checked.
     */
    static void visible(Activity activity, boolean shown, int... ids) {
        for (int id : ids) {
            assertEquals(activity.getResources().getResourceEntryName(id),
                    shown ? View.VISIBLE : View.INVISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    static void idle(long millis) {
        // Moves the main looper's clock forward by millis and runs every task that falls due
        // within that time.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Presses a button and lets the GPU draw the curl to its end. */
    static void turn(Activity book, int button) {
        book.findViewById(button).performClick();
        // Runs the work the click posted first, so the curl has started before frames are drawn.
        ShadowLooper.idleMainLooper();
        // 100 ms past the curl's duration, so the last frame lands after the animation has ended.
        Device.frames(CurlView.ANIMATION_DURATION + 100);
        // Runs what the end of the curl posted, such as the page change and the next clip.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void narrationHighlightsTheWordsReadLineByLine() {
        bookcontent book = open(R.id.cmd_read).get();
        assertEquals(0, bookcontent.pagenumber_id);
        assertEquals(clip(book, 0), shadowOf(Background_audio.narrator).getSourceResId());
        assertTrue(Background_audio.narrator.isPlaying());
        visible(book, true, R.id.but_back_bottom, R.id.but_forward_bottom, R.id.textviewflip);
        visible(book, false, R.id.but_back, R.id.but_forward);

        TextView first = (TextView) book.findViewById(R.id.runnig_story_text);
        // 1050 ms into the clip, exactly the first three words are red, and the first view already
        // holds the rest of its two lines.
        idle(1050);
        assertEquals("Fanny Foozle lived", red(first));
        assertTrue(first.getText().toString().contains("by the sea,"));

        // past the first two lines, the second view shows the next two
        idle(4000);
        ViewFlipper lines = (ViewFlipper) book.findViewById(R.id.textviewflip);
        assertEquals(1, lines.getDisplayedChild());
        TextView second = (TextView) book.findViewById(R.id.runnig_story_text2);
        assertTrue(second.getText().toString().startsWith("Every morning"));
        assertTrue(red(second).startsWith("Every"));
    }

    @Test
    public void autoplayTurnsThePageAfterTheText() throws InterruptedException {
        app.setIdentifier_autoplay(true);
        bookcontent book = open(R.id.cmd_read).get();
        // Ten seconds lets the page's clip and text run out, yet the page stays 0 until the pause
        // below has passed.
        idle(10000);
        assertEquals(0, bookcontent.pagenumber_id);
        Thread.sleep(3800); // the 3.5 s pause runs on its own thread, in real time
        ShadowLooper.idleMainLooper();
        Device.frames(CurlView.ANIMATION_DURATION + 100);
        ShadowLooper.idleMainLooper();
        assertEquals(1, bookcontent.pagenumber_id);
        assertEquals(clip(book, 1), shadowOf(Background_audio.narrator).getSourceResId());
    }

    @Test
    public void autoplayTurnsThePageWithTheTextOff() throws InterruptedException {
        // Autoplay with the text off still turns the page and starts the next clip, and the lines
        // stay hidden.
        app.setIdentifier_autoplay(true);
        app.setIdentifier_text(false);
        bookcontent book = open(R.id.cmd_read_along).get();
        idle(10000);
        Thread.sleep(3800);
        ShadowLooper.idleMainLooper();
        Device.frames(CurlView.ANIMATION_DURATION + 100);
        ShadowLooper.idleMainLooper();
        assertEquals(1, bookcontent.pagenumber_id);
        assertEquals(clip(book, 1), shadowOf(Background_audio.narrator).getSourceResId());
        visible(book, false, R.id.textviewflip);
    }

    @Test
    public void withoutNarrationTheLinesStepUpAndDown() {
        bookcontent book = open(R.id.cmd_want_to_read).get();
        visible(book, true, R.id.but_back, R.id.but_forward, R.id.but_up, R.id.but_down);
        visible(book, false, R.id.but_back_bottom, R.id.but_forward_bottom);
        ViewFlipper lines = (ViewFlipper) book.findViewById(R.id.textviewflip_narratoroff);
        // With narration off the lines sit in a separate flipper, here with two children.
        assertEquals(2, lines.getChildCount());
        assertTrue(((TextView) lines.getChildAt(0)).getText().toString().startsWith("Fanny Foozle"));

        View up = book.findViewById(R.id.but_up);
        View down = book.findViewById(R.id.but_down);
        // Up on the first child and down on the last both leave the display unchanged, so stepping
        // stops at the ends rather than wrapping.
        up.performClick();
        assertEquals(0, lines.getDisplayedChild());
        down.performClick();
        assertEquals(1, lines.getDisplayedChild());
        down.performClick();
        assertEquals(1, lines.getDisplayedChild());
        up.performClick();
        assertEquals(0, lines.getDisplayedChild());
    }

    @Test
    public void nextAndBackCurlThePageAndLeaveAtTheEnds() {
        ActivityController<bookcontent> controller = open(R.id.cmd_read);
        bookcontent book = controller.get();
        book.findViewById(R.id.but_forward_bottom).performClick();
        ShadowLooper.idleMainLooper();
        // Draws only a single frame, which is less than the curl needs, so the page must not have
        // changed yet.
        Device.renderer().onDrawFrame(Device.GL);
        assertEquals(0, bookcontent.pagenumber_id); // the curl takes its 400 ms
        Device.frames(CurlView.ANIMATION_DURATION + 100);
        ShadowLooper.idleMainLooper();
        assertEquals(1, bookcontent.pagenumber_id);
        assertEquals(1, book.storyApp.curlView.getCurrentIndex());
        assertEquals(clip(book, 1), shadowOf(Background_audio.narrator).getSourceResId());
        turn(book, R.id.but_back_bottom);
        assertEquals(0, bookcontent.pagenumber_id);
        // Back from page 0 leaves for the cover instead of turning.
        turn(book, R.id.but_back_bottom);
        assertEquals(first_screen.class.getName(),
                shadowOf(book).getNextStartedActivity().getComponent().getClassName());

        // Three turns from page 0 reach page 3, and one more forward opens the end page, so the
        // book's last page index is 3.
        for (int page = 0; page < 3; page++) {
            turn(book, R.id.but_forward_bottom);
        }
        assertEquals(3, bookcontent.pagenumber_id);
        turn(book, R.id.but_forward_bottom);
        assertEquals(endpage_screen.class.getName(),
                shadowOf(book).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSwipeTurnsThePageAndTheBookmarkReopensIt() {
        ActivityController<bookcontent> controller = open(R.id.cmd_read);
        bookcontent book = controller.get();
        CurlView curl = (CurlView) book.findViewById(R.id.curl);
        long down = SystemClock.uptimeMillis();
        // A horizontal drag from x 700 to x 200 at y 240, with one shared down time, delivered
        // straight to the curl view as a right-to-left swipe.
        curl.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 700, 240, 0));
        curl.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 450, 240, 0));
        curl.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 200, 240, 0));
        ShadowLooper.idleMainLooper();
        Device.frames(CurlView.ANIMATION_DURATION + 100);
        ShadowLooper.idleMainLooper();
        assertEquals(1, bookcontent.pagenumber_id);

        controller.pause().stop().destroy();
        // Once the page field is zeroed, reopening at page 1 shows that the bookmark keeps the
        // page somewhere other than bookcontent.currentPage.
        bookcontent.currentPage = 0; // as after the app was restarted
        cover.findViewById(R.id.cmd_bookmark).performClick();
        bookcontent reopened = Device.<bookcontent>openNext(cover).get();
        assertEquals(1, bookcontent.pagenumber_id);
        assertEquals(1, reopened.storyApp.curlView.getCurrentIndex());
        assertEquals(clip(reopened, 1), shadowOf(Background_audio.narrator).getSourceResId());
        visible(reopened, true, R.id.but_back_bottom, R.id.but_forward_bottom);
    }

    @Test
    public void settingsButtonAndMenuOpenTheSettingsAtThePage() {
        bookcontent book = open(R.id.cmd_read).get();
        turn(book, R.id.but_forward_bottom);
        book.findViewById(R.id.story_info).performClick();
        assertEquals(story_info.class.getName(),
                shadowOf(book).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, story_info.temp_pagenum);
        // Zeroed between the two checks, so the menu path has to set page 1 again on its own.
        story_info.temp_pagenum = 0;
        // Called with null: in this app, preparing the options menu opens the settings screen
        // rather than building a menu.
        book.onPrepareOptionsMenu(null);
        assertEquals(story_info.class.getName(),
                shadowOf(book).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, story_info.temp_pagenum);
    }

    @Test
    public void aNewClipReleasesThePlayerBeforeIt() {
        bookcontent book = open(R.id.cmd_read).get();
        MediaPlayer before = Background_audio.narrator;
        // Starting another clip must release the previous player, and a released MediaPlayer is in
        // the END state.
        Background_audio.start_narration(book, clip(book, 1));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
    }

    @Test
    public void backTurnsThePageWhileAFarPageIsNotLoaded() throws Exception {
        // The bookmark then opens the book at page 1.
        app.setTemp_pagenum(1);
        bookcontent book = open(R.id.cmd_bookmark).get();
        // The serial executor runs its tasks one at a time in order, so once this empty task's
        // get() returns, every task queued before it has finished.
        FutureTask<Void> loaded = new FutureTask<Void>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(loaded);
        loaded.get();
        // as when the loader ran before the window moved to this page
        CurlView.preppedBitmapsLeft[3] = null;
        CurlView.preppedBitmapsRight[3] = null;
        turn(book, R.id.but_back_bottom);
        // The back turn still reaches page 0 even with the slot at index 3 cleared.
        assertEquals(0, bookcontent.pagenumber_id);
    }
}
