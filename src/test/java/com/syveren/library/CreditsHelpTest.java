/*
 * Robolectric tests of the credits screen and the phone and tablet help screens. Credits must show
 * every credit line, with the product line between the reader credit and the title. Names are bold
 * but labels are not, and a tap anywhere finishes the screen. The phone help is a four-image
 * gallery; the tablet help steps through images with back and forward buttons that hide at the
 * ends.
 */
package com.syveren.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CreditsHelpTest {

    @Test
    public void creditsShowEveryLineWithTheProductLineBeforeTheTitle() {
        Credits credits = Device.show(Robolectric.buildActivity(Credits.class)).get();
        TextView view = (TextView) credits.findViewById(R.id.textView1);
        String text = view.getText().toString();
        for (String line : new String[] {"Story by", "Pictures by", "Read by", "Version 1.0"}) {
            assertTrue(line, text.contains(line));
        }
        int product = text.indexOf("are a product of");
        // Checks order: the product line comes after the "Read by" line and before the title.
        assertTrue(text.indexOf("Read by") < product);
        assertTrue(product < text.indexOf("Fanny Foozle and the Humming Shell"));

        Spanned spans = (Spanned) view.getText();
        int name = text.indexOf("Wren Marlowe");
        boolean bold = false;
        // Collects every style span that overlaps the name's first character; one bold span among
        // them is enough.
        for (StyleSpan span : spans.getSpans(name, name + 1, StyleSpan.class)) {
            bold |= span.getStyle() == Typeface.BOLD;
        }
        assertTrue(bold);
        assertEquals(0, spans.getSpans(text.indexOf("Story by"), text.indexOf("Story by") + 1,
                StyleSpan.class).length);

        credits.findViewById(R.id.credits_layout).performClick();
        assertTrue(credits.isFinishing());
    }

    @Test
    public void thePhoneHelpGalleryHoldsTheHelpImages() {
        help_screen help = Device.show(Robolectric.buildActivity(help_screen.class)).get();
        Gallery gallery = (Gallery) help.findViewById(R.id.gallery1);
        assertEquals(4, gallery.getAdapter().getCount());
        // Position 3 is the last of the four images.
        ImageView last = (ImageView) gallery.getAdapter().getView(3, null, gallery);
        assertEquals(R.drawable.android_help_4, shadowOf(last.getDrawable()).getCreatedFromResId());
        help.findViewById(R.id.back_but).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    @Config(qualifiers = "large")
    public void theTabletHelpStepsThroughTheImages() {
        help_screen_tab help = Device.show(Robolectric.buildActivity(help_screen_tab.class)).get();
        ImageView image = (ImageView) help.findViewById(R.id.ImageView01);
        View back = help.findViewById(R.id.but_back);
        View forward = help.findViewById(R.id.but_forward);
        // On the first image back is hidden. Three forward clicks reach the fourth image, where
        // forward is hidden in turn.
        assertEquals(View.INVISIBLE, back.getVisibility());
        for (int i = 0; i < 3; i++) {
            forward.performClick();
        }
        assertEquals(R.drawable.android_help_4, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, forward.getVisibility());
        back.performClick();
        assertEquals(R.drawable.android_help_3, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, forward.getVisibility());

        help.findViewById(R.id.container).performClick();
        assertTrue(help.isFinishing());
        // The first screen is already finishing, so a new one is built to test the close button.
        help = Device.show(Robolectric.buildActivity(help_screen_tab.class)).get();
        help.findViewById(R.id.but_close).performClick();
        assertTrue(help.isFinishing());
    }
}
