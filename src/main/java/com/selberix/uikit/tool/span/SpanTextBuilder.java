/*
 * Accumulates styled text in one SpannableStringBuilder through chained calls. The cursor field
 * marks where the next piece starts; each append, insert or image call advances it by the length
 * it added, and spans land on the right characters only while it matches the builder's end. Color
 * and underline act as modes: once set, every later plain append gets them until cleared.
 * Clickable pieces become TouchableSpans, and images cover a placeholder string. colorText and
 * sizeText style the first occurrence of a substring already present.
 */
package com.selberix.uikit.tool.span;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.selberix.uikit.tool.span.TouchableSpan.SpanClickListener;

public class SpanTextBuilder {

    public static final int FLAG_SET = 1;
    public static final int FLAG_CLEAR = 0;


    /**
     * Text that each image span covers; the cursor advances past its 8 characters.
     */
    private static final String BITMAP_PLACEHOLDER = "[bitmap]";
    private static final int DEFAULT_FLAG = 1;

    private int color;
    private boolean colorEnabled = false;
    //下划线开关，默认为false
    private boolean underlineEnabled = false;
    private float textSize;
    private boolean sizeEnabled = false;
    private Context context;
    private SpannableStringBuilder builder;

    private int cursor = 0;

    public SpanTextBuilder(Context context) {
        builder = new SpannableStringBuilder();
        this.context = context;
    }

