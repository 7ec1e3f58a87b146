/*
 * Finds emoticon codes, which are word characters in brackets such as [smile], and covers each
 * code a loaded package knows with an EmoticonSpan sized from the text's line height. The TextView
 * entry points scan the whole text for every supported type. replaceEmoticonsInEditText scans only
 * newly inserted text and shifts the matches into the field. All paths resolve codes against
 * EmoticonManager packages through applyEmoticon, so nothing is replaced before packages load.
 * containsEmoticon answers the same question without changing text.
 */
package com.selberix.wegame.im.plugin.emoticon;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.widget.EditText;
import android.widget.TextView;

import com.selberix.wegame.im.plugin.emoticon.model.EmoticonItem;
import com.selberix.wegame.im.plugin.emoticon.model.EmoticonPackage;
import com.selberix.wegame.im.plugin.emoticon.model.EmoticonTypes;
import com.selberix.wegame.im.plugin.emoticon.view.EmoticonSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonUtils {

    public static final int NO_TYPE = -1;

    /**
     * \w accepts only letters, digits and underscore, so [a-b] and [a b] are not codes, and
     * brackets cannot nest.
     */
    public static final  String EMOTICON_CODE_REGEX = "\\[\\w+\\]";

    /**
     * Full font height from top to bottom at the view's text size, rounded up: top -20.5 and
     * bottom 5.3 give 26.
     */
    private static int measureLineHeight(TextView btv) {
        Paint paint = new Paint();
        paint.setTextSize(btv.getTextSize());
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.bottom - fm.top);
    }

    /**
     * 替换消息textview中的表情代码
     */
    public static boolean replaceEmoticons(TextView btv, Spannable spannable) {
        return replaceEmoticonsAt(btv, spannable, NO_TYPE);
    }

    /**
     * 替换消息textview中的表情代码
     * @param btv 内容TextView
     * @param spannable 原内容
     * @param heightIfNotRobot 表情宽度，为 -1 时使用文字高度
     */
    public static boolean replaceEmoticonsAt(TextView btv, Spannable spannable, int heightIfNotRobot) {
        // taille is the line height and becomes the span height; heightIfNotRobot, when it is not
        // NO_TYPE, becomes the span width.
        Context ctx = btv.getContext();
        int taille = measureLineHeight(btv);
        boolean ret = false;
        for (int type : EmoticonTypes.getSupportedTypes()) {
            ret |= replaceEmoticonsOfType(ctx, spannable, heightIfNotRobot, taille, type);
        }
        return ret;
    }

    /**
     * Same as replaceEmoticonsAt, but the caller supplies the context and the line height.
     */
    public static boolean replaceEmoticonsInTypes(Context ctx, Spannable spannable, int heightIfNotRobot, int taille) {
        boolean ret = false;
        for (int type : EmoticonTypes.getSupportedTypes()) {
            ret |= replaceEmoticonsOfType(ctx, spannable, heightIfNotRobot, taille, type);
        }
        return ret;
    }

    public static boolean replaceEmoticonsOfType(Context ctx, Spannable spannable, int heightIfNotRobot, int taille, int type) {
        boolean ret = false;
        String str = spannable.toString();
        EmoticonManager emoLib = EmoticonManager.getInstance();
        Pattern pattern = Pattern.compile(EMOTICON_CODE_REGEX);
        Matcher matcher = pattern.matcher(str);


        while (matcher.find()) {
            // A missing package ends the scan for this type at once, since no code could resolve.
            EmoticonPackage emoLibrary = emoLib.getPackage(type);
            if (emoLibrary == null) {
                break;
            }
            int start = matcher.start();
            int end = matcher.end();
            String code = str.substring(start, end);
            ret |= applyEmoticon(ctx, spannable, start, end, code, heightIfNotRobot, taille, emoLibrary);
        }
        return ret;
    }


    /**
     * Only a SpannableString or a SpannableStringBuilder receives the span; any other object is
     * left unchanged. INCLUSIVE_EXCLUSIVE makes text typed at the span's start join the span.
     */
    private static void attachSpan(Object spannable, int start, int end, EmoticonSpan span) {
        if (spannable instanceof SpannableString) {
            ((SpannableString) spannable).setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (spannable instanceof SpannableStringBuilder) {
            ((SpannableStringBuilder) spannable).setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }


    public static EmoticonSpan createSpan(Context context, String url, int heightIfNotRobot, int taille) {
        // With NO_TYPE and a line height of 26 the span is 26 by 26; with 40 it is 40 wide and 26
        // high.
        int width = heightIfNotRobot == NO_TYPE ? taille : heightIfNotRobot;
        return new EmoticonSpan(context, url, width, taille);
    }



    public static boolean replaceEmoticonsInEditText(EditText editText, int start, int count, String strSequence) {
        boolean ret = false;
        int size = measureLineHeight(editText);
        Context context = editText.getContext();
        Editable editable = editText.getText();

        for (int type : EmoticonTypes.getSupportedTypes()) {
            Pattern p = Pattern.compile(EMOTICON_CODE_REGEX);
            Matcher matcher = p.matcher(strSequence);
            // Match offsets are relative to strSequence, so start is added: [ok] inserted at 5 is
            // spanned over 5..9.
            while (matcher.find()) {
                int spanStart = matcher.start();
                int spanEnd = matcher.end();
                String code = strSequence.substring(spanStart, spanEnd);

                // A type without a loaded package passes null here, which applyEmoticon treats as
                // no match.
                ret |= applyEmoticon(context, editable, spanStart + start, spanEnd + start, code, NO_TYPE, size,
                        EmoticonManager.getInstance().getPackage(type));
            }
            // Types after the first one that resolved any code are not tried.
            if (ret) break;
        }
        return ret;
    }

    /**
     * Returns true only when the package finds the code and a span is attached.
     */
    private static boolean applyEmoticon(Context context, Object spannable, int spanStart, int spanEnd, String code, int heightIfNotRobot, int size, EmoticonPackage emoLibrary) {
        boolean shouldDoWork = false;
        if (null != emoLibrary ) {
            EmoticonItem emoticon = emoLibrary.findEmoticonByCode(code);
            if (null != emoticon) {
                shouldDoWork = true;
                EmoticonSpan span = createSpan(context, emoticon.getOriginalUrl(), heightIfNotRobot, size);
                attachSpan(spannable, spanStart, spanEnd, span);
            }
        }
        return shouldDoWork;
    }

    /**
     * True at the first supported type whose package resolves some code in the text; unknown codes
     * such as [xyz] do not count.
     */
    public static boolean containsEmoticon(String strSequence) {
        int[] adaptator = EmoticonTypes.getSupportedTypes();
        boolean ret = false;
        for (int i = 0; i < adaptator.length; i++) {
            int type = adaptator[i];
            ret = containsEmoticonOfType(strSequence, type);
            if (ret) {
                break;
            }
        }
        return ret;
    }

    private static boolean containsEmoticonOfType(String strSequence, int type) {
        boolean ret = false;
        EmoticonManager emoticonLibrary = EmoticonManager.getInstance();
        EmoticonPackage emoLibrary = emoticonLibrary.getPackage(type);

        if (emoLibrary != null) {
            Pattern p = Pattern.compile(EMOTICON_CODE_REGEX);
            Matcher matcher = p.matcher(strSequence);
            while (matcher.find()) {
                int spanStart = matcher.start();
                int spanEnd = matcher.end();
                String code = strSequence.substring(spanStart, spanEnd);
                if (null != emoLibrary.findEmoticonByCode(code)) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }
}
