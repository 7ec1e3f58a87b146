/*
 * Sets the GameDetailHeaderFragment up with two pages: the detail page at position 0 and a rank
 * page at position 1, the index getRankIndex reports. Before the rank fragment is built, a stat
 * record and rank type 5 are put into the arguments bundle it receives.
 */
package com.selberix.wegame.business.gamedetail.fragments;

import android.os.Bundle;

import com.selberix.library.aclog.pojo.AcLogInfo;
import com.selberix.wegame.business.playstation.BasePage;
import com.selberix.wegame.business.playstation.GameActivity;
import com.selberix.wegame.core.BundleExtras;
import com.selberix.wegame.core.game.GameController;

/**
 * 带排行榜的游戏详情
 */
public class GameRankTabFactory extends GameDetailHeaderFragment {

    public GameRankTabFactory(GameActivity gameActivity, Bundle args, GameController gameController) {
        super(gameActivity, args, gameController);
    }

    @Override
    protected int getRankIndex() {
        return 1;
    }

    @Override
    protected int getPageCount() {
        return 2;
    }

    @Override
    protected BasePage createPage(int position) {
        GameController gameController = getController();
        Bundle bundle = getBundleArguments();
        switch (position) {
            case 0:
                return new GameDetailPageFragment(getGameActivity(), bundle, gameController);
            case 1:
                // The game id from the arguments tags the stat record under the key wegameid, with
                // action season_rank.
                int gameId = BundleExtras.getInt(bundle, "gameId");
                bundle.putParcelable("extraStat", new AcLogInfo()
                        .setAction("season_rank")
                        .putParam("wegameid", gameId));
                // Type 5 is the only value that differs from GameSeasonRankTabFactory, which
                // passes 4 to the same rank fragment.
                bundle.putInt("type", 5);
                return new GameRankFragment(getGameActivity(), this, bundle, gameController);
            // Positions outside 0 to getPageCount() minus 1 return null.
            default:
                return null;
        }
    }
}
