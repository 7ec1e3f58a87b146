/*
 * Callbacks an owner receives across a match: animations, loading progress, fight and quick match
 * pushes, game start with or without an animation, and reset.
 */
package com.selberix.wegame.business.playstation;

import android.view.animation.Animation;

import com.selberix.wegame.core.game.GameServiceHelper;
import com.selberix.wegame.core.game.GameStartEvent;

public interface MatchingListener {
    void onAnimation(Animation animation);

    void onLoadingProgress(GameServiceHelper.GameLoadingProgress loadingProgress);

    void onFightMatched(GameServiceHelper.PushMessageFightMatched msg);

    void onQuickMatched(GameServiceHelper.PushMessageQuickMatched msg);

    void onGameStart(GameStartEvent event);

    void onGameStartAnimated(GameStartEvent event, Animation animation);

    void onReset();
}