    /**
     * The cursor starts after the given text, so spans added later begin past it.
     */
    public SpanTextBuilder(Context context, CharSequence text) {
        builder = new SpannableStringBuilder(text);
        cursor = text.length();
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public SpanTextBuilder append(CharSequence text) {
        return append(text, null);
    }

    /**
     * Spans cover [cursor, cursor + length) once the text is appended. INCLUSIVE_EXCLUSIVE means
     * text later inserted at a span's start joins that span. A null text changes nothing.
     */
    public SpanTextBuilder append(CharSequence text, StyleSpan span) {
        if (text != null) {
            builder.append(text);
            int start = cursor;
            int end = cursor + text.length();
            applyColor(start, end);
            applyUnderline(start, end);
            if (null != span) {
                builder.setSpan(span, cursor, cursor + text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            cursor += text.length();
        }
        return this;
    }

    /**
     * Spans go on [pos, pos + length). The cursor still grows by the length, so it keeps pointing
     * at the end when pos is at or before it.
     */
    public SpanTextBuilder insert(CharSequence text, int pos) {
        if (text != null) {
            builder.insert(pos, text, 0, text.length());
            int start = pos;
            int end = pos + text.length();
            applyColor(start, end);
            applyUnderline(start, end);
            cursor += text.length();
        }
        return this;
    }


    public SpanTextBuilder append(CharSequence text, int start, int end) {
        return append(text, start, end, null);
    }

    /**
     * start and end index into text, not the builder: append("abcdef", 2, 4) with cursor 3 adds
     * "cd", spans [3,5) and moves the cursor to 5.
     */
    public SpanTextBuilder append(CharSequence text, int start, int end, StyleSpan span) {
        if (text != null) {
            builder.append(text, start, end);
            int spans = cursor;
            int spane = cursor + end - start;
            applyColor(spans, spane);
            applyUnderline(spans, spane);
            if (null != span) {
                builder.setSpan(span, cursor, cursor + end - start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            cursor += end - start;
        }
        return this;
    }

    public SpanTextBuilder append(char text) {
        builder.append(text);
        int start = cursor;
        int end = cursor + 1;
        applyColor(start, end);
        applyUnderline(start, end);
        cursor += 1;
        return this;
    }

    public SpanTextBuilder append(int resId) {
        append(context.getText(resId));
        return this;
    }

    private SpanTextBuilder applyColor(int start, int end) {
        if (colorEnabled) {
            builder.setSpan(new ForegroundColorSpan(color), start, end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    private SpanTextBuilder applyUnderline(int start, int end) {
        if (underlineEnabled) {
            builder.setSpan(new UnderlineSpan(), start, end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /**
     * An enabled color mode replaces normalColor. Only the first data value reaches the span; when
     * none is given, the span carries an empty string.
     */
    public SpanTextBuilder appendClickable(int start, int end, int normalColor, int pressedColor, int pressedBackgroundColor, SpanClickListener listener, Object... data) {

        if (colorEnabled) {
            normalColor = color;
        }

        Object spanData = "";
        if (data != null && data.length != 0) {
            spanData = data[0];
        }
        TouchableSpan touchableSpan = new TouchableSpan(spanData, normalColor, pressedColor, pressedBackgroundColor, listener);
        builder.setSpan(touchableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return this;
    }

    public SpanTextBuilder appendClickable(int start, int end, int color, SpanClickListener listener, Object... data) {
        // Applies only when the range ends at or before the cursor, meaning its text is already
        // appended. After appending "hello" the cursor is 5, so (0,5) passes while (0,6) is
        // ignored.
        if ((cursor - start) >= (end - start)) {
            appendClickable(start, end, color, color, color, listener, data);
        }
        return this;
    }

    public SpanTextBuilder appendClickable(int stringRes, int color, SpanClickListener listener, Object... data) {
        return appendClickable(context.getString(stringRes), color, listener, data);
    }

    /**
     * color is forwarded as all three resource ids of the eight-argument overload, so it must name
     * a color resource rather than hold a color value.
     */
    public SpanTextBuilder appendClickable(CharSequence text, int color, SpanClickListener listener, Object... data) {
        if (!TextUtils.isEmpty(text)) {
            appendClickable(text, 0, text.length(), color, color, color, listener, data);
        }
        return this;
    }

    public SpanTextBuilder appendClickable(CharSequence text, int normalColorRes, int pressColorRes, int pressBackgroundColorRes, SpanClickListener listener, Object... data) {
        if (!TextUtils.isEmpty(text)) {
            appendClickable(text, 0, text.length(), normalColorRes, pressColorRes, pressBackgroundColorRes, listener, data);
        }
        return this;
    }

    /**
     * Rejects a range longer than the text. Otherwise it appends text[start,end), resolves the
     * three color resources and spans the new piece before advancing the cursor, so the span
     * starts at the old end. The color and underline modes are not applied here; only the color
     * override in the seven-argument overload reaches this text.
     */
    public SpanTextBuilder appendClickable(CharSequence text, int start, int end, int normalColorRes, int pressColorRes, int pressBackgroundColorRes, SpanClickListener listener, Object... data) {
        if (!TextUtils.isEmpty(text)) {
            if (end - start > text.length()) {
                return this;
            }

            builder.append(text, start, end);
            int length = end - start;

            int normalColor = context.getResources().getColor(normalColorRes);
            int pressColor = context.getResources().getColor(pressColorRes);
            int pressBgColor = context.getResources().getColor(pressBackgroundColorRes);

            appendClickable(cursor, cursor + length, normalColor, pressColor, pressBgColor, listener, data);
            cursor += length;
        }
        return this;
    }

    /**
     * Colors only the first occurrence found by indexOf, and only while a color is set. A missing
     * substring leaves the text as it is.
     */
    public SpanTextBuilder colorText(String subString) {
        if (!TextUtils.isEmpty(subString) && colorEnabled) {
            String source = builder.toString();
            int start = source.indexOf(subString);
            int end = start + subString.length();
            if (start >= 0) {
                builder.setSpan(new ForegroundColorSpan(color), start, end,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    /**
     * 对字符串中的某段文本进行字体大小的设置
     *
     * @param subString 要设置字体属性的文本
     * @return 返回 SpanTextBuilder 自身,以达到链式调用的效果
     */
    public SpanTextBuilder sizeText(String subString) {
        // 如果 文本 为空,或者 size 无效 不做任何操作直接返回
        if (TextUtils.isEmpty(subString) || !sizeEnabled) {
            return this;
        }

        // 拿到该段文本对应在 builder 中的起始位置
        String source = builder.toString();
        int start = source.indexOf(subString);
        if (start < 0) {
            return this;
        }
        int end = start + subString.length();

        // textSize is in pixels and is truncated, not rounded: 14.7 becomes 14, which goes to
        // AbsoluteSizeSpan with dip false.
        int realSize = Float.valueOf(textSize).intValue();

        builder.setSpan(new AbsoluteSizeSpan(realSize, false), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return this;
    }

    public SpanTextBuilder appendBitmap(int drawableId) {
        return appendBitmap(drawableId, DynamicDrawableSpan.ALIGN_BASELINE);
    }

    /**
     * The placeholder is appended by the Bitmap overload below, which then covers it.
     */
    public SpanTextBuilder appendBitmap(int drawableId, int aligin) {
        return appendBitmap(
                BitmapFactory.decodeResource(context.getResources(), drawableId),
                aligin);
    }

    public SpanTextBuilder appendBitmap(Bitmap bitmap) {
        builder.append(BITMAP_PLACEHOLDER);
        return appendBitmap(bitmap, DynamicDrawableSpan.ALIGN_BASELINE,
                BITMAP_PLACEHOLDER);
    }

    public SpanTextBuilder appendBitmap(Bitmap bitmap, int aligin) {
        builder.append(BITMAP_PLACEHOLDER);
        return appendBitmap(bitmap, aligin, BITMAP_PLACEHOLDER);
    }

    /**
     * Appends nothing itself. The caller must already have appended placeHoder at the cursor,
     * since the image span covers [cursor, cursor + placeholder length) and the cursor then moves
     * past it.
     */
    public SpanTextBuilder appendBitmap(Bitmap bitmap, int aligin,
                                        String placeHoder) {
        builder.setSpan(new VerticalImageSpan(context, bitmap,
                aligin), cursor, cursor + placeHoder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cursor += placeHoder.length();
        return this;
    }

    public SpanTextBuilder appendDrawable(Drawable drawable) {
        return appendDrawable(drawable, DynamicDrawableSpan.ALIGN_BASELINE,
                BITMAP_PLACEHOLDER);
    }

    public SpanTextBuilder appendDrawable(Drawable drawable, int aligin) {
        return appendDrawable(drawable, aligin, BITMAP_PLACEHOLDER);
    }

    public SpanTextBuilder appendDrawable(Drawable drawable, int width, int height) {
        return appendDrawable(drawable, width, height, DynamicDrawableSpan.ALIGN_BASELINE);
    }

    /**
     * Bounds are set only when both sizes are positive; otherwise the drawable keeps whatever
     * bounds it already has.
     */
    public SpanTextBuilder appendDrawable(Drawable drawable, int width, int height, int align) {
        builder.append(BITMAP_PLACEHOLDER);
        if (width > 0 && height > 0) {
            drawable.setBounds(0, 0, width, height);
        }
        builder.setSpan(new ImageSpan(drawable,
                        align), cursor, cursor + BITMAP_PLACEHOLDER.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cursor += BITMAP_PLACEHOLDER.length();
        return this;
    }

    public SpanTextBuilder appendDrawable(Drawable drawable, int aligin,
                                          String placeHoder) {
        // Newlines become spaces so the covered placeholder holds no line break. The drawable is
        // sized to its intrinsic dimensions when both are positive.
        placeHoder = placeHoder.replace('\n', ' ');
        builder.append(placeHoder);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width > 0 && height > 0) {
            drawable.setBounds(0, 0, width, height);
        }
        builder.setSpan(new ImageSpan(drawable,
                        aligin), cursor, cursor + placeHoder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cursor += placeHoder.length();
        return this;
    }

    /**
     * Turns on color mode for later appends; text already added keeps its spans.
     */
    public SpanTextBuilder setColor(int color) {
        this.color = color;
        this.colorEnabled = true;
        return this;
    }

    public SpanTextBuilder setUnderline(boolean openUnderline) {
        this.underlineEnabled = openUnderline;
        return this;
    }

    public SpanTextBuilder setTextSize(float textSize) {
        this.textSize = textSize;
        this.sizeEnabled = true;
        return this;
    }

    /**
     * getDimension yields pixels, which is the unit sizeText expects.
     */
    public SpanTextBuilder setTextSizeResource(int textSizeResource) {
        return setTextSize(context.getResources().getDimension(textSizeResource));
    }

    public SpanTextBuilder setColorResource(int colorRes) {
        return setColor(context.getResources().getColor(colorRes));
    }

    public SpanTextBuilder clearColor() {
        colorEnabled = false;
        return this;
    }

    public SpanTextBuilder delete(int start, int end) {
        builder.delete(start, end);
        return this;
    }

    public int length() {
        return builder.length();
    }

    /**
     * Resets text, spans, color mode and cursor together, so appends restart at offset 0. The
     * underline and text size settings stay.
     */
    public SpanTextBuilder clear() {
        builder.clearSpans();
        builder.clear();
        builder.clearSpans();
        clearColor();
        cursor = 0;
        return this;
    }

    /**
     * Returns the live builder, so later calls on this object keep changing it; toSpannableCopy
     * gives a separate SpannableString.
     */
    public Spannable getSpannable() {
        return builder;
    }

    public Spannable toSpannableCopy() {
        return new SpannableString(builder);
    }

    @Override
    public String toString() {
        return builder.toString();
    }

}
