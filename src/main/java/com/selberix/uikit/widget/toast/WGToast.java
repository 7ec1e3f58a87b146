package com.selberix.uikit.widget.toast;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selberix.uikit.base.DrawableHelper;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.uikit.widget.toast.display.ApplicationHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import com.selberix.wegame.core.R;

/**
 * Toast built on its own content view. show() only builds window parameters and enqueues, so
 * toasts appear one at a time in the order they were enqueued.
 */
public class WGToast {
    public enum Animations {
        FADE, // 渐隐渐出
        FLYIN, // 飞入飞出
        SCALE, // 伸缩
        POPUP // 弹出
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ToastType {}

    public interface OnToastDismissListener {
        void onDismiss(View toastRootView);
    }

    public interface OnToastActionListener {

        /**
         * 子类实现的方法，处理自定义事件
         *
         * @param rootView 显示的内容
         */
        void onAction(View rootView, Parcelable content);
    }

    /**
     * Bounds in milliseconds that setDuration clamps every duration into.
     */
    private static final int MIN_DURATION = 2000;
    private static final int MAX_DURATION = 3500;

    // The view to show
    private View contentView;
    private WindowManager windowManager;
    // Layout parameters for window
    private LayoutParams layoutParams;
    // Where to position the window.
    private int gravity;
    // X-offset to apply to the Toast's position
    private int offsetX;
    // Y-offset to apply to the Toast's position
    private int offsetY;
    // How long to display the view in milliseconds
    private int duration;
    // The style of animation
    private int windowAnimations;
    private OnToastDismissListener dismissListener;
    // Toast click listener
    private OnClickListener clickListener;

    private Context context;

    /**
     * An untagged toast keeps the empty tag. removeByTags ignores empty tags, so such a toast is
     * never removed by cancel().
     */
    private String tag = "";

    /**
     * Creates a toast bound to the given context, placed at the bottom center with the fade animation.
     *
     * @param context Context
     */
    public WGToast(@NonNull Context context) {
        // Defaults: Y offset from a dimension resource, bottom centre gravity, 2000 ms, fade
        // animation.
        this.context = context;
        offsetY = context.getResources().getDimensionPixelSize(R.dimen.toast_y_offset);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        duration = MIN_DURATION;
        setAnimation(Animations.FADE);
    }

    public Context getContext() {
        return context;
    }

    public void show() {
        // Parameters are rebuilt on every call, so listener, gravity, offsets and animation must
        // be set before show().
        layoutParams = new LayoutParams();
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        // Without a click listener the window is not touchable and touches pass through. With one
        // it takes touches but stays unfocusable.
        if (clickListener == null) {
            layoutParams.flags = LayoutParams.FLAG_NOT_TOUCHABLE
                    | LayoutParams.FLAG_NOT_FOCUSABLE
                    | LayoutParams.FLAG_KEEP_SCREEN_ON;
        } else {
            layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                    | LayoutParams.FLAG_KEEP_SCREEN_ON;
        }
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = windowAnimations;
        layoutParams.type = LayoutParams.TYPE_TOAST;
        layoutParams.gravity = gravity;
        layoutParams.x = offsetX;
        layoutParams.y = offsetY;
        layoutParams.format = PixelFormat.RGBA_8888;
        ToastQueueHandler.getInstance().enqueue(this);
    }

    /**
     * Update the text in a Toast that was previously created using one of the makeText() methods.
     *
     * @param s The new text for the Toast.
     */
    public void setMessage(CharSequence s) {
        // Needs a content view containing android.R.id.message, as the makeText and makeIconText
        // layouts do. It also makes a hidden text view visible.
        if (contentView == null) {
            throw new RuntimeException(
                    "This Toast was not created with Toast.makeText()");
        }
        TextView tv = (TextView) contentView.findViewById(android.R.id.message);
        if (tv == null) {
            throw new RuntimeException(
                    "This Toast was not created with Toast.makeText()");
        }
        tv.setVisibility(View.VISIBLE);
        tv.setText(s);
    }

