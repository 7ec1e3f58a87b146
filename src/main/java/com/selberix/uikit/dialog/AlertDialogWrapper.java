/*
 * Wraps an appcompat AlertDialog and its builder. Builder passes each setting to the platform
 * builder, and also records the title, message, message gravity and the three button texts and
 * listeners. buildCustomLayout uses those records to clear the stock parts and fill its own layout
 * instead, while build() keeps the stock layout. The wrapper forwards calls to the dialog and
 * keeps an ordered list of dismiss listeners. It can also restyle the window to full width,
 * content height and centred after each show.
 */
package com.selberix.uikit.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.annotation.FloatRange;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selberix.uikit.tool.UiUtils;

import java.util.ArrayList;
import java.util.List;
import com.selberix.wegame.core.R;

public class AlertDialogWrapper {

	public static class Builder {

		private final AlertDialog.Builder builder;

		public Builder(Context context) {
			builder = new AlertDialog.Builder(context);
		}

		public Context getContext() {
			return builder.getContext();
		}

		/**
		 * Recorded for buildCustomLayout. Resource ids are turned into text at once using the
		 * builder context's resources.
		 */
		private CharSequence title;
		public Builder setTitle(int titleId) {
			builder.setTitle(titleId);
			title = getContext().getResources().getString(titleId);
			return this;
		}

		public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            this.title = title;
            return this;
        }

		public Builder setCustomTitle(View customTitleView) {
			builder.setCustomTitle(customTitleView);
			return this;
		}

		private CharSequence message;

