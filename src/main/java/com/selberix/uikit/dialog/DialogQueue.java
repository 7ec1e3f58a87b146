/*
 * Shows dialogs one at a time from a single process-wide list whose head is the dialog on screen.
 * A dialog added to an empty list shows at once; otherwise it waits its turn. When any queued
 * dialog is dismissed, the head is removed and the next entry is shown. insert lets a caller place
 * a dialog ahead of others that are waiting.
 */
package com.selberix.uikit.dialog;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

public class DialogQueue {

    private static DialogQueue instance;

    /**
     * Index 0 is the dialog currently showing, and the rest wait in order.
     */
    public List<AlertDialogWrapper> queue = new ArrayList<AlertDialogWrapper>();

    private DialogQueue() {}

    public static DialogQueue getInstance() {
        if (instance == null) {
            synchronized (DialogQueue.class) {
                if (instance == null) {
                    instance = new DialogQueue();
                }
            }
        }
        return instance;
    }

    public void enqueue(AlertDialogWrapper dialog) {
        // An index of -1 means append at the end.
        insert(-1, dialog);
    }

    public void insert(int index, AlertDialogWrapper dialog) {
        if (dialog != null) {
            // This removes the head rather than the dialog that was dismissed. Only the dialog at
            // index 0 should be dismissed while others wait.
            dialog.addDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog){
                    if (!queue.isEmpty()) {
                        queue.remove(0);
                        if (!queue.isEmpty()) {
                            AlertDialogWrapper next = queue.get(0);
                            if (next != null) {
                                next.show();
                            }
                        }
                    }
                }
            });
            // Example: with [A] showing, insert(0, B) becomes index 1, giving [A, B]. An index
            // above the list size makes ArrayList.add throw IndexOutOfBoundsException.
            if (queue.isEmpty()) {
                dialog.show();
            } else if (index == 0) {
                // Index 0 is the dialog already showing, so the new one goes next.
                index = 1;
            }
            if (index > -1) {
                queue.add(index, dialog);
            } else {
                queue.add(dialog);
            }
        }
    }
}
