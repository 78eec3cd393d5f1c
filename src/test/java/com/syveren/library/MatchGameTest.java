/*
 * Tests the card-matching game opened from the end page, with a new game built before each test.
 * Twenty cards are found by resource name: but_flipN is the card's back and but_flip_altN its
 * face, and a card counts as open when its face shows and its back does not. game.has_samebutton
 * maps each card number to its partner, and the tests pick cards through it so they hold for any
 * pairing. turn clicks a card, then lets 100 ms pass so the game's posted work runs before state
 * is read.
 */
package com.syveren.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MatchGameTest {
    /**
     * Set anew by open before each test.
     */
    game_flip game;

    /** The game as the end page's button opens it. */
    @Before
    public void open() {
        Device.knowMedia();
        endpage_screen end = EndPageTest.openEndPage();
        end.findViewById(R.id.img_game).performClick();
        game = Device.<game_flip>openNext(end).get();
    }

    /**
     * Finds the card back by name, so n of 7 gives id/but_flip7.
     */
    View card(int n) {
        return game.findViewById(game.getResources().getIdentifier(
                game.getPackageName() + ":id/but_flip" + n, null, null));
    }

    View face(int n) {
        return game.findViewById(game.getResources().getIdentifier(
                game.getPackageName() + ":id/but_flip_alt" + n, null, null));
    }

    int picture(int n) {
        return shadowOf(face(n).getBackground()).getCreatedFromResId();
    }

    void turn(int n) {
        card(n).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    boolean open(int n) {
        return face(n).getVisibility() == View.VISIBLE && card(n).getVisibility() != View.VISIBLE;
    }

    @Test
    public void twentyFaceDownCardsHoldTenPairs() {
        Map<Integer, Integer> pictures = new HashMap<Integer, Integer>();
        for (int n = 1; n <= 20; n++) {
            assertEquals(View.VISIBLE, card(n).getVisibility());
            assertEquals(View.GONE, face(n).getVisibility());
            // The partner map must be a symmetric pairing with no card its own partner, and both
            // cards of a pair must show the same non-zero picture, which makes ten distinct
            // pictures for twenty cards.
            int partner = game.has_samebutton.get(n);
            assertNotEquals(n, partner);
            assertEquals(n, (int) game.has_samebutton.get(partner));
            assertEquals(picture(n), picture(partner));
            assertNotEquals(0, picture(n));
            pictures.merge(picture(n), 1, Integer::sum);
        }
        assertEquals(10, pictures.size());
    }

    @Test
    public void aPairStaysOpenAndOthersTurnBackAtTheNextTap() {
        // Card 1 and its partner are matched first; the test then expects the chime clip and the
        // zoom image.
        int first = 1;
        int partner = game.has_samebutton.get(first);
        turn(first);
        assertTrue(open(first));
        turn(partner);
        assertTrue(open(first) && open(partner));
        assertEquals(R.raw.matchgame_chime, shadowOf(StoryApplication.mp).getSourceResId());
        assertEquals(View.VISIBLE, game.findViewById(R.id.ZoomImage).getVisibility());

        // Picks cards a, b and c from 2 upward so none is first's partner and no two pair with
        // each other; with partner 2 and card 3 paired to 4, a is 3, b skips 4 to 5, and c starts
        // at 6. Starting at 2 also keeps all three off card 1.
        int a = 2;
        while (a == partner) {
            a++;
        }
        int b = a + 1;
        while (b == partner || b == game.has_samebutton.get(a)) {
            b++;
        }
        int c = b + 1;
        while (c == partner || c == game.has_samebutton.get(a) || c == game.has_samebutton.get(b)) {
            c++;
        }
        turn(a);
        turn(b);
        assertTrue(open(a) && open(b));
        // A third turn while a and b are open and unmatched turns both back, but the matched pair
        // stays open and c opens.
        turn(c);
        assertFalse(open(a) || open(b));
        assertTrue(open(c) && open(first) && open(partner));
        // A card turned back can be opened again.
        turn(a);
        assertTrue(open(a));
    }

    /**
     * Turns each pair once, from its lower-numbered card, so all ten pairs are found in twenty
     * turns.
     */
    void findAllPairs() {
        for (int n = 1; n <= 20; n++) {
            int partner = game.has_samebutton.get(n);
            if (n < partner) {
                turn(n);
                turn(partner);
            }
        }
    }

    @Test
    public void allPairsFoundOpensTheFinishedDialogWithTheTime() {
        findAllPairs();
        // Gives the game one second to show the finished dialog.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        Dialog finished = ShadowDialog.getLatestDialog();
        assertTrue(finished instanceof custom_dialouge_gamefinished);
        assertTrue(finished.isShowing());
        String time = ((TextView) finished.findViewById(R.id.Timing)).getText().toString();
        // Expects the timing label, then :00:0 and one digit, so the whole run must count as under
        // ten seconds.
        assertTrue(time, time.matches(game.getString(R.string.timing) + ":00:0\\d"));
        assertEquals(R.raw.matchgame_youdidit, shadowOf(StoryApplication.mp).getSourceResId());

        finished.findViewById(R.id.game_tryagain).performClick();
        CoverTest.opens(game_flip.class, shadowOf(game).getNextStartedActivity());
        assertTrue(game.isFinishing());
        assertFalse(finished.isShowing());
    }

    @Test
    public void aGameLeftRightAfterTheLastPairShowsNoFinishedDialog() {
        findAllPairs();
        // Restarting right after the last pair, before that second passes, must leave no finished
        // dialog.
        game.findViewById(R.id.but_start).performClick();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertFalse(ShadowDialog.getLatestDialog() instanceof custom_dialouge_gamefinished);
    }

    @Test
    public void helpRestartCloseAndBack() {
        game.findViewById(R.id.but_help_game).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof customalert_dialouge);
        assertTrue(help.isShowing());
        help.findViewById(R.id.OkButton).performClick();
        assertFalse(help.isShowing());

        game.findViewById(R.id.but_start).performClick();
        CoverTest.opens(game_flip.class, shadowOf(game).getNextStartedActivity());
        game.findViewById(R.id.but_close).performClick();
        CoverTest.opens(endpage_screen.class, shadowOf(game).getNextStartedActivity());
        // Back is sent straight to onKeyDown and must start the end page, as the close button
        // does.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        CoverTest.opens(endpage_screen.class, shadowOf(game).getNextStartedActivity());
        assertTrue(game.isFinishing());
    }

    @Test
    public void theFinishedDialogShowsMinutesAndSecondsAndCloseEndsTheGame() {
        // Built directly with 125 seconds; the expected 02:05 is two minutes and five seconds,
        // each shown with two digits.
        custom_dialouge_gamefinished finished = new custom_dialouge_gamefinished(game, game, 125);
        finished.show();
        assertEquals(game.getString(R.string.timing) + ":02:05",
                ((TextView) finished.findViewById(R.id.Timing)).getText().toString());
        finished.findViewById(R.id.but_close_gamefinished).performClick();
        assertFalse(finished.isShowing());
        assertTrue(game.isFinishing());
    }
}
