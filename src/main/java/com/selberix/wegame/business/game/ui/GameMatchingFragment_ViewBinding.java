package com.selberix.wegame.business.game.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.a;
import butterknife.internal.d;

import cn.elravo.svg.view.SVGImageView;

import com.selberix.uikit.lottie.adapter.WGLottieAnimationView;
import com.selberix.wegame.R;

/**
 * Binds the fragment's view fields and the close button's click handler in the constructor. a()
 * undoes all of it, and only once.
 */
public class GameMatchingFragment_ViewBinding implements Unbinder {
    private GameMatchingFragment target;

    @UiThread
    public GameMatchingFragment_ViewBinding(GameMatchingFragment target, View source) {
        this.target = target;

        target.imageViewAvatarMe = d.b(source, R.id.iv_me_avatar, "field 'imageViewAvatarMe'", ImageView.class);
        target.imageViewVS = d.b(source, R.id.iv_vs, "field 'imageViewVS'", WGLottieAnimationView.class);
        target.imageViewAvatarMatched = d.b(source, R.id.iv_matched_avatar, "field 'imageViewAvatarMatched'", ImageView.class);
        target.textViewMatchedNickName = d.b(source, R.id.tv_matched_nickname, "field 'textViewMatchedNickName'", TextView.class);
        target.textViewMatchedAge = d.b(source, R.id.tv_matched_age, "field 'textViewMatchedAge'", TextView.class);
        target.textViewMatchedCity = d.b(source, R.id.tv_matched_city, "field 'textViewMatchedCity'", TextView.class);
        target.textViewMatchedStar = d.b(source, R.id.tv_matched_star, "field 'textViewMatchedStar'", TextView.class);
        target.imageViewMatchedGender = d.b(source, R.id.tv_matched_gender, "field 'imageViewMatchedGender'", ImageView.class);
        target.imageViewBlurBg = d.b(source, R.id.iv_blur_bg, "field 'imageViewBlurBg'", ImageView.class);

        target.imageViewGenderMe = d.b(source, R.id.me_gender, "field 'imageViewGenderMe'", ImageView.class);
        target.textViewNameMe = d.b(source, R.id.me_name, "field 'textViewNameMe'", TextView.class);

        // The close button's view is kept in btnCloseView so that a() can later detach the click
        // listener set here.
        View view = d.a(source, R.id.close_btn, "field 'btnClose' and method 'OnClick'");
        target.btnClose = d.c(view, R.id.close_btn, "field 'btnClose'", SVGImageView.class);
        btnCloseView = view;
        view.setOnClickListener(new a() {
            @Override
            public void a(View clicked) {
                // Clicks on the close button are passed to the fragment's OnClick along with the
                // clicked view.
                target.OnClick(clicked);
            }
        });
        target.tvMatchStatus = d.b(source, R.id.tv_match_status, "field 'tvMatchStatus'", TextView.class);
        target.llTagsTemps = d.b(source, R.id.ll_tags_temps, "field 'llTagsTemps'", LinearLayout.class);
        target.llTags = d.b(source, R.id.ll_tags, "field 'llTags'", LinearLayout.class);

        target.llMatchedContainer = d.a(source, R.id.ll_matched_container, "field 'llMatchedContainer'");
        target.llMeContainer = d.a(source, R.id.ll_me_container, "field 'llMeContainer'");
        target.ltMatching = d.b(source, R.id.lottie_loading, "field 'ltMatching'", WGLottieAnimationView.class);

        target.tvMeGameProgress = d.b(source, R.id.tv_me_game_progress, "field 'tvMeGameProgress'", TextView.class);
        target.tvMatchedGameProgress = d.b(source, R.id.tv_matched_game_progress, "field 'tvMatchedGameProgress'", TextView.class);
        target.llMatchedAvatarContainer = d.a(source, R.id.ll_matched_avatar_container, "field 'llMatchedAvatarContainer'");
        target.toolBar = d.a(source, R.id.toolbar, "field 'toolBar'");
    }

    @Override
    @CallSuper
    public void a() {
        GameMatchingFragment target = this.target;
        // A second call throws, because target is cleared on the first call before any field is
        // nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here. A field added there needs a matching
        // line here.
        target.imageViewAvatarMe = null;
        target.imageViewVS = null;
        target.imageViewAvatarMatched = null;
        target.textViewMatchedNickName = null;
        target.textViewMatchedAge = null;
        target.textViewMatchedCity = null;
        target.textViewMatchedStar = null;
        target.imageViewMatchedGender = null;
        target.imageViewBlurBg = null;
        target.imageViewGenderMe = null;
        target.textViewNameMe = null;
        target.btnClose = null;
        target.tvMatchStatus = null;
        target.llTagsTemps = null;
        target.llTags = null;

        target.llMatchedContainer = null;
        target.llMeContainer = null;
        target.ltMatching = null;

        target.tvMeGameProgress = null;
        target.tvMatchedGameProgress = null;
        target.llMatchedAvatarContainer = null;
        target.toolBar = null;

        // The listener is removed and btnCloseView is dropped last, so the binder holds no views
        // after unbinding.
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
    }

    private View btnCloseView;
}
