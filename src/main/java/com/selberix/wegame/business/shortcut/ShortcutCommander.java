/*
 * Module component that answers two message tags: one reports whether shortcut creation is
 * enabled, and the other creates a home-screen shortcut for a game. The create path requests the
 * game package by id, loads the game's icon through ImageHelper, and rounds and scales it in
 * makeShortcutIcon. It then builds a launch intent aimed at RedirectActivity and adds the shortcut
 * unless a matching one exists. Results go to the message's listener as a bundle with a boolean
 * "result". When the package request fails, the bundle also carries "errorCode" and
 * "errorMessage".
 */
package com.selberix.wegame.business.shortcut;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import cn.brivovia.genericframework.basic.BaseModuleComponent;
import cn.brivovia.genericframework.basic.GMessage;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Subscribe;
import cn.brivovia.genericframework.tools.BundleBuilder;

import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.log.Logger;
import com.selberix.library.shortcut.ShortcutCreator;
import com.selberix.library.util.BitmapUtil;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.wegame.R;
import com.selberix.wegame.activity.RedirectActivity;
import com.selberix.wegame.core.game.GameService;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.core.platformadapter.image.BitmapLoadCallback.EmptyBitmapLoadCallback;
import com.selberix.wegame.game.open.dto.GameBriefDTO;
import com.selberix.wegame.game.open.dto.GamePackageDTO;

public class ShortcutCommander extends BaseModuleComponent {
  /**
   * Sent as the "from" parameter of every shortcut launch URI.
   */
  private static final String SHORTCUT_FROM = "czxt";

  @Subscribe(tag = "is_shortcut_enable")
  public void isShortcutEnable(GMessage message) {
    message.resultListener.onResult(
        new BundleBuilder()
            .put("result", ShortcutCreator.isShortcutEnabled(getContext()))
            .build()
    );
  }

  @Subscribe(tag = "create_game_shortcut")
  public void createGameShortcut(final GMessage message) {
    // Without bundle data no request is made and no result is sent.
    if (message.bundleData != null) {
      // Bundle.getInt returns 0 when "gameId" is absent, so a missing id is requested as game 0.
      int gameId = message.bundleData.getInt("gameId");
      GameService.getInstance().requestGamePackage(gameId, "", new ErrorCallback<GamePackageDTO>() {
        @Override
        public void onError(int errorCode, String errorMessage) {
          if (message.resultListener != null) {
            message.resultListener.onResult(new BundleBuilder()
                .put("result", false)
                .put("errorCode", errorCode)
                .put("errorMessage", errorMessage).build());
          }
        }

        @Override
        public void onResult(GamePackageDTO result) {
          // A missing package or game info goes through onError, so the listener gets result
          // false, errorCode 1 and "game package not found".
          if (result == null || result.gameInfo == null) {
            onError(1, "game package not found");
            return;
          }

          createShortcut(result.gameInfo, message.resultListener);
        }
      });
    }
  }

  /**
   * The icon must load and convert before anything is added. A failed image load or a null
   * converted icon reports false. An existing matching shortcut reports true, and otherwise the
   * value returned by addShortcut is reported.
   */
  private void createShortcut(final GameBriefDTO gameBrief, final IResultListener resultListener) {
    ImageHelper.display(getContext(), gameBrief.iconUrl, new EmptyBitmapLoadCallback() {
      @Override
      public void onSuccess(String imageUrl, Bitmap bitmap) {
        Bitmap shortcutBitmap = makeShortcutIcon(bitmap);
        if (shortcutBitmap == null) {
          if (resultListener != null) {
            resultListener.onResult(new BundleBuilder().put("result", false).build());
          }
        } else {
          // The same intent is passed to isShortcutExist and addShortcut, so changing
          // buildLaunchIntent also changes which shortcuts count as already existing.
          Intent shortcutLaunchIntent = buildLaunchIntent(gameBrief);
          // A shortcut that already exists counts as success and is not added a second time.
          if (ShortcutCreator.isShortcutExist(getContext(), gameBrief.gameName, shortcutLaunchIntent)) {
            if (resultListener != null) {
              resultListener.onResult(new BundleBuilder().put("result", true).build());
            }
          } else {
            boolean result = ShortcutCreator.addShortcut(getContext(), gameBrief.gameName, shortcutBitmap, shortcutLaunchIntent);
            if (resultListener != null) {
              resultListener.onResult(new BundleBuilder().put("result", result).build());
            }
          }
        }
      }

      @Override
      public void onError(String imageUrl, Throwable throwable) {
        if (resultListener != null) {
          resultListener.onResult(new BundleBuilder().put("result", false).build());
        }
      }
    });
  }

  /**
   * Returns null when the input is null, when scaling yields null, or when any exception is
   * thrown, which is logged. The input bitmap is recycled along the way, so callers must not use
   * it afterwards.
   */
  private Bitmap makeShortcutIcon(Bitmap bitmap) {
    Bitmap shortcutBitmap = null;
    if (bitmap != null) {
      try {
        // The radius is a float from getDimension, while width and height are whole pixel sizes.
        float radius = getContext().getResources().getDimension(R.dimen.shortcut_icon_radius);
        Bitmap scaledBitmap = BitmapUtil.scale(
            bitmap,
            getContext().getResources().getDimensionPixelSize(R.dimen.shortcut_icon_width),
            getContext().getResources().getDimensionPixelSize(R.dimen.shortcut_icon_height),
            BitmapUtil.ScaleType.FIT_TOP
        );
        // Recycling is skipped when scale returned the same object, because that object is
        // recycled after rounding instead.
        if (scaledBitmap != bitmap) {
          BitmapUtil.recycle(bitmap);
        }
        if (scaledBitmap != null) {
          shortcutBitmap = BitmapUtil.toRoundCorner(scaledBitmap, radius);
          // Only the rounded copy survives; the scaled intermediate is released once it has been
          // used.
          BitmapUtil.recycle(scaledBitmap);
        }
      } catch (Exception e) {
        Logger.warn(e);
      }
    }
    return shortcutBitmap;
  }

  /**
   * Builds a "yxxq" page URI with fightType, gameId, the shortcut method name and
   * from=SHORTCUT_FROM. The URI is signed with Navigation.signUrl, turned into an intent, and then
   * pinned to RedirectActivity with setClass.
   */
  @NonNull
  private Intent buildLaunchIntent(GameBriefDTO gameBrief) {
    String shortcutMethod = ShortcutCreator.getMethodName(getContext());
    Intent shortcutAddIntent = Navigation.buildIntent(
        Navigation.signUrl(
            Navigation.buildUri(
                "yxxq",
                new BundleBuilder()
                    .put("fightType", gameBrief.fightType)
                    .put("gameId", gameBrief.gameId)
                    .put("shortcutMethod", shortcutMethod)
                    .put("from", SHORTCUT_FROM)
                    .build()
            ).toString()
        )
    );
    shortcutAddIntent.setClass(getContext(), RedirectActivity.class);
    return shortcutAddIntent;
  }
}
