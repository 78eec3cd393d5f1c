/*
 * Unit tests of the Bookxml_parse helpers for a single page, fed a map that page() builds with the
 * given lines under key 0. They check the parsed times, the word counts per pair of lines and the
 * read/unread text splits.
 */
package com.syveren.library;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

public class BookxmlParseTest {

    static HashMap<Integer, ArrayList<String>> page(String... lines) {
        HashMap<Integer, ArrayList<String>> pages = new HashMap<Integer, ArrayList<String>>();
        pages.put(0, new ArrayList<String>(Arrays.asList(lines)));
        return pages;
    }

    @Test
    public void timesAreSecondsSortedWithoutDuplicates() {
        // "[0:2,5]" and "0:2.5" both give 2.5, so brackets are stripped and a comma works as a
        // decimal point; the duplicate appears once and "1:05" gives 65 seconds.
        assertEquals(Arrays.asList(0.5f, 2.5f, 65f),
                Bookxml_parse.getOnePageTime(page("[0:2,5] 1:05", "0.5  [0:2.5]"), 0));
    }

    @Test
    public void wordCountsAreSummedInPairsOfLines() {
        // 3 + 4 words make 7 for the first pair of lines; the odd fifth line stands alone with 5.
        assertEquals(Arrays.asList(7, 5),
                Bookxml_parse.getOnePageTicks(page("a b c", "d e f g", "h i j k l"), 0));
    }

    @Test
    public void eachWordSplitsTheLinesIntoReadAndUnread() {
        HashMap<String, ArrayList<String>> parts =
                Bookxml_parse.getOnePageStory(page("One two", "three four", "five six"), 0);
        // For each word, "fir" holds the text read so far and "sec" the rest of the same two-line
        // pair. Lines are joined by "<br>", and the third line starts afresh.
        assertEquals(Arrays.asList("One ", "One two ", "One two <br>three ",
                "One two <br>three four ", "five ", "five six "), parts.get("fir"));
        assertEquals(Arrays.asList(" two <br>three four ", " <br>three four ", " four ", " ",
                " six <br>", " <br>"), parts.get("sec"));
    }

    @Test
    public void aOneWordPageKeepsItsOneLine() {
        HashMap<String, ArrayList<String>> parts = Bookxml_parse.getOnePageStory(page("Hello"), 0);
        assertEquals(Arrays.asList("Hello "), parts.get("fir"));
        assertEquals(Arrays.asList(" <br>"), parts.get("sec"));
    }
}
