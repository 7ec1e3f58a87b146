/*
 * One cell of a verification-code row: it holds one character and pushes any extra characters into
 * the cells after it. When text arrives, the watcher trims it and calls distributeText, which
 * keeps the first character, moves focus to nextEdit and recurses there with the rest; at the last
 * cell it fires the complete listener. Backspace, whether sent as a key event or as a
 * one-character delete, clears the focused cell and moves focus back to previousEdit. previousEdit
 * and nextEdit are assigned from outside, by the owning layout.
 */
package com.selberix.wegame.business.login.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.selberix.wegame.R;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginStats;

/**
 * 描述:手机验证码输入的editText（单个）
 */
public class MultiEditText extends EditText {
    private static final String TAG = "MultiEditText";

    private TextWatcher changeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text, as after a clear, is not distributed, so clearing a cell does not move
            // focus.
            if (!TextUtils.isEmpty(s)) {
                String textToDistribute = s.toString().trim();
                // 第一个输入框一次收到四位时上报
                if (previousEdit == null && textToDistribute.length() == 4) {
                    LoginStats.logStep(1, 14);
                }

                distributeText(textToDistribute);
            }
        }
    };
    public MultiEditText previousEdit;
    public MultiEditText nextEdit;
    private MultiEditLayout.OnEditCompleteListener completeListener;

    public MultiEditText(Context context) {
        super(context);
        init();
    }

    public MultiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MultiEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // The watcher is what starts distribution; distributeText detaches and reattaches it
        // around its own setText calls.
        addTextChangedListener(changeWatcher);
        // Any input that is only whitespace is rejected.
        setFilters(new InputFilter[]{new WhitespaceFilter()});
        // Select-all on focus means typing into a filled cell replaces its character instead of
        // appending; the transparent highlight keeps that selection invisible.
        setSelectAllOnFocus(true);
        setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wrapping the input method's connection routes backspace through moveToPrevious,
        // including deletes that arrive as deleteSurroundingText.
        return new BackspaceInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    private void moveToPrevious() {
        if (isFocused()) {
            // This cell is cleared first, then focus moves back; the previous cell keeps its
            // character until the user types over it.
            setText(null);
            if (previousEdit != null) {
                // The focus move is posted on the previous cell with a 20 ms delay rather than
                // done at once.
                previousEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        previousEdit.requestFocus();
                    }
                }, 20);
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.edittext_red_line);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.edittext_line);
        }
    }

    public void distributeText(String textToDistribute) {
        // Removing the watcher stops this cell's own setText from re-entering distributeText; it
        // is added back at the end.
        removeTextChangedListener(changeWatcher);

        // Text is trimmed before measuring, so " 12 " becomes "12" with length 2.
        textToDistribute = TextUtils.isEmpty(textToDistribute) ? null : textToDistribute.trim();
        int length = TextUtils.isEmpty(textToDistribute) ? 0 : textToDistribute.length();
        if (length == 0) {
            // Empty input clears this cell and ends the chain here.
            setText(null);
        } else {
            // For "5821" in cell 0 of four, cell 0 keeps "5", cell 1 receives "821" and keeps "8",
            // and so on until cell 3 keeps "1" and, having no next cell, fires the listener.
            // Characters beyond the last cell are dropped.
            setText(textToDistribute.substring(0, 1));

            textToDistribute = textToDistribute.substring(1);
            if (nextEdit != null) {
                nextEdit.requestFocus();

                // The remainder may be empty, as when one character is typed, and then the next
                // cell is cleared by the empty-input branch.
                nextEdit.distributeText(textToDistribute);

            } else {
                if (completeListener != null) {
                    completeListener.onEditComplete(null);
                }
            }
        }

        addTextChangedListener(changeWatcher);
    }

    public void setOnEditCompleteListener(MultiEditLayout.OnEditCompleteListener listener) {
        completeListener = listener;
    }

    private class BackspaceInputConnection extends InputConnectionWrapper {

        public BackspaceInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                // Only ACTION_DOWN triggers the move, so each press acts once; the event is still
                // passed on to the wrapped connection.
                moveToPrevious();
            }
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // A one-character backward delete is turned into a DEL down and up pair so it follows
            // the same sendKeyEvent path; other delete sizes pass through unchanged.
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) &&
                        sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    private class WhitespaceFilter implements InputFilter {

        public WhitespaceFilter() {
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // The trimmed copy only decides whether to block; non-blank input is passed through as
            // typed, including inner spaces.
            CharSequence text = source.toString().trim();
            if (TextUtils.isEmpty(text)) {
                return "";
            } else {
                return source;
            }
        }
    }
}
