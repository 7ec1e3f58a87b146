/*
 * Supplies two pages to GameDetailHeaderFragment: the detail page at position 0 and a rank page at
 * position 1, the index getRankIndex reports. The rank page's arguments get a season_rank stat
 * record and rank type 4, which is its only difference from GameRankTabFactory.
 */
package com.selberix.wegame.business.gamedetail.fragments;

import android.os.Bundle;

import com.selberix.library.aclog.pojo.AcLogInfo;
import com.selberix.wegame.business.playstation.BasePage;
import com.selberix.wegame.business.playstation.GameActivity;
import com.selberix.wegame.core.BundleExtras;
import com.selberix.wegame.core.game.GameController;

public class GameSeasonRankTabFactory extends GameDetailHeaderFragment {
    public GameSeasonRankTabFactory(GameActivity gameActivity, Bundle args, GameController gameController) {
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
                // The game id is read from the arguments so the stat record carries it under the
                // key wegameid.
                int gameId = BundleExtras.getInt(bundle, "gameId");
                bundle.putParcelable("extraStat", new AcLogInfo()
                        .setAction("season_rank")
                        .putParam("wegameid", gameId));
                // Rank type 4 here, where GameRankTabFactory passes 5; GameRankFragment reads it
                // from the bundle.
                bundle.putInt("type", 4);
                return new GameRankFragment(getGameActivity(), this, bundle, gameController);
            // Any position other than 0 or 1 yields null.
            default:
                return null;
        }
    }
}
