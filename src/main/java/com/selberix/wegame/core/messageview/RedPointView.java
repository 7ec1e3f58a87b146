package com.selberix.wegame.core.messageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A red dot shown while its message source reports unread messages. The source is told when the
 * dot is attached to a window and when it is detached, so it watches only while the dot is shown.
 */
public class RedPointView extends View {

    /**
     * The unread-message source of a red dot.
     */
    public interface MessageNotify {

        void onAttach();

        void onDetach();
    }

    private MessageNotify messageNotify;

    public RedPointView(Context context) {
        super(context);
    }

    public RedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the source; one set while the dot is attached starts watching at once.
     */
    public void setMessageNotify(MessageNotify notify) {
        if (messageNotify != null && isAttachedToWindow()) {
            messageNotify.onDetach();
        }
        messageNotify = notify;
        if (messageNotify != null && isAttachedToWindow()) {
            messageNotify.onAttach();
        }
    }

    public void setUnreadCount(int count) {
        setVisibility(count > 0 ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (messageNotify != null) {
            messageNotify.onAttach();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (messageNotify != null) {
            messageNotify.onDetach();
        }
        super.onDetachedFromWindow();
    }
}
