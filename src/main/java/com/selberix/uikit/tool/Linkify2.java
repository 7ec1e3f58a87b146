/*
 * Finds regex matches in a TextView's text or a Spannable and covers each with a ClickableSpan
 * from a SpanFactory, by default a URLSpan of the matched text. The TextView overloads unwrap the
 * text and delegate to the Spannable overload. When links were added, they install
 * LinkMovementMethod so taps reach the spans. The Spannable path strips old clickable spans,
 * gathers matches from every pattern into LinkMatch records, then sorts and prunes overlapping
 * ones before spanning what remains.
 */
package com.selberix.uikit.tool;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 对系统 Linkify 类进行了封装
 */
public class Linkify2 {


    /**
     * Turns each matched string into a URLSpan whose URL is the matched text itself.
     */
    private static SpanFactory defaultFactory = new SpanFactory() {
        @Override
        public ClickableSpan createSpan(String text) {
            return new URLSpan(text);
        }
    };

    public static boolean linkify(TextView text, Pattern... patterns) {
        return linkify(text, defaultFactory, patterns);
    }

    public static boolean linkify(TextView text, SpanFactory spanFactory, Pattern... patterns) {
        boolean linked = false;

        if (text == null) {
            return linked;
        }

        CharSequence t = text.getText();

        // Spannable text is changed in place and needs no setText. Plain text is copied into a
        // SpannableString, which is set back only when at least one link was added, so the view is
        // untouched otherwise.
        if (t instanceof Spannable) {
            linked = linkify((Spannable) t, spanFactory, patterns);

            if (linked) {
                updateMovementMethod(text);
            }
        } else {
            SpannableString s = SpannableString.valueOf(t);

            linked = linkify(s, spanFactory, patterns);

            if (linked) {
                updateMovementMethod(text);
                text.setText(s);

            }
        }

        return linked;
    }

    private static void updateMovementMethod(TextView text) {
        MovementMethod movementMethod = text.getMovementMethod();

        // A LinkMovementMethod subclass, such as SpanLinkMovementMethod, is left in place. A
        // replacement is installed only when the view's links are clickable.
        if (movementMethod == null || !(movementMethod instanceof LinkMovementMethod)) {
            if (text.getLinksClickable()) {
                text.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    public static boolean linkify(Spannable text, Pattern[] patterns) {
        return linkify(text, defaultFactory, patterns);
    }

    /**
     * Returns false without touching the text when it is empty or no pattern is given. Otherwise
     * every existing ClickableSpan is removed first, even when no pattern then matches, so links
     * from an earlier run do not survive.
     */
    public static boolean linkify(Spannable s, SpanFactory spanFactory, Pattern[] patterns) {
        if (s == null || s.length() == 0) {
            return false;
        }

        if (patterns == null || patterns.length == 0) {
            return false;
        }

        boolean hasMatches = false;

        ClickableSpan[] old = s.getSpans(0, s.length(), ClickableSpan.class);

        for (int i = old.length - 1; i >= 0; i--) {
            s.removeSpan(old[i]);
        }

        ArrayList<LinkMatch> matches = new ArrayList<LinkMatch>();

        for (Pattern p : patterns) {
            collectMatches(matches, s, p);
        }

        removeOverlaps(matches);

        if (matches.size() == 0) {
            return hasMatches;
        }

        // A match counts as linked even when spanFactory is null and applySpan adds nothing, so
        // true can come back with no span present.
        for (final LinkMatch match : matches) {
            applySpan(match.text, match.start, match.end, s, spanFactory);
            hasMatches = true;
        }

        return hasMatches;
    }

    private static void collectMatches(ArrayList<LinkMatch> matches, Spannable s, Pattern pattern) {
        Matcher m = pattern.matcher(s);

        while (m.find()) {
            LinkMatch match = new LinkMatch();
            match.text = m.group(0);
            match.start = m.start();
            match.end = m.end();

            matches.add(match);
        }
    }

    private static void applySpan(String text, int start, int end, Spannable s, SpanFactory spanFactory) {
        if (spanFactory != null) {
            s.setSpan(spanFactory.createSpan(text), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static void removeOverlaps(ArrayList<LinkMatch> matches) {
        // Orders by start ascending and, for equal starts, by end descending, so the longer of two
        // matches at one start comes first: [2,9) sorts before [2,5).
        Collections.sort(matches, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                LinkMatch a = (LinkMatch) o1;
                LinkMatch b = (LinkMatch) o2;

                if (a.start < b.start) {
                    return -1;
                }

                if (a.start > b.start) {
                    return 1;
                }

                if (a.end < b.end) {
                    return 1;
                }

                if (a.end > b.end) {
                    return -1;
                }

                return 0;
            }
        });

        int len = matches.size();
        int i = 0;

        while (i < len - 1) {
            LinkMatch a = matches.get(i);
            LinkMatch b = matches.get(i + 1);

            // After sorting, a.start never exceeds b.start, so the pair overlaps exactly when a
            // ends past b's start. Touching ranges such as [0,5) and [5,9) do not overlap because
            // ends are exclusive.
            boolean overlap = false;

            // 检查a和b的重叠或覆盖
            if (a.start <= b.start && a.end > b.start) {
                overlap = true;
            }

            if (overlap) {
                int remove = -1;

                // A contained match is dropped; otherwise the shorter one goes. For a=[0,5) and
                // b=[3,12), b is longer (9 against 5), so a at index i is removed. Equal lengths
                // remove nothing and both stay.
                if (b.end <= a.end) { // 覆盖
                    remove = i + 1;
                } else if ((a.end - a.start) > (b.end - b.start)) {
                    remove = i + 1;
                } else if ((a.end - a.start) < (b.end - b.start)) {
                    remove = i;
                }

                if (remove != -1) {
                    matches.remove(remove);
                    len--;
                    // The index is not advanced, so the survivor is compared with its new
                    // neighbour, while len follows the shrinking list.
                    continue;
                }
            }

            i++;
        }

    }

    /**
     * One match, with start and end as Matcher offsets (end exclusive) and text as group 0.
     */
    static class LinkMatch {
        int start;
        int end;
        String text;
    }

    public interface SpanFactory {
        ClickableSpan createSpan(String url);
    }

}
