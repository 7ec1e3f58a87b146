/*
 * Routes server push messages, keyed by a command string, to handlers that parse the JSON payload
 * and pass the result to every GameServiceDelegate in the supplied list. Several handlers first
 * check the GameService singleton's battle id and display state, and drop the message when the
 * game has moved on. The matching and accepting handlers also write into GameService (conversation
 * id, initBattle) before notifying delegates, so delegates run against the updated state. Most
 * work is handed off through ThreadHelper.post or ThreadHelper.execute rather than run inline in
 * dispatch.
 */
package com.selberix.wegame.core.game;

import android.text.TextUtils;

import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.library.log.Logger;
import com.selberix.library.util.JsonUtils;

import java.util.List;

import org.json.JSONObject;

public class PushMessageDispatcher {

    /**
     * Picks a handler by exact command match; a command not listed here is only logged. The
     * command must not be null, because switching on a null String throws NullPointerException.
     * The posted tasks capture the delegates list and iterate it when they run, so they see its
     * contents at that time, not at dispatch time.
     */
    public static void dispatch(String command, String data, final List<GameServiceDelegate> delegates) {
        Logger.debug("WeGameCore PushMessag " + command + " " + data);
        switch (command) {
        case "match_and_fight":
            handleBattleMatched(data, delegates);
            break;
        case "cancel_invite_fight":
            handleBattleCanceled(data, delegates);
            break;
        case "refuse_invite_fight":
            handleBattleRefused(data, delegates);
            break;
        case "fight":
            handleBattleAccepted(data, delegates);
            break;
        case "match":
            handleQuickMatch(data, delegates);
            break;
        case "invite_fight":
            handleBattleInvite(data, delegates);
            break;
        case "share_fight":
            handleShareBattleInvite(data, delegates);
            break;
        case "game_finish":
            handleGameFinish(data, delegates);
            break;
        case "other_game":
            handleOtherChangeGame(data, delegates);
            break;
        case "quit_game":
            handleOtherQuitGame(data, delegates);
            break;
        case "exit_conversation":
            handleExitConversation(data, delegates);
            break;
        case "report_loading_progress":
            handleGameLoadingProgress(data, delegates);
            break;
        case "on_game_quite":
            handleGameLoadingQuit(data, delegates);
            break;
        case "h5_notify_game_over":
            handleH5GameOver(data, delegates);
        default:
            break;
        }
    }

