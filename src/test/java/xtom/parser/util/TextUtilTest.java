/*
 * Checks the TextUtil string helpers on sample text and checks that each helper returns null for
 * null input.
 */
package xtom.parser.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class TextUtilTest
{
    @Test
    public void convertsText()
    {
        // addSlashes turns an apostrophe into a backtick, and stripSlashes turns it back.
        assertEquals("it`s", TextUtil.addSlashes("it's"));
        assertEquals("it's", TextUtil.stripSlashes("it`s"));
        // Each word is lowercased and then its first letter raised. A letter right after "(" also
        // counts as a word start, giving "(Again)".
        assertEquals("Hello, World(Again)", TextUtil.capitalizedFirstLetters("hELLO, wORLD(again)"));
        assertNull(TextUtil.addSlashes(null));
        assertNull(TextUtil.stripSlashes(null));
        assertNull(TextUtil.capitalizedFirstLetters(null));
    }
}
