/*
 * Wraps text into lines that fit a scaled rectangle, and draws them with per-line alignment, an
 * optional line limit and a trailing ellipsis. layout sets the paint size and font metrics,
 * computes bounds from baseBounds and the offset, then rewraps. The setText methods store the text
 * and style and also rewrap. wrapLines walks the text one character at a time, adding up measured
 * widths, and records each line as a character range with an x position from alignLine. draw then
 * renders those ranges relative to the top-left of the bounds.
 */
package cn.elravo.svg.c;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import cn.elravo.svg.Padding;

import java.util.ArrayList;

public class WrappedText implements SvgElement {
    private static final char NEWLINE = '\n';
    private static final String ELLIPSIS = "...";
    /**
     * Every character in this range is measured with one shared width instead of being measured on
     * its own.
     */
    private static final char CJK_START = '\u4e00';
    private static final char CJK_END = '\u9fbf';

    private String text;
    private ArrayList<Line> lines = new ArrayList<>();
    private class Line {
        public int start;
        public int end;
        public boolean hasEllipsis;
        public float x;
    }
    /**
     * Shared by wrapLines and alignLine. It holds the width of the line being built or just
     * closed, and draw uses it to place the ellipsis.
     */
    private float lineWidth;
    private float lastCharWidth;
    private float cjkCharWidth;
    private float ellipsisWidth;
    private float baseline;

    public RectF bounds;
    public RectF baseBounds;
    public Paint paint;
    public String key;
    public float textSize;
    public Padding offset;
    private int gravity;
    private float lineHeight;
    private float lineSpacing;
    /**
     * -1 means no line limit.
     */
    private int maxLines = -1;
    private TextUtils.TruncateAt ellipsize;

    @Override
    public void draw(Canvas canvas) {
        if (!TextUtils.isEmpty(text)) {
            canvas.save();
            canvas.translate(bounds.left, bounds.top);
            for (int i = 0; i < lines.size(); i++) {
                float y = (lineHeight + lineSpacing) * i + baseline;
                canvas.drawText(text, lines.get(i).start, lines.get(i).end, lines.get(i).x, y, paint);
                if (maxLines != -1 && i == maxLines - 1 && lines.get(i).hasEllipsis) {
                    // Wrapping stops on the last allowed line, so lineWidth still holds that
                    // line's trimmed width here.
                    canvas.drawText(ELLIPSIS, lines.get(i).x + lineWidth, y, paint);
                }
            }
            canvas.restore();
        }
    }

    public void relayout() {
        if (paint != null && bounds != null)
            wrapLines(bounds.width());
    }

    @Override
    public void layout(Rect tRect, float scaleX, float scaleY) {
        float left = 0, top = 0;
        if (offset != null) {
            left = offset.getLeft(tRect, scaleX);
            top = offset.getTop(tRect, scaleX);
        }
        if (this.paint != null) {
            this.paint.setTextSize(textSize * scaleX);
            // A sample ideograph is measured once per layout at the new size. The ellipsis width
            // is cleared so it is measured again at that size.
            cjkCharWidth = paint.measureText("啊");
            ellipsisWidth = 0;
            Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
            // Font metrics top is negative above the baseline. Example: top −10 and bottom 3 give
            // line height 13 and baseline 10.
            lineHeight = fontMetrics.bottom - fontMetrics.top;
            baseline = - fontMetrics.top;
        }
        if (bounds == null)
            bounds = new RectF();
        // baseBounds has to be set before layout.
        bounds.left = baseBounds.left * scaleX + left;
        bounds.top = baseBounds.top * scaleY + top;
        bounds.right = left + baseBounds.right * scaleX;
        bounds.bottom = top + baseBounds.bottom * scaleY;
        relayout();
    }


