/*
 * Searches a view tree depth-first, in child order, for the first view that is an instance of a
 * given class and returns it cast, or null. The public entry checks the root itself, and the
 * private recursion walks ViewGroup children, carrying a depth counter that the limit is checked
 * against.
 */
package com.selberix.library.util;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

public class ViewFinder {

    /**
     * Depth-first search
     *
     * @param limitDepth 小于等于0表示无限递归
     */
    @Nullable
    public static <T extends View> T findViewByType(View view, Class<T> classType, int limitDepth) {
        if (classType.isInstance(view)) {
            return classType.cast(view);
        } else {
            return findViewByTypeDepth(view, classType, 0, limitDepth);
        }
    }

    private static <T extends View> T findViewByTypeDepth(View view, Class<T> classType, int depth, int limitDepth) {
        T find = null;
        if (classType.isInstance(view)) {
            find = classType.cast(view);
        } else if (limitDepth <= 0 || depth < limitDepth) {
            if (view instanceof ViewGroup) {
                ViewGroup container = (ViewGroup) view;
                for (int i = 0, count = container.getChildCount(); i < count; i++) {
                    View child = container.getChildAt(i);
                    find = findViewByTypeDepth(child, classType, depth + 1, limitDepth);
                    if (find != null) {
                        return find;
                    }
                }
            }
        }
        return find;
    }
}
