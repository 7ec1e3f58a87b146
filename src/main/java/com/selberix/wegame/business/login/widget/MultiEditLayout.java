/*
 * Builds a row of single-character MultiEditText cells for a verification code and reads them back
 * as one string. setupEdits inflates count cells, links each to its neighbours through
 * previousEdit and nextEdit, and hooks the last cell so that filling it reports the joined text to
 * the caller. The focus, read and clear methods all use the array that setupEdits creates, and the
 * focus methods index cell 0, so they need at least one cell.
 */
package com.selberix.wegame.business.login.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.brivovia.genericframework.tools.ViewIdGenerator;

import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.R;

/**
 * 描述:输入仿制手机验证码
 */
public class MultiEditLayout extends LinearLayout {

    /**
     * Kept for inflating cells and showing the keyboard.
     */
    private Context context;
    private MultiEditText[] editTexts;

    public interface OnEditCompleteListener {
        public void onEditComplete(String editText);
    }

    public MultiEditLayout(Context context) {
        super(context);
        setContext(context);
    }

    public MultiEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public MultiEditLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContext(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MultiEditLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    public void focusAndShowKeyboard() {
        editTexts[0].requestFocus();
        UiUtils.showKeyboard(context, editTexts[0]);
    }

    /**
     * 初始化editText
     */
    public void setupEdits(int count, final OnEditCompleteListener listener) {
        // Rebuilds from scratch on each call, dropping the old cells. With count 0 the array is
        // empty and nothing else is set up.
        editTexts = new MultiEditText[count];
        removeAllViews();
        if (count != 0) {
            for (int i = 0; i < count; i++) {
                // Inflated with attachToRoot false and added by hand, so each cell gets a freshly
                // generated id before it is placed and ids stay distinct across cells.
                MultiEditText itemEdit = (MultiEditText) LayoutInflater.from(context).inflate(R.layout.login_input_edit_item, this, false);
                itemEdit.setId(ViewIdGenerator.generateViewId());
                addView(itemEdit);
                editTexts[i] = itemEdit;
            }
            int startIndex = -1;
            int endIndex = -1;
            for (int i = 0; i < count; i++) {
                // -1 marks a missing neighbour. For count 4, cell 0 gets previous null and next
                // cell 1, and cell 3 gets previous cell 2 and next null.
                startIndex = (i == 0) ? -1 : (i - 1);
                endIndex = (i == count - 1) ? -1 : (i + 1);
                editTexts[i].previousEdit = (startIndex == -1) ? null : editTexts[startIndex];
                editTexts[i].nextEdit = (endIndex == -1) ? null : editTexts[endIndex];
            }
            editTexts[0].requestFocus();
            // Only the last cell gets a complete listener. It ignores the argument it receives and
            // joins the trimmed text of every cell, so cells "1", "2", "3", "4" give "1234".
            editTexts[count - 1].setOnEditCompleteListener(new OnEditCompleteListener() {
                @Override
                public void onEditComplete(String editText) {
                    StringBuilder sb = new StringBuilder();
                    for (MultiEditText editText1 : editTexts) {
                        sb.append(editText1.getText().toString().trim());
                    }
                    listener.onEditComplete(sb.toString());
                }
            });
        }
    }

    /**
     * 设置焦点
     */
    public void focusFirstEdit() {
        editTexts[0].requestFocus();
    }

    /**
     * 获取电话code码
     */
    public String getPhoneCode() {
        // Empty cells add nothing, so a partly filled code returns a shorter string.
        StringBuilder sb = new StringBuilder();
        for (MultiEditText editText1 : editTexts) {
            sb.append(editText1.getText().toString().trim());
        }
        return sb.toString();
    }

    public void clearAll() {
        for (MultiEditText editText : editTexts) {
            editText.setText("");
        }
    }
}
