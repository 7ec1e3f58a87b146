/*
 * Supplies a two-tab layout to the game detail header: position 0 holds the detail page, which is
 * shown first, and position 1 holds the rank tabs, which getRankIndex reports. The pager base
 * builds each page on demand through createPage.
 */
package com.selberix.wegame.business.gamedetail.fragments;

import android.os.Bundle;

import com.selberix.wegame.business.playstation.BasePage;
import com.selberix.wegame.business.playstation.GameActivity;
import com.selberix.wegame.core.game.GameController;

public class GameDetailLiteTabs extends GameDetailHeaderFragment {

    public GameDetailLiteTabs(GameActivity activity, Bundle bundle, GameController gameController) {
        super(activity, bundle, gameController);
    }

    @Override
    protected int getInitialPage() {
        return 0;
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
        BasePage page = null;

        GameController controller = getController();

        switch (position) {
            case 0:
                page = new GameDetailPageFragment(getGameActivity(), getBundleArguments(), controller);
                break;
            case 1:
                page = new GameRankTabsFragment(getGameActivity(), this, getBundleArguments(), controller);
                break;
        }
        // Any position other than 0 or 1 leaves page null, and the pager base calls methods on the
        // result at once, so getPageCount must stay at 2 while the switch has two cases.
        return page;
    }

}
