/*
 * Builds a white vertical list with one text row per item, wraps it in a focusable PopupWindow and
 * drops that window from an anchor. Each row's click listener holds its own item and passes it,
 * with the window, to the one shared listener. The window is never dismissed here, so the listener
 * must close it.
 */
package com.selberix.uikit.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selberix.uikit.tool.UiUtils;

import java.util.List;

/**
 * A drop-down list of menu items under an anchor; a tap hands the item to the listener, which
 * closes the popup itself.
 */
public class PopupMenu {

    public interface MenuItemClickListener {
        void onItemClick(PopupWindow popupWindow, MenuItem item);
    }

    public static class MenuItem {
        public final int id;
        public final String text;

        public MenuItem(int id, String text) {
            this.id = id;
            this.text = text;
        }
    }

    private final PopupWindow popupWindow;

    public PopupMenu(Context context, List<MenuItem> items, final MenuItemClickListener listener) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // This is 12 dp rounded to pixels; rows get twice that at left and right, so they have 24
        // dp sideways and 12 dp above and below.
        int padding = UiUtils.dpToPxRounded(context, 12);
        for (final MenuItem item : items) {
            TextView row = new TextView(context);
            row.setText(item.text);
            row.setTextColor(Color.BLACK);
            row.setTextSize(15);
            row.setPadding(padding * 2, padding, padding * 2, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener the rows still take taps but do nothing.
                    if (listener != null) {
                        // The field is read at tap time, after the constructor has assigned it, so
                        // the listener gets the built window.
                        listener.onItemClick(popupWindow, item);
                    }
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Both sizes wrap the list, so the widest row sets the width; focusable true lets the
        // window take key and touch input.
        popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A tap outside the window closes the menu.
        popupWindow.setOutsideTouchable(true);
    }

    /** Shows the menu below the anchor, its right edge on the anchor's right edge. */
    public void showAtTopRight(View anchor) {
        popupWindow.showAsDropDown(anchor, 0, 0, Gravity.END);
    }
}
