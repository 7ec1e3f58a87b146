/*
 * Shows a bottom sheet of tappable text rows built from a list of items. ListDialogBuilder
 * collects the items, the cancelable flag and a dismiss listener; create turns them into one
 * Dialog holding a white vertical list. A row tap calls that item's listener first and then closes
 * the sheet. Every close, whether by tap, back key or outside touch, reaches the dismiss listener.
 */
package com.selberix.uikit.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selberix.uikit.tool.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of choices at the bottom of the screen: a tap tells the item's listener, then the sheet
 * closes and tells the dismiss listener.
 */
public class ListDialog {

    public interface ItemClickListener {
        void onItemClick(ListDialog dialog, ListItem item);
    }

    public interface DismissListener {
        void onDismiss(ListDialog dialog);
    }

    public static class ListItem {
        public final int id;
        public final String text;
        /**
         * The listener may be null. A tap on that row then just closes the sheet.
         */
        final ItemClickListener listener;

        public ListItem(int id, String text, ItemClickListener listener) {
            this.id = id;
            this.text = text;
            this.listener = listener;
        }
    }

    public static class ListDialogBuilder {
        private final Context context;
        private final List<ListItem> items = new ArrayList<>();
        /**
         * Defaults to true, so both the back key and a touch outside close the sheet.
         */
        private boolean cancelable = true;
        private DismissListener dismissListener;

        public ListDialogBuilder(Context context) {
            this.context = context;
        }

        public ListDialogBuilder addListItem(ListItem item) {
            items.add(item);
            return this;
        }

        public ListDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ListDialogBuilder setDismissListener(DismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public ListDialog create() {
            // The builder's items are read when the ListDialog is constructed. Items added
            // afterwards do not appear in a dialog that already exists.
            return new ListDialog(this);
        }
    }

    private final Dialog dialog;

    private ListDialog(ListDialogBuilder builder) {
        Context context = builder.context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(builder.cancelable);
        // One flag controls both back-key cancel and outside-touch cancel.
        dialog.setCanceledOnTouchOutside(builder.cancelable);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int padding = UiUtils.dpToPxRounded(context, 16);
        for (final ListItem item : builder.items) {
            TextView row = new TextView(context);
            row.setText(item.text);
            row.setTextColor(Color.BLACK);
            row.setTextSize(16);
            row.setGravity(Gravity.CENTER);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.listener != null) {
                        item.listener.onItemClick(ListDialog.this, item);
                    }
                    // Closing after the item listener means the listener runs while the sheet is
                    // still showing. The dismiss listener then fires after it.
                    dismiss();
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(list);
        final DismissListener dismissListener = builder.dismissListener;
        if (dismissListener != null) {
            // Dialog calls this on every close, including cancel. A caller therefore hears about a
            // close even when no item was picked.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    dismissListener.onDismiss(ListDialog.this);
                }
            });
        }
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background drops the default dialog frame, so only the white
            // list shows. Bottom gravity with full width makes it span the screen at the bottom.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // The isShowing check makes a second call, for example from a repeated tap, do nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
