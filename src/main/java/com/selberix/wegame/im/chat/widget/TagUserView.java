/*
 * Shows a horizontal strip of tag buttons and like/dislike buttons for one user, and animates
 * children in and out through a custom LayoutTransition on an inner container. A caller sets data
 * with setData, which clears the strip, then calls showTags and optionally scheduleLikeButtons.
 * Both of these delay adding views so that earlier animations can finish first. Every click
 * becomes a callback on OnTagSelectedListener carrying the userId stored by the last setData.
 */
package com.selberix.wegame.im.chat.widget;

import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selberix.wegame.im.R;
import com.selberix.wegame.user.open.dto.UserTagDTO;

import java.util.List;

public class TagUserView extends LinearLayout {

    private List<UserTagDTO> tags;
    private LayoutInflater inflater;
    private ViewGroup container;
    private OnTagSelectedListener listener;
    private int tagMargin;
    private long userId;

    /**
     * One listener serves all tag buttons; it reads back the UserTagDTO that addTagViews stored as
     * the view's tag.
     */
    private OnClickListener tagClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            UserTagDTO tag = (UserTagDTO) v.getTag();
            notifyTagSelected(tag);
        }
    };

    public TagUserView(Context context) {
        super(context);
        init(context);
    }

    public TagUserView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagUserView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this. It inflates the layout into this view, so R.id.tag_container
     * must exist in that layout or container stays null.
     */
    private void init(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_im_tag_user, this);
        setBackgroundColor(getResources().getColor(R.color.c_bg_1));

        container = (ViewGroup) findViewById(R.id.tag_container);
        inflater = LayoutInflater.from(context);
        tagMargin = getResources().getDimensionPixelOffset(R.dimen.im_tag_margin);
        final LayoutTransition transition = new LayoutTransition();
        float translationIn = getResources().getDimension(R.dimen.im_tag_in_translation_x);
        float translationOut = getResources().getDimension(R.dimen.im_tag_out_translation_x);

        // The animators have no target; LayoutTransition applies them to each child being added. A
        // tag fades in while sliding from im_tag_in_translation_x back to its own position.
        AnimatorSet appearingAnimator = new AnimatorSet();
        appearingAnimator.playTogether(
                ObjectAnimator.ofFloat(null, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(null, "translationX", translationIn, 0f)
        );
        appearingAnimator.setDuration(transition.getDuration(LayoutTransition.APPEARING));
        appearingAnimator.setStartDelay(0);
        appearingAnimator.setInterpolator(transition.getInterpolator(LayoutTransition.APPEARING));
        // A zero start delay makes new tags begin animating as soon as they are added, rather than
        // after the transition's default delay.
        transition.setStartDelay(LayoutTransition.APPEARING, 0);
        transition.setAnimator(LayoutTransition.APPEARING, appearingAnimator);
        transition.setStagger(LayoutTransition.APPEARING, 50);

        // Mirror of the appearing set: the child fades out while sliding from rest to
        // im_tag_out_translation_x.
        AnimatorSet disappearingAnimator = new AnimatorSet();
        disappearingAnimator.playTogether(
                ObjectAnimator.ofFloat(null, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(null, "translationX", 0f, translationOut)
        );
        disappearingAnimator.setDuration(transition.getDuration(LayoutTransition.DISAPPEARING));
        disappearingAnimator.setStartDelay(0);
        disappearingAnimator.setInterpolator(transition.getInterpolator(LayoutTransition.DISAPPEARING));
        transition.setAnimator(LayoutTransition.DISAPPEARING, disappearingAnimator);
        transition.setStagger(LayoutTransition.DISAPPEARING, 50);

        container.setLayoutTransition(transition);
    }

    /**
     * Keeps the list by reference and empties the container at once; nothing new is shown until
     * showTags runs.
     */
    public void setData(long userId, List<UserTagDTO> userTags) {
        this.userId = userId;
        this.tags = userTags;
        this.container.removeAllViews();
    }

    /**
     * Waits for the parent's appearing animation before adding the like and dislike buttons; each
     * call adds another pair.
     */
    public void scheduleLikeButtons() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                addLikeButtons();
            }
        }, getParentAppearingDuration());
    }

    /**
     * Falls back to 300 ms when there is no parent or the parent has no LayoutTransition.
     */
    private long getParentAppearingDuration() {
        if (getParent() != null) {
            ViewGroup parent = (ViewGroup) getParent();
            LayoutTransition parentLt = parent.getLayoutTransition();
            if (parentLt != null) {
                return parentLt.getDuration(LayoutTransition.APPEARING);
            }
        }
        return 300;
    }

    private void addLikeButtons() {
        // Both buttons come from the same layout and differ only in icon, text and whether they
        // report isLike as true or false.
        TextView likeView = (TextView) inflater.inflate(R.layout.list_item_im_like_button, container, false);
        likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.im_icon_like, 0, 0, 0);
        likeView.setText(R.string.im_user_like);
        likeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyLike();
            }
        });
        addTagView(likeView);

        TextView dislikeView = (TextView) inflater.inflate(R.layout.list_item_im_like_button, container, false);
        dislikeView.setText(R.string.im_user_dislike);
        dislikeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.im_icon_dislike, 0, 0, 0);
        dislikeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDislike();
            }
        });
        addTagView(dislikeView);
    }

    /**
     * Show tags with appearing animation
     */
    public void showTags() {
        // An empty or missing list hides the whole strip instead of showing an empty row.
        if (tags == null || tags.isEmpty()) {
            hideTags();
            return;
        }
        setVisibility(VISIBLE);
        long delay;
        // If children are present, the old ones are hidden first and the new ones wait for their
        // disappearing animation; otherwise the wait matches the parent's appearing animation.
        // Hidden children stay in the container as GONE views, and new ones are appended after
        // them.
        if (container.getChildCount() > 0) {
            hideChildren();
            delay = container.getLayoutTransition().getDuration(LayoutTransition.DISAPPEARING);
        } else {
            delay = getParentAppearingDuration();
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Set again because a GONE posted by an earlier hideTags may have run during the
                // wait.
                setVisibility(VISIBLE);
                addTagViews();
            }
        }, delay);
    }

    private void addTagViews() {
        for (UserTagDTO tag : tags) {
            View tagView = createTagView(tag, container);
            // createTagView returns null for null entries, and those entries are skipped.
            if (tagView != null) {
                tagView.setTag(tag);
                tagView.setOnClickListener(tagClickListener);
                addTagView(tagView);
            }
        }
    }

    private void addTagView(View tagView) {
        // The cast holds because the view was inflated against container, which must be a
        // LinearLayout. The width, height and right margin from the item layout are overridden
        // here.
        LayoutParams lp = (LayoutParams) tagView.getLayoutParams();
        lp.width = LayoutParams.WRAP_CONTENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.rightMargin = tagMargin;
        container.addView(tagView);
    }

    /**
     * Hide tags with disappearing animation
     */
    public void hideTags() {
        // Visibility goes to GONE only after the disappearing duration, so the children's fade-out
        // can play first.
        hideChildren();
        long delay = container.getLayoutTransition().getDuration(LayoutTransition.DISAPPEARING);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }, delay);
    }

    private void hideChildren() {
        if (container.getChildCount() > 0) {
            for (int i = 0; i < container.getChildCount(); i++) {
                container.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    public void setOnTagSelectedListener(OnTagSelectedListener listener) {
        this.listener = listener;
    }

    private View createTagView(UserTagDTO tag, ViewGroup parent) {
        if (tag == null) {
            return null;
        }
        // The root of the item layout must be a Button for this cast.
        Button tagView = (Button) inflater.inflate(R.layout.list_item_im_tag, parent, false);
        tagView.setText(tag.name);
        return tagView;
    }

    private void notifyTagSelected(UserTagDTO tag) {
        // Clicks with no listener attached are dropped; userId is whatever the last setData
        // stored, or 0 before any call.
        if (tag != null && listener != null) {
            listener.onTagSelected(this, userId, tag);
        }
    }

    private void notifyLike() {
        if (listener != null) {
            listener.onLikeStateChanged(this, userId, true);
        }
    }

    private void notifyDislike() {
        if (listener != null) {
            listener.onLikeStateChanged(this, userId, false);
        }
    }

    public interface OnTagSelectedListener {
        /**
         * tag is non-null because notifyTagSelected filters out nulls.
         */
        void onTagSelected(TagUserView view, long userId, @NonNull UserTagDTO tag);

        void onLikeStateChanged(TagUserView view, long userId, boolean isLike);
    }

}
