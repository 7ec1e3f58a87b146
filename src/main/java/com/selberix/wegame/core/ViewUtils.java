package com.selberix.wegame.core;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import com.selberix.library.log.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Small helpers for lists shown page by page and for the look of pickers.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Splits a list into consecutive pages of at most size items, e.g. 14 items by 8 give 8 and 6.
     */
    public static <T> List<List<T>> partitionList(List<T> list, int size) {
        List<List<T>> pages = new ArrayList<>();
        if (list != null && size > 0) {
            for (int i = 0; i < list.size(); i += size) {
                pages.add(new ArrayList<>(list.subList(i, Math.min(i + size, list.size()))));
            }
        }
        return pages;
    }

    /**
     * Gives the selection dividers of every wheel of the date picker the colour and height.
     */
    public static void setDividerColorAndHeight(Context context, DatePicker datePicker, int color, int height) {
        for (NumberPicker picker : findNumberPickers(datePicker, new ArrayList<NumberPicker>())) {
            picker.setSelectionDividerHeight(height);
            try {
                Field divider = NumberPicker.class.getDeclaredField("mSelectionDivider");
                divider.setAccessible(true);
                divider.set(picker, new ColorDrawable(color));
            } catch (Exception e) {
                Logger.warn(e);
            }
            picker.invalidate();
        }
    }

    private static List<NumberPicker> findNumberPickers(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findNumberPickers(group.getChildAt(i), found);
            }
        }
        return found;
    }
}
