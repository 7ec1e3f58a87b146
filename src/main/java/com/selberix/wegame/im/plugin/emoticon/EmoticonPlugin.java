/*
 * Chat plugin that loads emoticon packages when created and, once a chat host exists, watches its
 * input field to turn typed emoticon codes into image spans. Inserted text is handed to
 * EmoticonUtils. When no code in it resolves, the emoticon spans from the insertion point onward
 * are rebuilt so they keep covering only their codes. Its panel is an EmoticonTab bound to the
 * same input field.
 */
package com.selberix.wegame.im.plugin.emoticon;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.im.chat.ChatContract;
import com.selberix.wegame.im.plugin.ChatPlugin;
import com.selberix.wegame.im.plugin.MessageItemFactory;
import com.selberix.wegame.im.plugin.PluginPanel;
import com.selberix.wegame.im.plugin.emoticon.view.EmoticonSpan;

public class EmoticonPlugin extends ChatPlugin {

    @Override
    public void onCreate() {
        super.onCreate();
        // Packages go into the shared EmoticonManager, which EmoticonUtils and EmoticonTab read
        // from.
        EmoticonManager.getInstance().loadPackages(WegameCore.getInstance().getContext());
    }

    @Override
    public void onHostReady(final ChatContract.View2 chatHost) {
        super.onHostReady(chatHost);
        final EditText inputEditText = chatHost.getEditTextView();
        inputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted at start, so pure deletions have
                // count 0 and are skipped. Only the inserted substring is scanned, and
                // replaceEmoticonsInEditText shifts its match offsets by start.
                if (count > 0) {
                    String sequence = s.toString();
                    String subSequence = sequence.substring(start, start + count);
                    int totalLength = sequence.length();
                    boolean shouldDoWork = EmoticonUtils.replaceEmoticonsInEditText(inputEditText, start, totalLength, subSequence);
                    if (!shouldDoWork) {
                        reattachSpans(inputEditText.getText(), start, count, totalLength);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            // re-creates the emoticon spans after the inserted text so they are laid out again
            private void reattachSpans(Editable editable, int start, int count, int end) {
                // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at a span's start joins the span.
                // Example: a span over [smile] at 0..7 covers 0..9 after ab is typed at 0; its
                // start equals start, so it moves to 0+2 and the new span covers 2..9 again. Spans
                // starting elsewhere keep their bounds and are only replaced.
                DynamicDrawableSpan[] spans = editable.getSpans(start, end, EmoticonSpan.class);
                if (null != spans) {
                    for (int i = 0; i < spans.length; i++) {
                        DynamicDrawableSpan span = spans[i];
                        int spanStart = editable.getSpanStart(span);
                        if (spanStart == start) {
                            spanStart += count;
                        }
                        int spanEnd = editable.getSpanEnd(span);
                        // Skips spans no longer in the text, whose start is -1, and spans left
                        // empty.
                        if (spanStart >= 0 && spanEnd > spanStart) {
                            DynamicDrawableSpan newSpan = copySpan(span);
                            // The old span is removed before the copy is set, so each code ends up
                            // with a single span.
                            editable.removeSpan(span);
                            editable.setSpan(newSpan, spanStart, spanEnd, Editable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }

            @NonNull
            private DynamicDrawableSpan copySpan(DynamicDrawableSpan old) {
                DynamicDrawableSpan span;
                // An EmoticonSpan is rebuilt from its code and size as a new instance; any other
                // span has its current drawable wrapped in an ImageSpan.
                if (old instanceof EmoticonSpan) {
                    EmoticonSpan emoticonSpan = (EmoticonSpan) old;
                    String url = emoticonSpan.getCode();
                    int width = emoticonSpan.getWidth();
                    int height = emoticonSpan.getHeight();
                    span = new EmoticonSpan(getContext(), url, width, height);
                } else {
                    Drawable drawable = old.getDrawable();
                    span = new ImageSpan(drawable);
                }
                return span;
            }
        });
    }

    @Override
    public MessageItemFactory createItemFactory(int chatType) {
        // Emoticons add no message item types, so no factory is given.
        return null;
    }

    @Override
    public boolean supportsType(int chatType) {
        return true;
    }

    @Override
    public PluginPanel createPanel(int chatType) {
        // The input field stays null if the panel is created before a chat host is attached.
        EditText inputEditText = null;
        ChatContract.View2 host = getChatHost();
        if (host != null) {
            inputEditText = host.getEditTextView();
        }
        return new EmoticonTab(this, inputEditText);
    }
}
