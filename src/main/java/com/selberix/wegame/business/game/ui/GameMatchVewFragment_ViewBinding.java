/*
 * ButterKnife-style binder for GameMatchVewFragment. The constructor looks up every required view
 * in the source view and assigns it to the fragment's fields, then attaches a debounced click
 * listener on the close button that calls the fragment's OnClick. unbind reverses this by clearing
 * every field and the listener and dropping its reference to the fragment. The target field
 * doubles as the bound flag, so a binder can be unbound exactly once.
 */
package com.selberix.wegame.business.game.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.elravo.svg.view.SVGImageView;

import com.selberix.uikit.lottie.adapter.WGLottieAnimationView;
import com.selberix.wegame.R;
import com.selberix.wegame.business.game.widget.BarrageView;
import com.selberix.wegame.business.game.widget.PorterDuffXfermodeView;
import com.selberix.wegame.business.game.widget.ProgressRing;

public class GameMatchVewFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null and uses that to reject a second call.
     */
    private GameMatchVewFragment target;

    /**
     * The close button view is kept separately so unbind can detach its click listener after the
     * target's fields are cleared.
     */
    private View closeView;

    @UiThread
    public GameMatchVewFragment_ViewBinding(final GameMatchVewFragment target, View source) {
        this.target = target;

        target.imageViewAvatarMe = Utils.findRequiredViewAsType(source, R.id.iv_me_avatar, "field 'imageViewAvatarMe'", ImageView.class);
        target.ltFight = Utils.findRequiredViewAsType(source, R.id.lt_fight, "field 'ltFight'", WGLottieAnimationView.class);
        target.ltSearch = Utils.findRequiredViewAsType(source, R.id.lt_search, "field 'ltSearch'", WGLottieAnimationView.class);
        target.ltAvatarMatched = Utils.findRequiredViewAsType(source, R.id.lt_matched_avatar, "field 'ltAvatarMatched'", WGLottieAnimationView.class);
        target.imageViewAvatarMatched = Utils.findRequiredViewAsType(source, R.id.iv_matched_avatar, "field 'imageViewAvatarMatched'", ImageView.class);
        target.textViewMatchedNickName = Utils.findRequiredViewAsType(source, R.id.tv_matched_nickname, "field 'textViewMatchedNickName'", TextView.class);
        target.textViewNameMe = Utils.findRequiredViewAsType(source, R.id.tv_me_nickname, "field 'textViewNameMe'", TextView.class);
        View view;
        // The close button is found once as a plain View, then cast for the field and reused for
        // the listener, so both refer to the same instance.
        view = Utils.findRequiredView(source, R.id.close_btn, "field 'btnClose' and method 'OnClick'");
        target.btnClose = Utils.castView(view, R.id.close_btn, "field 'btnClose'", SVGImageView.class);
        closeView = view;
        // DebouncingOnClickListener ignores further clicks until the first click's re-enable runs
        // on the main thread, so rapid taps reach OnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // These five views are looked up without a type argument, so any view type is accepted for
        // them.
        target.llMatchedContainer = Utils.findRequiredView(source, R.id.ll_matched_container, "field 'llMatchedContainer'");
        target.llMeContainer = Utils.findRequiredView(source, R.id.ll_me_container, "field 'llMeContainer'");
        target.llMatchedCard = Utils.findRequiredView(source, R.id.ll_matched_card, "field 'llMatchedCard'");
        target.llMeCard = Utils.findRequiredView(source, R.id.ll_me_card, "field 'llMeCard'");
        target.toolBar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolBar'");
        target.tvMeTag1 = Utils.findRequiredViewAsType(source, R.id.tv_me_tag_1, "field 'tvMeTag1'", TextView.class);
        target.tvMeTag2 = Utils.findRequiredViewAsType(source, R.id.tv_me_tag_2, "field 'tvMeTag2'", TextView.class);
        target.tvMatchedTag1 = Utils.findRequiredViewAsType(source, R.id.tv_matched_tag_1, "field 'tvMatchedTag1'", TextView.class);
        target.tvMatchedTag2 = Utils.findRequiredViewAsType(source, R.id.tv_matched_tag_2, "field 'tvMatchedTag2'", TextView.class);
        target.mBarrageView = Utils.findRequiredViewAsType(source, R.id.barrageView, "field 'mBarrageView'", BarrageView.class);
        target.mIvMeSex = Utils.findRequiredViewAsType(source, R.id.iv_me_sex, "field 'mIvMeSex'", ImageView.class);
        target.mIvMatchedSex = Utils.findRequiredViewAsType(source, R.id.iv_matched_sex, "field 'mIvMatchedSex'", ImageView.class);
        target.mLlMeDialogue = Utils.findRequiredViewAsType(source, R.id.ll_me_dialogue, "field 'mLlMeDialogue'", LinearLayout.class);
        target.mTvMeDialogue1 = Utils.findRequiredViewAsType(source, R.id.tv_me_dialogue_1, "field 'mTvMeDialogue1'", TextView.class);
        target.mTvMeDialogue2 = Utils.findRequiredViewAsType(source, R.id.tv_me_dialogue_2, "field 'mTvMeDialogue2'", TextView.class);
        target.mLlMatchedDialogue = Utils.findRequiredViewAsType(source, R.id.ll_matched_dialogue, "field 'mLlMatchedDialogue'", LinearLayout.class);
        target.mTvMatchedDialogue1 = Utils.findRequiredViewAsType(source, R.id.tv_matched_dialogue_1, "field 'mTvMatchedDialogue1'", TextView.class);
        target.mTvMatchedDialogue2 = Utils.findRequiredViewAsType(source, R.id.tv_matched_dialogue_2, "field 'mTvMatchedDialogue2'", TextView.class);
        target.mMatchedBg = Utils.findRequiredViewAsType(source, R.id.matched_bg, "field 'mMatchedBg'", PorterDuffXfermodeView.class);
        target.mMeRingProgress = Utils.findRequiredViewAsType(source, R.id.me_progress_ring, "field 'mMeRingProgress'", ProgressRing.class);
        target.mMatchedRingProgress = Utils.findRequiredViewAsType(source, R.id.matched_progress_ring, "field 'mMatchedRingProgress'", ProgressRing.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local, checked, and cleared before the views are nulled, so a
        // second call throws IllegalStateException instead of clearing twice.
        GameMatchVewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field lets the fragment drop its view references once the view hierarchy is
        // gone; any later use of these fields in the fragment sees null.
        target.imageViewAvatarMe = null;
        target.ltFight = null;
        target.ltSearch = null;
        target.ltAvatarMatched = null;
        target.imageViewAvatarMatched = null;
        target.textViewMatchedNickName = null;
        target.textViewNameMe = null;
        target.btnClose = null;
        target.llMatchedContainer = null;
        target.llMeContainer = null;
        target.llMatchedCard = null;
        target.llMeCard = null;
        target.toolBar = null;
        target.tvMeTag1 = null;
        target.tvMeTag2 = null;
        target.tvMatchedTag1 = null;
        target.tvMatchedTag2 = null;
        target.mBarrageView = null;
        target.mIvMeSex = null;
        target.mIvMatchedSex = null;
        target.mLlMeDialogue = null;
        target.mTvMeDialogue1 = null;
        target.mTvMeDialogue2 = null;
        target.mLlMatchedDialogue = null;
        target.mTvMatchedDialogue1 = null;
        target.mTvMatchedDialogue2 = null;
        target.mMatchedBg = null;
        target.mMeRingProgress = null;
        target.mMatchedRingProgress = null;

        // The listener is removed through the kept close view because the fragment's btnClose
        // field has already been nulled above.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