    /**
     * Update the text in a Toast that was previously created using one of the makeText() methods.
     *
     * @param resId The new text for the Toast.
     */
    public void setMessage(@StringRes int resId) {
        setMessage(context.getText(resId));
    }

    public void setIcon(int iconRes) {
        if (contentView == null) {
            throw new RuntimeException(
                    "This Toast was not created with Toast.makeText()");
        }
        // Needs a content view containing android.R.id.icon, otherwise it throws like setMessage.
        ImageView iv = (ImageView) contentView.findViewById(android.R.id.icon);
        if (iv == null) {
            throw new RuntimeException(
                    "This Toast was not created with Toast.makeText()");
        }
        iv.setVisibility(View.VISIBLE);
        iv.setImageDrawable(DrawableHelper.loadDrawable(getContext(), iconRes));
    }

    /**
     * Change the Toast's duration in milliseconds.
     *
     * @param duration The new time limit.
     */
    public void setDuration(int duration) {
        // The LENGTH_LONG check runs first, so 1 maps to 3500 even though it is below the minimum.
        // For example, 5000 becomes 3500, 0 or 100 becomes 2000, and 2500 is kept.
        if (duration == Toast.LENGTH_LONG || duration > MAX_DURATION) {
            this.duration = MAX_DURATION;
        } else if (duration == Toast.LENGTH_SHORT || duration < MIN_DURATION) {
            this.duration = MIN_DURATION;
        } else {
            this.duration = duration;
        }
    }

    public void setGravityWithOffset(int gravity, int offsetX, int offsetY) {
        this.gravity = gravity;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Also resets both offsets to 0, dropping the default Y offset set by the constructor.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        this.offsetX = 0;
        this.offsetY = 0;
    }

