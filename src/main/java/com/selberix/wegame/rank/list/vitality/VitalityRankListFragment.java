/*
 * Registers the vitality leaderboard screen as "vitality_rank_list_fragment"; list behaviour comes
 * from AbstractRankListFragment, and createPresenter stores the new VitalityRankListPresenter in
 * mPresenter and also returns it.
 */
package com.selberix.wegame.rank.list.vitality;

import cn.brivovia.genericframework.basic.RegisterFragment;

import com.selberix.library.mvp.presenter.MvpPresenter;
import com.selberix.wegame.rank.list.base.AbstractRankListFragment;
import com.selberix.wegame.rank.list.base.RankListContract;

@RegisterFragment(name = "vitality_rank_list_fragment")
public class VitalityRankListFragment extends AbstractRankListFragment implements RankListContract.View2 {

    @Override
    public MvpPresenter createPresenter() {
        return mPresenter = new VitalityRankListPresenter();
    }
}
