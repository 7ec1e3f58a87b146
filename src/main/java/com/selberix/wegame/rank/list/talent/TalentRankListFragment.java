/*
 * Registers the talent leaderboard screen as "talent_rank_list_fragment"; list behaviour comes
 * from AbstractRankListFragment, and createPresenter stores the new TalentRankListPresenter in
 * mPresenter and also returns it.
 */
package com.selberix.wegame.rank.list.talent;

import cn.brivovia.genericframework.basic.RegisterFragment;

import com.selberix.library.mvp.presenter.MvpPresenter;
import com.selberix.wegame.rank.list.base.AbstractRankListFragment;
import com.selberix.wegame.rank.list.base.RankListContract;

@RegisterFragment(name = "talent_rank_list_fragment")
public class TalentRankListFragment extends AbstractRankListFragment implements RankListContract.View2 {

    @Override
    public MvpPresenter createPresenter() {
        return mPresenter = new TalentRankListPresenter();
    }
}
