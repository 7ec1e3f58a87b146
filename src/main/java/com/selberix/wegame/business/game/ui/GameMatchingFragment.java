/*
 * Fragment shell hosted by GameMatchActivity that hands the match screen to a GameMatchVewFragment
 * created in onCreate. The delegate supplies the layout id and root view. It receives
 * onViewCreated after a background image is loaded into its blur view. Each superclass start,
 * resume, pause, stop and destroy-view call is followed by a forward to the delegate. Delegated
 * calls guard against a null delegate.
 */
package com.selberix.wegame.business.game.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selberix.uikit.image.ImageHelper;
import com.selberix.wegame.R;
import com.selberix.wegame.core.fragments.WegameSimpleFragment;
import com.taobao.phenix.request.SchemeInfo;

public class GameMatchingFragment extends WegameSimpleFragment {

    private GameMatchVewFragment mMatchVewFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate is created before any view exists, so getLayoutId and onCreateView can rely
        // on it; it receives the activity and bundle arguments at construction.
        mMatchVewFragment = new GameMatchVewFragment(getActivity(),getBundleArguments());
        mMatchVewFragment.onCreate();
    }

    @Override
    public int getLayoutId() {
        return mMatchVewFragment != null ? mMatchVewFragment.getLayoutId() : 0;
    }

    @Override
    public Class getHostActivity() {
        return GameMatchActivity.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mMatchVewFragment != null ? mMatchVewFragment.createView(inflater, container) : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getFeature() {
        return 2;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mMatchVewFragment != null) {
            // The delegate's root view must contain an ImageView with id iv_blur_bg; the
            // background drawable is shown there, with imge_def_shape as the placeholder, before
            // the delegate's own onViewCreated runs.
            ImageView blurBgView = (ImageView) mMatchVewFragment.getRootView().findViewById(R.id.iv_blur_bg);
            ImageHelper.display(SchemeInfo.wrapRes(R.drawable.match_pic_bg), blurBgView, R.drawable.imge_def_shape);
            mMatchVewFragment.onViewCreated(view);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back handling returns the delegate's isFullScreen result instead of the superclass
        // result.
        return mMatchVewFragment != null ? mMatchVewFragment.isFullScreen() : super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mMatchVewFragment != null) {
            // The delegate's onDestroy is tied to the view being destroyed, not the fragment, and
            // runs after super.onDestroyView.
            mMatchVewFragment.onDestroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mMatchVewFragment != null) {
            mMatchVewFragment.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMatchVewFragment != null) {
            mMatchVewFragment.onStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMatchVewFragment != null) {
            mMatchVewFragment.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMatchVewFragment != null) {
            mMatchVewFragment.onPause();
        }
    }
}