    @Override
    public void reset() {
        // Clearing the text makes draw skip everything until new text is set.
        text = null;
        if (paint != null) {
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }

    @Override
    public RectF getBounds() {
        return bounds;
    }

    @Override
    public String getKey() {
        return key != null ? key : "";
    }

    public void setText(String text) {
        setTextStyled(text, 0, -1, 0, null);
    }

    public void setTextAligned(String text, int gravity) {
        setTextStyled(text, gravity, -1, 0, null);
    }

    public void setTextEllipsized(String text, int gravity, int maxLines) {
        setTextStyled(text, gravity, maxLines, 0, TextUtils.TruncateAt.END);
    }

    /**
     * @param gravity 1 centers each line horizontally, 2 aligns it right, anything else aligns it left
     */
    public void setTextStyled(String text, int gravity, int maxLines, float lineSpacing,
                              TextUtils.TruncateAt ellipsize) {
        this.text = text;
        this.maxLines = maxLines;
        this.lineSpacing = lineSpacing;
        this.ellipsize = ellipsize;
        this.gravity = gravity;
        // Rewrapping needs bounds and a paint. Before the first layout, lines are built by the
        // next layout instead.
        relayout();
    }

    private void wrapLines(float boundsWidth) {
        lines.clear();
        lineWidth = 0;
        lastCharWidth = 0;
        if (TextUtils.isEmpty(text))
            return;

        int lineStart = 0;
        int currentPos = 0;
        boolean newLine = false;
        int i = 0;

        while (true) {
            if (i >= text.length()) {
                // the remaining line begins at the start of the current line
                currentPos = lineStart;
                break;
            }
            char curChar = text.charAt(i);
            boolean isCJK = isCjk(curChar);
            float charWidth;
            if (isCjk(curChar)) {
                // A zero width, before any layout has measured one, is filled in by measuring the
                // first ideograph met.
                if (cjkCharWidth == 0)
                    cjkCharWidth = paint.measureText(text, i, i + 1);
                charWidth = cjkCharWidth;
            } else {
                charWidth = paint.measureText(text, i, i + 1);
            }
            if (newLine) {
                newLine = false;
                lineWidth = 0;
            }

            // The currentPos == lineStart test lets a line take at least one character even when
            // that character is wider than the bounds, so the loop always advances.
            if ((lineWidth + charWidth <= boundsWidth || currentPos == lineStart) && curChar != NEWLINE) {
                lastCharWidth = charWidth;
                lineWidth += lastCharWidth;
                if (!isCJK) {
                    // Steps over both halves of a surrogate pair so a pair is never split between
                    // lines.
                    if (Character.isHighSurrogate(text.charAt(i))) {
                        i += 2;
                    } else {
                        i++;
                    }
                } else {
                    i++;
                }
                currentPos = i;
                continue;
            }

            // lineWidth is reset only on the next pass, so the alignLine calls below still see the
            // width of the line just closed.
            newLine = true;
            Line line = new Line();
            line.start = lineStart;
            line.end = currentPos;
            lines.add(line);

            // A newline is skipped and starts the next line when there is no limit, the limit is
            // not reached yet, or the newline is the last character. Otherwise it is handled by
            // the limit check.
            if (curChar == NEWLINE && (maxLines == -1 || lines.size() < maxLines
                    || currentPos + 1 >= text.length())) {
                i++;
                lineStart = currentPos + 1;
                currentPos = lineStart;
            } else {
                if (maxLines != -1 && lines.size() >= maxLines) {
                    if (currentPos < text.length() && ellipsize == TextUtils.TruncateAt.END) {
                        if (ellipsisWidth == 0) {
                            ellipsisWidth = paint.measureText(ELLIPSIS);
                        }
                        line.hasEllipsis = true;
                        // The ellipsis stays after the whole line if it fits. Otherwise one
                        // character is removed, or two characters at twice the last character's
                        // width.
                        if (lineWidth + ellipsisWidth <= boundsWidth) {
                            // the ellipsis fits after the whole line
                        } else if (lineWidth - lastCharWidth + ellipsisWidth <= boundsWidth) {
                            line.end -= 1;
                            lineWidth -= lastCharWidth;
                        } else {
                            line.end -= 2;
                            lineWidth -= lastCharWidth * 2;
                        }
                    }
                    alignLine(line);
                    break;
                }
                // the character that did not fit is measured again on the next line
                lineStart = currentPos;
            }
            alignLine(line);
        }

        // Stops when the line limit cut the text, or when no characters remain after the last
        // closed line.
        if (maxLines != -1 && lines.size() >= maxLines ||
                currentPos >= text.length())
            return;

        // remaining characters
        Line line = new Line();
        line.start = currentPos;
        line.end = text.length();
        alignLine(line);
        lines.add(line);
    }

    private void alignLine(Line line) {
        switch (gravity) {
            case 1:
                // Example: bounds 100 wide, lineWidth 60 and an ellipsis of 10 give x = (100 − 60
                // − 10) / 2 = 15.
                line.x = (bounds.width() - lineWidth - (line.hasEllipsis ? ellipsisWidth : 0)) / 2;
                break;
            case 2:
                line.x = bounds.width() - lineWidth - (line.hasEllipsis ? ellipsisWidth : 0);
                break;
            default:
                line.x = 0;
        }
    }

    private boolean isCjk(char curChar) {
        return curChar >= CJK_START && curChar <= CJK_END;
    }
}
