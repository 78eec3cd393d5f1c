/*
 * Tests the flash cards opened from the end page's flashcard button, on a phone and on a large
 * screen, where Flip3dTab opens instead of Flip3d. Each card has an english and a spanish drawable
 * named by index and side, looked up by name and compared with the resource id behind whichever of
 * the two card image views is visible. stepsAndFlips walks one path over three cards, expecting
 * the back button hidden on the first card and the forward button hidden on the last.
 */
package com.syveren.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FlashCardsTest {

    /** The flash cards as the end page's button opens them. */
    static Activity open() {
        Device.knowMedia();
        endpage_screen end = EndPageTest.openEndPage();
        end.findViewById(R.id.img_flashcard).performClick();
        return Device.openNext(end).get();
    }

    /**
     * Resolves the drawable by name at run time, so index 1 and side english give
     * drawable/flashcard_1_english; an unknown name gives 0, which fails any comparison.
     */
    static int card(Activity cards, String side, int i) {
        return cards.getResources().getIdentifier(
                cards.getPackageName() + ":drawable/flashcard_" + i + "_" + side, null, null);
    }

    /** The card picture that the visible one of the two card views shows. */
    static int shown(Activity cards) {
        ImageView first = (ImageView) cards.findViewById(R.id.ImageView01);
        ImageView second = (ImageView) cards.findViewById(R.id.ImageView02);
        // Exactly one of the two views must be visible; the XOR fails when both or neither are.
        assertTrue(first.getVisibility() == View.VISIBLE ^ second.getVisibility() == View.VISIBLE);
        ImageView view = first.getVisibility() == View.VISIBLE ? first : second;
        // The picture may be set as the image or as the background, so the image is read first and
        // the background used when it is null.
        Drawable picture = view.getDrawable() != null ? view.getDrawable() : view.getBackground();
        return shadowOf(picture).getCreatedFromResId();
    }

    static void flip(Activity cards) {
        cards.findViewById(R.id.but_question).performClick();
        // The flip is timed, so the looper is advanced 1200 ms to let it finish before the shown
        // card is read.
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
    }

    static void stepsAndFlips(Activity cards) {
        View back = cards.findViewById(R.id.but_back);
        View forward = cards.findViewById(R.id.but_forward);
        assertEquals(card(cards, "english", 0), shown(cards));
        assertEquals(View.INVISIBLE, back.getVisibility());
        flip(cards);
        assertEquals(card(cards, "spanish", 0), shown(cards));
        flip(cards);
        assertEquals(card(cards, "english", 0), shown(cards));

        // Card 0 is left on its spanish side, and the next check expects card 1 on its english
        // side, so a step must show the next card's english side.
        flip(cards);
        forward.performClick();
        assertEquals(card(cards, "english", 1), shown(cards));
        forward.performClick();
        assertEquals(card(cards, "english", 2), shown(cards));
        assertEquals(View.INVISIBLE, forward.getVisibility());
        flip(cards);
        assertEquals(card(cards, "spanish", 2), shown(cards));
        // Two steps back from card 2 reach card 0, where back hides again and forward shows.
        back.performClick();
        back.performClick();
        assertEquals(card(cards, "english", 0), shown(cards));
        assertEquals(View.INVISIBLE, back.getVisibility());
        assertEquals(View.VISIBLE, forward.getVisibility());

        cards.findViewById(R.id.but_close).performClick();
        assertTrue(cards.isFinishing());
    }

    @Test
    public void phoneCardsFlipAndStep() {
        Activity cards = open();
        assertTrue(cards instanceof Flip3d);
        stepsAndFlips(cards);
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletCardsFlipStepAndCloseOutside() {
        Activity cards = open();
        assertTrue(cards instanceof Flip3dTab);
        stepsAndFlips(cards);
        // A fresh Flip3dTab, built with no intent, checks that a click on the outer container
        // closes it.
        cards = Device.show(Robolectric.buildActivity(Flip3dTab.class)).get();
        cards.findViewById(R.id.container).performClick();
        assertTrue(cards.isFinishing());
    }
}