    public int getGravity() {
        return gravity;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    /**
     * Maps to platform animation styles. FADE, and any other value including null, uses
     * Animation_Toast.
     */
    public void setAnimation(Animations animations) {
        if (animations == Animations.FLYIN) {
            windowAnimations = android.R.style.Animation_Translucent;
        } else if (animations == Animations.SCALE) {
            windowAnimations = android.R.style.Animation_Dialog;
        } else if (animations == Animations.POPUP) {
            windowAnimations = android.R.style.Animation_InputMethod;
        } else {
            windowAnimations = android.R.style.Animation_Toast;
        }
    }

    public void setDismissListener(OnToastDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * No effect when no content view is set.
     */
    public void setBackgroundRes(@DrawableRes int bgResId) {
        if (contentView != null) {
            contentView.setBackgroundResource(bgResId);
        }
    }

    public void setTag(@NonNull String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    /**
     * The content view must already be set. Call this before show() so the window is made
     * touchable.
     */
    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        contentView.setOnClickListener(this.clickListener);
    }

    public int getDuration() {
        return duration;
    }

    public OnToastDismissListener getDismissListener() {
        return dismissListener;
    }

    /**
     * @param contentView 视图
     *                    <p/>
     *                    Set the view to be displayed.
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * @return View Return the view of content.
     */
    @Nullable
    public View getContentView() {
        return contentView;
    }

    /**
     * @return WindowManager Return the WindowManager.
     */
    public WindowManager getWindowManager() {
        return windowManager;
    }

    /**
     * @return LayoutParams Return the LayoutParams.
     */
    public LayoutParams getLayoutParams() {
        return layoutParams;
    }

    /**
     * 是否显示
     *
     * @return boolean
     */
    public boolean isShowing() {
        // False when there is no content view. Otherwise true only while the view is attached and
        // visible.
        return contentView != null && contentView.isShown();
    }

    /**
     * Close the showing toast instantly.
     */
    public void dismiss() {
        // Only a toast still in the queue is hidden. Its dismiss listener is then notified, and
        // the next toast follows after 500 ms.
        ToastQueueHandler.getInstance().dismissToast(this);
    }

    /**
     * Make a standard toast that just contains a text view.
     *
     * @param context  The context to use.  Usually your {@link android.app.Application}
     *                 or {@link android.app.Activity} object.
     * @param text     The text to show.  Can be formatted text.
     * @param duration How long to display the message.  Either
     *                 {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
     * @return WGToast
     */
    public static
    WGToast makeText(@NonNull Context context, CharSequence text, int duration) {
        WGToast result = new WGToast(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout must hold android.R.id.message, which setMessage below looks up.
        result.contentView = inflater.inflate(R.layout.toast_animation, null);
        result.setMessage(text);
        result.setDuration(duration);
        return result;
    }

    /**
     * Make a standard toast that just contains a text view.
     *
     * @param context  The context to use.  Usually your {@link android.app.Application}
     *                 or {@link android.app.Activity} object.
     * @param resId    The resource id of the string resource to use.  Can be formatted text.
     * @param duration How long to display the message.  Either {@link Toast#LENGTH_SHORT} or
     *                 {@link Toast#LENGTH_LONG}
     * @return WGToast
     * @throws Resources.NotFoundException if the resource can't be found.
     */
    public static
    WGToast makeText(Context context, @StringRes int resId, int duration)
            throws Resources.NotFoundException {
        return makeText(context, context.getResources().getText(resId), duration);
    }

    /**
     * Make a standard toast that just contains a text view.
     *
     * @param text 文本
     * @return 实例
     */
    public static WGToast makeText(Context context, CharSequence text) {
        // Short form, which yields a 2000 ms toast.
        return makeText(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * @param text 文本
     */

    public static void show(CharSequence text) {
        // Uses the application found by ApplicationHolder, which must not be null.
        makeText(ApplicationHolder.getApplication(), text,
                Toast.LENGTH_SHORT).show();
    }

    public static WGToast makeText(Context context, @StringRes int resId)
            throws Resources.NotFoundException {
        return makeText(context, context.getResources().getText(resId), Toast.LENGTH_SHORT);
    }

    /**
     * @param resId 文本资源 ID
     * @throws Resources.NotFoundException .
     */
    public static void show(@StringRes int resId)
            throws Resources.NotFoundException {
        Context context = ApplicationHolder.getApplication();
        makeText(context, context.getResources()
                .getText(resId), Toast.LENGTH_SHORT).show();
    }

    /**
     * Make a toast that contains an icon and a text view.
     *
     * @param context  The context to use.  Usually your {@link android.app.Application}
     *                 or {@link android.app.Activity} object.
     * @param iconRes  The resource id of the icon drawable resource to use.
     * @param text     The text to show.  Can be formatted text.
     * @param duration How long to display the message.  Either {@link Toast#LENGTH_SHORT} or
     *                 {@link Toast#LENGTH_LONG}
     * @return WGToast
     */
    public static WGToast makeIconText(@NonNull Context context, int iconRes,
                                       CharSequence text, int duration) {
        WGToast result = new WGToast(context);
        // Centred with a vertical offset of -20dp, rounded to whole pixels.
        result.setGravityWithOffset(Gravity.CENTER, 0,
                -UiUtils.dpToPxRounded(context, 20.0F));
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        result.contentView = inflater.inflate(R.layout.toast_icon_animation, null);
        // The icon layout must hold both android.R.id.icon and android.R.id.message.
        result.setIcon(iconRes);
        result.setMessage(text);
        result.setDuration(duration);
        return result;
    }

    /**
     * Make a toast that contains an icon and a text view.
     *
     * @param context  The context to use.  Usually your {@link android.app.Application}
     *                 or {@link android.app.Activity} object.
     * @param iconRes  The resource id of the icon drawable resource to use.
     * @param resId    The resource id of the string resource to use.  Can be formatted text.
     * @param duration How long to display the message.  Either {@link Toast#LENGTH_SHORT} or
     *                 {@link Toast#LENGTH_LONG}
     * @return WGToast
     * @throws Resources.NotFoundException if the resource can't be found.
     */
    public static WGToast makeIconText(Context context, int iconRes,
                                       @StringRes int resId, int duration) throws Resources.NotFoundException {
        return makeIconText(context, iconRes, context.getResources().getText(resId), duration);
    }
}
