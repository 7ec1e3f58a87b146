/*
 * Tests TextLengthUtil's weighted length: letters count 1 and other characters 2 against a limit
 * of 20, names with spaces or no characters fail, and truncation cuts to the limit without
 * splitting a surrogate pair.
 */
package com.selberix.uikit;

import android.text.SpannableStringBuilder;

import com.selberix.wegame.text.TextLengthUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TextLengthTest {

    @Test
    public void nameRulesWeighLettersOnceAndOtherCharactersTwice() {
        // 20 letters weigh 20, exactly at the limit.
        assertTrue(TextLengthUtil.isValidName("abcdefghijabcdefghij"));
        assertTrue(TextLengthUtil.isValidName("一二三四五六七八九十"));
        // 11 characters weighing 2 each make 22, over the limit, while 10 make 20 and pass.
        assertFalse(TextLengthUtil.isValidName("一二三四五六七八九十一"));
        assertFalse(TextLengthUtil.isValidName("ab cd"));
        assertFalse(TextLengthUtil.isValidName(""));
    }

    @Test
    public void truncationKeepsTheLimitAndNeverSplitsAnEmoji() {
        String nineteen = "abcdefghijabcdefghi";
        // 19 letters plus one emoji (a surrogate pair) weigh 21, so the emoji is dropped whole and
        // no lone half remains.
        assertEquals(nineteen, TextLengthUtil.truncateToLimit(nineteen + "\uD83D\uDE00").toString());
        SpannableStringBuilder editable = new SpannableStringBuilder("一二三四五六七八九十一二");
        // Works in place on an Editable: 12 characters weighing 24 are cut to 10, weighing 20.
        TextLengthUtil.truncateToLimit(editable);
        assertEquals("一二三四五六七八九十", editable.toString());
    }
}
