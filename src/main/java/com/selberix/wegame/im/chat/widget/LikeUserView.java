/*
 * Compound view that inflates a like/dislike layout and reports which button was tapped, with the
 * stored user id, to one registered listener. Every constructor goes through initView, so the
 * buttons are wired however the view is created. setUserId and setOnLikeSelectedListener only
 * store state that the click handlers read later.
 */
package com.selberix.wegame.im.chat.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selberix.wegame.im.R;

/**
 * Like user view.
 */
public class LikeUserView extends LinearLayout {
    // Data
    private long userId;

    // Listener
    private OnLikeSelectedListener listener;

    public LikeUserView(Context context) {
        super(context);
        initView(context);
    }

    public LikeUserView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LikeUserView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Only stored here; the listener receives whatever value was set last before the click, or 0
     * if it was never set.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setOnLikeSelectedListener(OnLikeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Inflating with this view as root makes btn_like and btn_dislike children that findViewById
     * can reach; getContext() is used rather than the context parameter.
     */
    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_im_like_user, this);
        findViewById(R.id.btn_like).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onLikeClicked();
            }
        });
        findViewById(R.id.btn_dislike).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onDislikeClicked();
            }
        });
    }

    /**
     * Clicks are silently dropped while no listener is set.
     */
    private void onLikeClicked() {
        if(listener != null) {
            listener.onLikeSelected(this, userId, true);
        }
    }

    private void onDislikeClicked() {
        if(listener != null) {
            listener.onLikeSelected(this, userId, false);
        }
    }

    public interface OnLikeSelectedListener {
        void onLikeSelected(LikeUserView likeUserView, long userId, boolean like);
    }
}
