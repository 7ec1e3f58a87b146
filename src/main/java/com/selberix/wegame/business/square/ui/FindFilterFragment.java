/*
 * Shows a filter panel whose only actions close the host activity: tapping the panel or the
 * confirm button both call finish(). The view comes from the base fragment, is bound with
 * ButterKnife, and the binding is released in onDestroyView. The panel fades in only under the
 * login condition checked in onCreateView.
 */
package com.selberix.wegame.business.square.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selberix.wegame.R;
import com.selberix.wegame.business.game.ui.GameMatchActivity;
import com.selberix.wegame.core.fragments.WegameSimpleFragment;

public class FindFilterFragment extends WegameSimpleFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find_filter;
    }

    @Override
    public Class getHostActivity() {
        // Reports GameMatchActivity as the host class to the base fragment.
        return GameMatchActivity.class;
    }

    @BindView(R.id.ll_pannel)
    View llPannel;

    @BindView(R.id.tv_confirm_ok)
    TextView textViewConfirmOk;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding uses the view returned by super.onCreateView, which must contain both bound ids
        // or the binding throws. The Unbinder is kept so the views can be released later.
        unbinder = ButterKnife.bind(this, view);
        // The fade-in plays only when a user is logged in and has login info. Otherwise the panel
        // appears without animation.
        if (com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper.isLoggedIn()
                && com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper.getLoginInfo() != null) {
            Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_in);
            llPannel.startAnimation(loadAnimation);
        }
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Unbinding a second time throws IllegalStateException, so the reference is nulled after
        // use and the null check skips repeat calls.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @OnClick({R.id.ll_pannel, R.id.tv_confirm_ok})
    public void OnClick(View v) {
        // Both ids close the activity the same way; any other view id is ignored.
        switch (v.getId()) {
            case R.id.ll_pannel:
                getActivity().finish();
                break;
            case R.id.tv_confirm_ok:
                getActivity().finish();
                break;
        }
    }
}
