/*
 * Weighs text so that ASCII letters, any digit and each surrogate half count 1 and every other
 * character counts 2, then checks or cuts text against a 20-unit limit. isValidName relies on
 * exceedsLimit, which relies on measureLength. truncateToWidth cuts at the first character past
 * the limit, and stripWhitespace removes whitespace from an EditText.
 */
package com.selberix.wegame.text;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Helpers to measure and limit the weighted length of a piece of text.
 */
public final class TextLengthUtil {

    private static final int MAX_LENGTH = 20;

    private static final Pattern NAME_PATTERN = Pattern.compile("^[\\S]{1,20}$");

    private static final Pattern WHITESPACE_PATTERN = Pattern.compile("[\\s\u3000\n\t]");

    private TextLengthUtil() {
    }

    public static boolean isValidName(String name) {
        return !TextUtils.isEmpty(name) && NAME_PATTERN.matcher(name).matches()
                && !exceedsLimit(name);
    }

    /**
     * 校验文字长度
     */
    public static boolean exceedsLimit(String text) {
        // No character weighs more than 2, so fewer than 10 characters weigh at most 18. Over 20
        // characters weigh at least 21, so only lengths 10 to 20 need measuring.
        if (text == null || text.length() < MAX_LENGTH / 2) {
            return false;
        }
        if (text.length() > MAX_LENGTH) {
            return true;
        }
        return measureLength(text) > MAX_LENGTH;
    }

    /**
     * 文字长度
     */
    public static int measureLength(String text) {
        int result = 0;
        if (text != null && text.length() != 0) {
            char[] cs = text.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                result += charWeight(cs[i]);
            }
        }
        return result;
    }

    /**
     * 截取长度
     */
    public static CharSequence truncateToLimit(CharSequence text) {
        return truncateToWidth(text, MAX_LENGTH);
    }

    public static CharSequence truncateToWidth(CharSequence text, int limit) {
        if (text == null || text.length() < limit / 2) {
            return text;
        }
        int len = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            len += charWeight(c);
            // For example, with a limit of 20, nineteen letters followed by an emoji's two
            // surrogate halves reach 21 at the low half (i = 20). Here j is 1, so the cut falls at
            // 19 and both halves are dropped.
            if (len > limit) {
                // drop the high half too when cutting inside a surrogate pair
                int j = Character.isLowSurrogate(c) ? 1 : 0;
                if (text instanceof Editable) {
                    ((Editable)text).delete(i - j, text.length());
                    return text;
                } else {
                    return text.subSequence(0, i - j);
                }
            }
        }
        return text;
    }

    // ASCII letters, digits and surrogate halves count 1, other characters count 2
    private static int charWeight(char c) {
        // A surrogate pair counts 2 in all, one for each half.
        if (Character.isDigit(c) || ('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z')
                || Character.isHighSurrogate(c) || Character.isLowSurrogate(c)) {
            return 1;
        }
        return 2;
    }

    /**
     * 屏蔽空格
     */
    public static void stripWhitespace(Editable s, EditText editText) {
        String text = s.toString();
        text = text.replaceAll(WHITESPACE_PATTERN.pattern(), "");
        // The field is rewritten only when something was removed. If this runs from a TextWatcher,
        // the setText call triggers it again, and that second call finds nothing to strip and
        // stops.
        if (!text.equals(s.toString())) {
            editText.setText(text);
            editText.setSelection(editText.getText().length());
        }
    }
}