    private static void handleQuickMatch(final String data, final List<GameServiceDelegate> delegates) {
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // One try covers parsing and the whole loop, so an exception from any delegate
                    // skips the delegates after it.
                    GameServiceHelper.PushMessageQuickMatched message = JsonUtils.fromJson(data, GameServiceHelper.PushMessageQuickMatched.class);
                    // The conversation id is stored before any delegate runs, so delegates that
                    // read it from GameService see the matched conversation.
                    GameService.getInstance().setConversationId(message.conversationId);
                    for (GameServiceDelegate delegate : delegates) {
                        delegate.onQuickMatch(message);
                    }
                } catch (Exception e) {
                    Logger.warn("Battle >> exception on quick match, data: %s", data);
                    Logger.exception(e);
                }
            }
        });

    }

    /**
     * Both guards run synchronously before anything is posted. A match is dropped if a battle id
     * is already held, or if GameService is closed while the game detail is shown; being closed
     * alone does not block it.
     */
    private static void handleBattleMatched(final String data, final List<GameServiceDelegate> delegates) {
        if (GameService.getInstance().hasBattleId()) {
            Logger.error("Battle >> exception on matched, already in game battle: %s", data);
            return;
        }
        if (GameService.getInstance().isClosed() && GameService.getInstance().isShowGameDetail()) {
            //GameService退出了，不再响应事件
            Logger.error("WeGameCore >> exception on matched, GameService is closed");
            return;
        }
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                try {
                    GameServiceHelper.PushMessageFightMatched message = JsonUtils.fromJson(data, GameServiceHelper.PushMessageFightMatched.class);

                    //start init battleId
                    GameService.getInstance().initBattle(message.responseId, message.fightMsg.gameId,
                        message.fightMsg.gameCode, message.fightMsg.battleId, message.matchUserInfos);
                    for (GameServiceDelegate delegate : delegates) {
                        delegate.onBattleMatched(message);
                    }
                } catch (Exception e) {
                    Logger.warn("Battle >> exception on matched, data: %s", data);
                    Logger.exception(e);
                }
            }
        });
    }

    private static void handleBattleCanceled(final String data, final List<GameServiceDelegate> delegates) {
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {

                try {
                    // Parse errors and delegate exceptions share one catch, so a failure stops
                    // notification of the remaining delegates.
                    GameServiceHelper.PushMessageFightCancel message = JsonUtils.fromJson(data, GameServiceHelper.PushMessageFightCancel.class);
                    for (GameServiceDelegate delegate : delegates) {
                        delegate.onBattleCanceled(message);
                    }
                } catch (Exception e) {
                    Logger.warn("Battle >> exception on battle canceled, data: %s", data);
                    Logger.exception(e);
                }
            }
        });
    }

    private static void handleBattleRefused(final String data, final List<GameServiceDelegate> delegates) {
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {

                try {
                    GameServiceHelper.PushMessageFightRefuse message = JsonUtils.fromJson(data, GameServiceHelper.PushMessageFightRefuse.class);
                    for (GameServiceDelegate delegate : delegates) {
                        delegate.onBattleRefused(message);
                    }
                } catch (Exception e) {
                    Logger.warn("Battle >> exception on battle refuse, data: %s", data);
                    Logger.exception(e);
                }
            }
        });
    }

    private static void handleBattleInvite(final String data, final List<GameServiceDelegate> delegates) {
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {

                try {
                    GameServiceHelper.PushMessageFightInvite message = JsonUtils.fromJson(data, GameServiceHelper.PushMessageFightInvite.class);
                    for (GameServiceDelegate delegate : delegates) {
                        delegate.onBattleInvite(message);
                    }
                } catch (Exception e) {
                    Logger.warn("Battle >> exception on battle invite, data: %s", data);
                    Logger.exception(e);
                }
            }
        });
    }

    /**
     * Parses the same PushMessageFightInvite type as a direct invite, but delivers it through
     * onShareBattleInvite so delegates can tell the two apart.
     */
    private static void handleShareBattleInvite(final String data, final List<GameServiceDelegate> delegates) {
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {

                try {
                    GameServiceHelper.PushMessageFightInvite message = JsonUtils.fromJson(data, GameServiceHelper.PushMessageFightInvite.class);
                    for (GameServiceDelegate delegate : delegates) {
                        delegate.onShareBattleInvite(message);
                    }
                } catch (Exception e) {
                    Logger.warn("Battle >> exception on battle invite, data: %s", data);
                    Logger.exception(e);
                }
            }
        });
    }
    private static void handleBattleAccepted(final String data, final List<GameServiceDelegate> delegates) {
        //已经有battleid了
        if (GameService.getInstance().hasBattleId()) {
            Logger.error("Battle >> exception on matched, already in game battle: %s", data);

            // When a battle is already held, the payload is parsed here on the calling thread only
            // to compare battle ids. An accept for the same id is ignored, and one for a different
            // id is answered with a cancel for that id. Example: local "b1" and push "b2" gives
            // every delegate onBattleCanceled with battleId "b2"; push "b1" does nothing.
            GameServiceHelper.PushMessageFight message = JsonUtils.fromJson(data, GameServiceHelper.PushMessageFight.class);
            if (message != null && message.fightMsg != null && message.fightMsg.battleId != null) {
                String remoteBattleId = message.fightMsg.battleId;
                String localBattleId = GameService.getInstance().getBattleId();
                if (!remoteBattleId.equals(localBattleId)) {
                    Logger.warn("Battle >> cancel duplicate battle: %s, current battle is %s", remoteBattleId, localBattleId);

                    for(GameServiceDelegate delegate : delegates) {

                        // Each delegate gets its own fresh cancel instance, holding only the
                        // remote battle id.
                        GameServiceHelper.PushMessageFightCancel messageFightCancel = new GameServiceHelper.PushMessageFightCancel();
                        messageFightCancel.battleId = remoteBattleId;
                        delegate.onBattleCanceled(messageFightCancel);
                    }
                }
            }
            return;
        }
        //已经退出了
        if (GameService.getInstance().isClosed() && GameService.getInstance().isShowGameDetail()) {
            //GameService退出了，不再响应事件
            Logger.error("WeGameCore >> exception on matched, GameService is closed and return detail");
            return;
        }
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                try {
                    GameServiceHelper.PushMessageFight message = JsonUtils.fromJson(data, GameServiceHelper.PushMessageFight.class);
                    // An accept carries no match response id, so initBattle receives an empty
                    // string in that position, unlike handleBattleMatched.
                    GameService.getInstance().initBattle("", message.fightMsg.gameId, message.fightMsg.gameCode,
                        message.fightMsg.battleId, message.matchUserInfos);
                    for (GameServiceDelegate delegate : delegates) {
                        delegate.onBattleAccepted(message);
                    }
                } catch (Exception e) {
                    Logger.warn("Battle >> exception on battle accepted, data: %s", data);
                    Logger.exception(e);
                }
            }
        });
    }

    private static void handleGameLoadingProgress(final String data, final List<GameServiceDelegate> delegates) {
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                // The payload is parsed once, and the same progress object goes to every delegate.
                GameServiceHelper.GameLoadingProgress progress = JsonUtils.fromJson(data, GameServiceHelper.GameLoadingProgress.class);
                for (GameServiceDelegate delegate : delegates) {
                    // Each delegate call has its own try, so one delegate throwing does not stop
                    // the others from receiving progress.
                    try {
                        delegate.onGameLoadingProgress(progress);
                    } catch (Exception e) {
                        Logger.warn("Battle >> exception on report progress, data: %s", data);
                        Logger.exception(e);
                    }
                }
            }
        });
    }

    private static void handleGameLoadingQuit(final String data, final List<GameServiceDelegate> delegates) {
      //已经返回了
        if (GameService.getInstance().isShowGameDetail()) {
            Logger.error("WeGameCore >>  already back to detail changed");
            return;
        }
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                for (GameServiceDelegate delegate : delegates) {
                    try {
                        delegate.onGameLoadingQuite(data);
                    } catch (Exception e) {
                        Logger.warn("Battle >> exception on report progress, data: %s", data);
                        Logger.exception(e);
                    }
                }
            }
        });
    }


    /**
     * Unlike the neighbouring handlers, this one has no display-state guard. The raw payload goes
     * to every delegate, and each call is isolated by its own try.
     */
    private static void handleH5GameOver(final String data, final List<GameServiceDelegate> delegates) {
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                for (GameServiceDelegate delegate : delegates) {
                    try {
                        delegate.onH5NotifyGameOver(data);
                    } catch (Exception e) {
                        Logger.warn("Battle >> exception on report progress, data: %s", data);
                        Logger.exception(e);
                    }
                }
            }
        });
    }

    private static void handleGameFinish(final String data, final List<GameServiceDelegate> delegates) {
		      //已经返回了
        if (GameService.getInstance().isShowGameDetail()) {
            Logger.error("WeGameCore >> BattleId already changed ");
            return;
        }
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                String battleId = null;
                try {
                    // getString throws when battleId is absent or the JSON is malformed. battleId
                    // then stays null and fails the comparison below, so such payloads never reach
                    // delegates.
                    battleId = new JSONObject(data).getString("battleId");
                } catch (Exception e) {
                    Logger.warn("Unexpected exception onGameFinish, rawData: %s", data);
                    Logger.exception(e);
                }
                String curBattleId = GameService.getInstance().getBattleId();
                // Only a finish for the battle currently held is delivered; an empty current id,
                // or any mismatch, drops it. Example: current "b7" with push "b7" notifies
                // delegates, while current "b7" with push "b8", or no current battle, returns
                // silently.
                if (TextUtils.isEmpty(curBattleId) || !curBattleId.equals(battleId)) {
                    Logger.error("WeGameCore >> BattleId already changed ");
                    return;
                }
                for (GameServiceDelegate delegate : delegates) {
                    delegate.onGameFinish(battleId);
                }
            }
        });
    }

    private static void handleOtherChangeGame(final String data, final List<GameServiceDelegate> delegates) {
        //已经返回了
        if (GameService.getInstance().isShowGameDetail()) {
            Logger.error("WeGameCore >>  already back to detail changed");
            return;
        }
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                String battleId = null;
                long operatorUid = 0;
                try {
                    JSONObject json = new JSONObject(data);
                    // optLong and optString tolerate missing keys and yield 0 and an empty string.
                    // Unparseable JSON also ends with an empty battle id and uid 0. In every case
                    // delegates are still notified, so they receive these empty or zero values.
                    operatorUid = json.optLong("operatorUid");
                    battleId = json.optString("battleId");
                } catch (Exception e) {
                    Logger.warn("Unexpected exception onGameFinish, rawData: %s", data);
                    Logger.exception(e);
                    battleId = "";
                }
                for (GameServiceDelegate delegate : delegates) {
                    delegate.onOtherChangeGame(battleId, operatorUid);
                }
            }
        });
    }

    private static void handleOtherQuitGame(final String data, final List<GameServiceDelegate> delegates) {
        //已经返回了
        if (GameService.getInstance().isShowGameDetail()) {
            Logger.error("WeGameCore >>  already back to detail changed");
            return;
        }
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                String battleId = null;
                long operatorUid = 0;
                try {
                    JSONObject json = new JSONObject(data);
                    // Same parsing and defaults as handleOtherChangeGame, but the result is
                    // delivered through onOtherQuitGame.
                    operatorUid = json.optLong("operatorUid");
                    battleId = json.optString("battleId");
                } catch (Exception e) {
                    Logger.warn("Unexpected exception onGameFinish, rawData: %s", data);
                    Logger.exception(e);
                    battleId = "";
                }
                for (GameServiceDelegate delegate : delegates) {
                    delegate.onOtherQuitGame(battleId, operatorUid);
                }
            }
        });
    }

    private static void handleExitConversation(final String data, final List<GameServiceDelegate> delegates) {
        //已经返回了
        if (GameService.getInstance().isShowGameDetail()) {
            Logger.error("WeGameCore >>  already back to detail changed");
            return;
        }
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                long quitUserId = 0;
                String conversationId = null;
                boolean isGroupConversation = false;

                try {
                    JSONObject json = new JSONObject(data);
                    // uid, conversationId and conversationType are read with throwing getters. A
                    // payload missing any of them returns without notifying delegates, unlike the
                    // opt-based handlers above.
                    quitUserId = json.getLong("uid");
                    conversationId = json.getString("conversationId");

                    int conversationType = json.getInt("conversationType");
                    // Only conversationType 1 marks a group conversation; any other value, such as
                    // 0 or 2, is passed on as non-group.
                    if (conversationType == 1) {
                        isGroupConversation = true;
                    }
                } catch (Exception e) {
                    Logger.warn("Unexpected exception onExitConversation, rawData: %s", data);
                    Logger.exception(e);
                    return;
                }

                for (GameServiceDelegate delegate : delegates) {
                    delegate.onExitConversation(quitUserId, conversationId, isGroupConversation);
                }
            }
        });
    }


}