		/**
		 * Only buildCustomLayout applies this gravity, and build() ignores it. It defaults to
		 * horizontally centred.
		 */
		private int messageGravity = Gravity.CENTER_HORIZONTAL;
		public Builder setMessage(int messageId) {
			builder.setMessage(messageId);
			message = getContext().getResources().getString(messageId);
			return this;
		}

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            this.message = message;
            return this;
        }

        /**
         * Sets the message and also the gravity that only the custom layout uses.
         */
        public Builder setMessageWithGravity(int messageId, int gravity) {
            builder.setMessage(messageId);
            message = getContext().getResources().getString(messageId);
            this.messageGravity = gravity;
            return this;
        }

        public Builder setMessageWithGravity(CharSequence message, int gravity) {
            builder.setMessage(message);
            this.message = message;
            this.messageGravity = gravity;
            return this;
        }

		public Builder setIconRes(int iconRes) {
			builder.setIcon(iconRes);
			return this;
		}

		public Builder setIcon(Drawable icon) {
			builder.setIcon(icon);
			return this;
		}

		/**
		 * Button texts and listeners are recorded so buildCustomLayout can wire its own button
		 * views. Each setter replaces the previous value.
		 */
		private CharSequence positiveText;
		private DialogInterface.OnClickListener positiveListener;
		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			builder.setPositiveButton(textId, listener);
			positiveText = getContext().getResources().getString(textId);
			positiveListener = listener;
			return this;
		}

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

		private CharSequence negativeText;
		private DialogInterface.OnClickListener negativeListener;
		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			builder.setNegativeButton(textId, listener);
			negativeText = getContext().getResources().getString(textId);
			this.negativeListener = listener;
			return this;
		}

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

		public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
			builder.setNeutralButton(textId, listener);
			neutralText = getContext().getResources().getString(textId);
			this.neutralListener = listener;
			return this;
		}
		private CharSequence neutralText;
		private DialogInterface.OnClickListener neutralListener;
        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNeutralButton(text, listener);
            this.neutralText = text;
            this.neutralListener = listener;
            return this;
        }

		public Builder setCancelable(boolean cancelable) {
			builder.setCancelable(cancelable);
			return this;
		}

		public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
			builder.setOnCancelListener(onCancelListener);
			return this;
		}

		public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
			builder.setOnDismissListener(onDismissListener);
			return this;
		}

		public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
			builder.setOnKeyListener(onKeyListener);
			return this;
		}

		public Builder setItems(int itemsId, DialogInterface.OnClickListener listener) {
			builder.setItems(itemsId, listener);
			return this;
		}

		public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
			builder.setItems(items, listener);
			return this;
		}

		public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
			builder.setAdapter(adapter, listener);
			return this;
		}

		public Builder setCursor(Cursor cursor, DialogInterface.OnClickListener listener, String labelColumn) {
			builder.setCursor(cursor, listener, labelColumn);
			return this;
		}

		public Builder setMultiChoiceItems(int itemsId, boolean[] checkedItems, final DialogInterface.OnMultiChoiceClickListener listener) {
			builder.setMultiChoiceItems(itemsId, checkedItems, listener);
			return this;
		}

		public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, final DialogInterface.OnMultiChoiceClickListener listener) {
			builder.setMultiChoiceItems(items, checkedItems, listener);
			return this;
		}

		public Builder setMultiChoiceItems(Cursor cursor, String isCheckedColumn, String labelColumn, final DialogInterface.OnMultiChoiceClickListener listener) {
			builder.setMultiChoiceItems(cursor, isCheckedColumn, labelColumn, listener);
			return this;
		}

		public Builder setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
			builder.setSingleChoiceItems(itemsId, checkedItem, listener);
			return this;
		}

		public Builder setSingleChoiceItems(Cursor cursor, int checkedItem, String labelColumn, DialogInterface.OnClickListener listener) {
			builder.setSingleChoiceItems(cursor, checkedItem, labelColumn, listener);
			return this;
		}

		public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
			builder.setSingleChoiceItems(items, checkedItem, listener);
			return this;
		}

		public Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener) {
			builder.setSingleChoiceItems(adapter, checkedItem, listener);
			return this;
		}

		public Builder setOnItemSelectedListener(final AdapterView.OnItemSelectedListener listener) {
			builder.setOnItemSelectedListener(listener);
			return this;
		}

		public Builder setViewResource(int layoutResId) {
			builder.setView(layoutResId);
			return this;
		}

		public Builder setView(View view) {
			builder.setView(view);
			return this;
		}

		public Builder setViewWithPadding(View view, int viewSpacingLeft,
				int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
			builder.setView(view, viewSpacingLeft, viewSpacingTop, viewSpacingRight,
					viewSpacingBottom);
			return this;
		}

		/**
		 * Creates the dialog with the platform layout. The recorded fields and messageGravity are
		 * not read, and window styling stays off.
		 */
		public AlertDialogWrapper build() {
			AlertDialog dialog = builder.create();
			return new AlertDialogWrapper(dialog);
		}

		public AlertDialogWrapper buildCustomLayout() {
            // Clears the title, message and buttons from the platform builder so the stock layout
            // shows none of them. This also means a later build() on the same Builder shows none
            // of them.
            builder.setPositiveButton(null, null);
            builder.setNeutralButton(null, null);
            builder.setNegativeButton(null, null);
            builder.setTitle(null);
            builder.setMessage(null);

            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated without a parent. builder.setView attaches it to the dialog.
            View view = inflater.inflate(R.layout.wg_alert_dialog, null);
            builder.setView(view);

            // The dialog is created before the buttons are wired so each click handler can pass
            // this dialog to its listener.
            final AlertDialog customDialog = builder.create();

            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            TextView tv_btn_1 = (TextView) view.findViewById(R.id.tv_btn_1);
            TextView tv_btn_2 = (TextView) view.findViewById(R.id.tv_btn_2);
            TextView tv_btn_3 = (TextView) view.findViewById(R.id.tv_btn_3);

            // With a title, the content sits right under it with no top margin. Without one, the
            // content gets a 24 dp top margin in the title's place.
            if (!TextUtils.isEmpty(title)) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(title);
                ((LinearLayout.LayoutParams) tv_content.getLayoutParams()).topMargin = 0;
            } else {
                tv_title.setVisibility(View.GONE);
                int topMarginPx = UiUtils.dpToPxRounded(getContext(), 24.0F);
                ((LinearLayout.LayoutParams) tv_content.getLayoutParams()).topMargin = topMarginPx;
            }
            tv_content.setGravity(messageGravity);
            tv_content.setText(message);
            // Button 1 carries the negative action, button 2 the neutral and button 3 the
            // positive. A click only calls the recorded listener and does not dismiss the dialog,
            // so a listener must close it itself.
            if (!TextUtils.isEmpty(negativeText)) {
                tv_btn_1.setText(negativeText);
                tv_btn_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != negativeListener)
                            negativeListener.onClick(customDialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            } else {
                // Divider 1 is hidden along with the negative button.
                tv_btn_1.setVisibility(View.GONE);
                view.findViewById(R.id.v_btn_divider1).setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(neutralText)) {
                tv_btn_2.setText(neutralText);
                tv_btn_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != neutralListener)
                            neutralListener.onClick(customDialog, DialogInterface.BUTTON_NEUTRAL);
                    }
                });
            } else {
                tv_btn_2.setVisibility(View.GONE);
                view.findViewById(R.id.v_btn_divider2).setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(positiveText)) {
                tv_btn_3.setText(positiveText);
                tv_btn_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != positiveListener)
                            positiveListener.onClick(customDialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            } else {
                tv_btn_3.setVisibility(View.GONE);
                view.findViewById(R.id.v_btn_divider2).setVisibility(View.GONE);
            }
            // Window styling is switched on so every show() of this wrapper applies it.
            AlertDialogWrapper wrapper = new AlertDialogWrapper(customDialog);
            wrapper.setUseWindowStyle(true);
            return wrapper;
        }

		public AlertDialogWrapper buildAndShow() {
			AlertDialogWrapper dialog = build();
			dialog.show();
			return dialog;
		}

		/**
		 * show() already applies the window style because useWindowStyle is set. The call after it
		 * applies the same values again.
		 */
		public AlertDialogWrapper buildCustomAndShow() {
			AlertDialogWrapper dialog = buildCustomLayout();
			dialog.show();
			applyWindowStyle(dialog);
			return dialog;
		}
	}

	/**
	 * Protected, so instances come from Builder or from subclasses.
	 */
	protected AlertDialogWrapper(AlertDialog dialog) {
		this.dialog = dialog;
	}

	private AlertDialog dialog;

	public Button getButton(int whichButton) {
		return dialog.getButton(whichButton);
	}

	public ListView getListView() {
		return dialog.getListView();
	}

    public Window getWindow() {
        return dialog.getWindow();
	}

	public void setTitle(CharSequence title) {
		dialog.setTitle(title);
	}

	public void setCustomTitle(View customTitleView) {
		dialog.setCustomTitle(customTitleView);
	}

	public void setMessage(CharSequence message) {
		dialog.setMessage(message);
	}

	public void setView(View view) {
		dialog.setView(view);
	}

	public void setViewWithPadding(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
		dialog.setView(view, viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
	}

	public void setButton(int whichButton, CharSequence text, Message msg) {
		dialog.setButton(whichButton, text, msg);
	}

	public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
		dialog.setButton(whichButton, text, listener);
	}

	public void setIconRes(int resId) {
		dialog.setIcon(resId);
	}

	public void setIcon(Drawable icon) {
		dialog.setIcon(icon);
	}

	/**
	 * Does nothing when the dialog has no window.
	 */
	public void setWindowTransparent() {
        Window window = dialog.getWindow();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
	}

    public void setDimAmount(@FloatRange(from = 0.0, to = 1.0) float dimAmount) {
        Window window = dialog.getWindow();
        if (null != window) {
            window.setDimAmount(dimAmount);
        }
    }

	/**
	 * Only wrappers with useWindowStyle set are restyled, which from the shown code means those
	 * from buildCustomLayout. The style is applied on every show.
	 */
	public void show() {
		dialog.show();
		if (useWindowStyle) {
			applyWindowStyle(this);
		}
	}

	private boolean useWindowStyle;

	public void setUseWindowStyle(boolean useWindowStyle) {
		this.useWindowStyle = useWindowStyle;
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	/**
	 * Any exception from dismiss is swallowed, so the call always returns normally, even when
	 * nothing was closed.
	 */
	public void dismiss() {
		try {
            dialog.dismiss();
		} catch (Exception e) {
			// 窗口状态异常
		}
	}

	/**
	 * Listeners run in the order they were added. Each add replaces the dialog's own dismiss
	 * listener with a fresh one that walks this list. Any listener set earlier through
	 * Builder.setOnDismissListener is then no longer called.
	 */
	private List<DialogInterface.OnDismissListener> dismissListeners = new ArrayList<DialogInterface.OnDismissListener>();

	public void addDismissListener(final DialogInterface.OnDismissListener dismissListener) {
		dismissListeners.add(dismissListener);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				for (DialogInterface.OnDismissListener listener : dismissListeners) {
					listener.onDismiss(dialog);
				}
			}
		});
	}

	public void setCanceledOnTouchOutside(boolean cancelOutside) {
		dialog.setCanceledOnTouchOutside(cancelOutside);
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
		dialog.setOnCancelListener(onCancelListener);
	}

	public void cancel() {
		dialog.cancel();
	}

	/**
	 * Gives the window a transparent background, full width, the height of its content, and
	 * centred gravity. Both callers run it right after show().
	 */
	private static void applyWindowStyle(AlertDialogWrapper dialog) {
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0));
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);
		window.setGravity(Gravity.CENTER);
	}

}
