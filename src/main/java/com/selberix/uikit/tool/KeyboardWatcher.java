/*
 * Reports the soft keyboard showing and hiding by checking the visible frame of an Activity's
 * decor view on every global layout. The first layout records a baseline height. Later layouts
 * compare against it, and a drop or rise of more than 200 px calls the listener with the
 * difference and moves the baseline. attach is the only way to set the listener, since setListener
 * is private, and the registered layout listener keeps the watcher reachable.
 */
package com.selberix.uikit.tool;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardWatcher {
    private View decorView;
    private int visibleHeight;
    private KeyboardListener listener;

    public KeyboardWatcher(Activity activity) {
        this.decorView = activity.getWindow().getDecorView();
        this.decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);

                int currentVisibleHeight = r.height();

                // 0 means no baseline yet, so a visible height of 0 would leave it unset.
                if (visibleHeight == 0) {
                    // 界面第一次初始化，visibleHeight==0
                    visibleHeight = currentVisibleHeight;
                } else if (visibleHeight != currentVisibleHeight) {
                    // 键盘出现或者隐藏
                    if (visibleHeight - currentVisibleHeight > 200) {
                        if (listener != null) {
                            listener.onKeyboardShown(visibleHeight - currentVisibleHeight);
                        }
                        visibleHeight = currentVisibleHeight;
                    } else if (currentVisibleHeight - visibleHeight > 200) {
                        if (listener != null) {
                            listener.onKeyboardHidden(currentVisibleHeight - visibleHeight);
                        }
                        visibleHeight = currentVisibleHeight;
                    }
                }

            }
        });
    }

    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public static void attach(Activity activity, KeyboardListener listener) {
        new KeyboardWatcher(activity).setListener(listener);
    }

    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }
}
