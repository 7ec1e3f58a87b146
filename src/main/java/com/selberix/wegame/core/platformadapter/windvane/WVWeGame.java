/*
 * Handles JavaScript calls from web game pages through the WindVane bridge. execute routes each
 * action name to a private handler, which parses the JSON params, drives the GameService singleton
 * and answers through the WVCallBackContext. changeGame, quiteGame and reportGameLoadingProgress
 * reply before their main GameService work. requestBattle, acceptBattle, rejectBattle and
 * matchGameMatchAgain reply from an ErrorCallback once GameService finishes. Handlers share state
 * through GameService: the current battle id, the closed flag, the extras store and a parked
 * callback context used by getBattleInfo. quiteGame and reportGameLoadingProgress pass their raw
 * params to putExtra, and getBattleInfo copies getExtras into its reply.
 */
package com.selberix.wegame.core.platformadapter.windvane;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selberix.library.aclog.AcLogger;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.log.Logger;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.game.GameService;
import com.selberix.wegame.game.open.dto.GamePackageDTO;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with WindVane under the plugin name WVWeGame in WindVaneHelper.init. It has no
 * fields, so each call works only from its params and from GameService.
 */
public class WVWeGame extends WVApiPlugin {
    /**
     * Action names are matched exactly and are case-sensitive. Some JS names differ from the
     * handler names: "reportProgress" goes to reportGameLoadingProgress and "requestGameMatch"
     * goes to matchGameMatchAgain. A true result only means a handler was entered, not that it
     * succeeded.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        Logger.debug("WeGameCore " + action + " " + params);
        if ("startChat".equals(action)) {
            startChat(params, callbackContext);
        } else if ("getAccountInfo".equals(action)) {
            getAccountInfo(params, callbackContext);
        } else if ("requestBattle".equals(action)) {
            requestBattle(params, callbackContext);
        } else if ("acceptBattle".equals(action)) {
            acceptBattle(params, callbackContext);
        } else if ("rejectBattle".equals(action)) {
            rejectBattle(params, callbackContext);
        } else if ("finishBattle".equals(action)) {
            finishBattle(params, callbackContext);
        } else if ("getBattleInfo".equals(action)) {
            getBattleInfo(params, callbackContext);
        } else if ("reportProgress".equals(action)) {
            reportGameLoadingProgress(params, callbackContext);
        } else if ("changeGame".equals(action)) {
            changeGame(params, callbackContext);
        } else if ("quiteGame".equals(action)) {
            quiteGame(params, callbackContext);
        } else if ("requestGameMatch".equals(action)) {
            matchGameMatchAgain(params, callbackContext);
        }else {
            // For an unknown action, false tells the bridge it was not handled, and
            // callbackContext is not touched.
            return false;
        }
        return true;
    }

    /**
     * Reads uid, otherUid and battleId; missing values become 0 or an empty string through opt*.
     * It answers success at once, then opens a chat with otherUid, closes the current game and
     * asks GameService to switch. The outcome of the switch is only logged, and only on error.
     */
    private void changeGame(String params, final WVCallBackContext callbackContext) {
        try {
            JSONObject paramsObj = new JSONObject(params);
            final long uid = paramsObj.optLong("uid");
            final long otherUid = paramsObj.optLong("otherUid");
            String battleId = paramsObj.optString("battleId");

            callbackContext.success(new WVResult());
            // 先开启会话 再切换游戏
            GameService.getInstance().startGameChat(otherUid, false, true);
            GameService.getInstance().closeGame();
            GameService.getInstance().switchToOtherGame(uid, battleId, new ErrorCallback<Boolean>() {
                @Override
                public void onResult(Boolean aBoolean) {

                }
                @Override
                public void onError(int code, String message) {
                    TaoLog.e("JSBridgeWeGame", message);
                }
            });
            // This is sent without waiting for the switch callback, so it records that a change
            // was requested, not whether it worked.
            AcLogger.event("change_game_result")
                    .put("battleid", battleId)
                    .put("wegameid", String.valueOf(GameService.getInstance().getGameId()))
                    .send();
        } catch (Exception e) {
            callbackContext.error();
            TaoLog.d("JSBridgeWeGame", "", e);
        }
    }

    /**
     * When the game is already closed and its detail screen is showing, the handler only writes an
     * error log and returns.
     */
    private void quiteGame(String params, final WVCallBackContext callbackContext) {
        if (GameService.getInstance().isClosed() && GameService.getInstance().isShowGameDetail()) {
            Logger.error("WeGameCore >> exception on quiteGame, GameService is closed and return detail");
            return;
        }

        try {
            JSONObject paramsObj = new JSONObject(params);
            final long uid = paramsObj.optLong("uid");
            final long otherUid = paramsObj.optLong("otherUid");
            String battleId = paramsObj.optString("battleId");
            String exitCode = paramsObj.optString("exitCode");

            // Success is sent before the battle id check, so a mismatched battleId still receives
            // a success reply.
            callbackContext.success(new WVResult());
            final String currentBattleId = GameService.getInstance().getBattleId();
            Logger.error("WeGameCore >> quiteGame, GameService is in another battleId " + currentBattleId);
            // A page may only act on the current battle, so a non-empty battleId that differs from
            // GameService.getBattleId stops here. An empty battleId, as from params {}, skips this
            // check.
            if (!TextUtils.isEmpty(battleId) && !battleId.equals(currentBattleId)) {
                Logger.error("WeGameCore >> exception on quiteGame, GameService is in another battleId");
                return;
            }

            AcLogger.event("quite_game_from_h5")
                    .put("gameId", String.valueOf(GameService.getInstance().getGameId()))
                    .put("wegameid", String.valueOf(GameService.getInstance().getGameId()))
                    .put("exitcode", String.valueOf(exitCode))
                    .send();
            // quitGame runs only for a non-button exit that carries a battleId. exitCode
            // "EXIT_BUTTON" or an empty battleId skips it. Any other exitCode with battleId "b1"
            // that matches the current battle calls quitGame(uid, "b1", ...).
            if (!"EXIT_BUTTON".equals(exitCode) && !TextUtils.isEmpty(battleId)) {
                Logger.debug("WeGameCore quiteGame  with exitCode" + exitCode);
                GameService.getInstance().quitGame(uid, battleId, new ErrorCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(int code, String message) {
                        TaoLog.e("JSBridgeWeGame", message);
                    }
                });
            }
            // The raw params JSON is stored under on_game_quite whether or not quitGame was
            // called.
            GameService.getInstance().putExtra("on_game_quite", params);

        } catch (Exception e) {
            callbackContext.error();
            TaoLog.d("JSBridgeWeGame", "", e);
        }
    }

    /**
     * Fetches a game package for gameId. On success it closes the running game and starts one
     * built from that package.
     */
    private void matchGameMatchAgain(String params, final WVCallBackContext callbackContext) {
        try {
            JSONObject paramsObj = new JSONObject(params);
            final long uid = paramsObj.optLong("uid");
            final int gameId = paramsObj.optInt("gameId");
            AcLogger.event("match_game_result")
                    .put("gameId", String.valueOf(gameId))
                    .put("wegameid", String.valueOf(GameService.getInstance().getGameId()))
                    .send();
            // Both outcomes reach the page through success with a code field. Failure gives the
            // GameService code and message; success gives code 0 and an empty msg. The page must
            // read code, not rely on the success or error channel.
            GameService.getInstance().requestGamePackage(gameId, "", new ErrorCallback<GamePackageDTO>() {
                @Override
                public void onError(int code, String message) {
                    WVResult result = new WVResult();
                    result.addData("code", code);
                    result.addData("msg", message);
                    callbackContext.success(result);
                }

                @Override
                public void onResult(GamePackageDTO result) {
                    WVResult resultSuccess = new WVResult();
                    resultSuccess.addData("code", 0);
                    resultSuccess.addData("msg", "");
                    callbackContext.success(resultSuccess);

                    // sceneId is read before closeGame and passed as the last argument to
                    // startGame. The other inputs are uid, gameId and fields of result.gameInfo,
                    // with 0, 0L and empty strings filling the rest.
                    String sceneId = GameService.getInstance().getSceneId();
                    GameService.getInstance().closeGame();
                    GameService.getInstance()
                            .startGame(uid, 0L, gameId, result.gameInfo.gameCode, result.gameInfo.gameDirection, 0, result.gameInfo.playUrl, "", "", result.gameInfo.season, result.gameInfo.fightType, sceneId);
                }
            });
        } catch (Exception e) {
            callbackContext.error();
            TaoLog.d("JSBridgeWeGame", "", e);
        }
    }

    /**
     * Opens a chat with uid, closes the game, then replies success. If either GameService call
     * throws, success is skipped and the catch replies error.
     */
    private void startChat(String params, WVCallBackContext callbackContext) {
        try {
            JSONObject paramsObj = new JSONObject(params);
            final long uid = paramsObj.optLong("uid");
            GameService.getInstance().startGameChat(uid, false, false);
            GameService.getInstance().closeGame();
            callbackContext.success(new WVResult());
        } catch (Exception e) {
            callbackContext.error();
            TaoLog.d("JSBridgeWeGame", "", e);
        }
    }

    /**
     * Reshapes GameService's account JSON string for the page. Keys are copied one by one with
     * opt* defaults (an empty string or 0 when absent), and the avatar key is renamed avatarUrl.
     * The device fields come from WegameCore common params. params is not read, and an account
     * string that fails to parse yields error.
     */
    private void getAccountInfo(String params, WVCallBackContext callbackContext) {
        try {
            WVResult result = new WVResult();
            String json = GameService.getInstance().getAccountJsonString();
            JSONObject jsonObject = new JSONObject(json);
            result.addData("uid", jsonObject.optString("uid"));
            result.addData("nickName", jsonObject.optString("nickName"));
            result.addData("avatarUrl", jsonObject.optString("avatar"));
            result.addData("gender", jsonObject.optInt("gender"));
            result.addData("birthDay", jsonObject.optLong("birthDay"));
            result.addData("completed", jsonObject.optInt("completed"));
            result.addData("city", jsonObject.optInt("city"));
            result.addData("serviceTicket", jsonObject.optString("serviceTicket"));
            result.addData("loginAccountType", jsonObject.optString("loginAccountType"));
            result.addData("deviceId", WegameCore.getInstance().getCommonParams().deviceId);
            result.addData("deviceIdType", WegameCore.getInstance().getCommonParams().deviceIdType);
            callbackContext.success(result);
        } catch (Exception e) {
            callbackContext.error();
            TaoLog.d("JSBridgeWeGame", "", e);
        }
    }

    /**
     * Invites otherUid to gameId on behalf of uid, and the reply comes from the invite callback as
     * either an empty success or error. Malformed params hit the inner JSONException catch, which
     * replies error without logging. Any other exception reaches the outer catch, which also logs.
     */
    private void requestBattle(String params, final WVCallBackContext callbackContext) {
        try {
            try {
                JSONObject paramsObj = new JSONObject(params);
                final long uid = paramsObj.optLong("uid");
                final int gameId = paramsObj.optInt("gameId");
                final long otherUid = paramsObj.optLong("otherUid");
                GameService.getInstance().inviteFightByGameId(uid, otherUid, gameId, new ErrorCallback<String>() {
                    @Override
                    public void onError(int code, String message) {
                        callbackContext.error();
                    }

                    @Override
                    public void onResult(String result) {

                        WVResult wvResult = new WVResult();
                        callbackContext.success(wvResult);
                    }
                });

                // This is sent right after the invite is issued, not from its callback. battleid
                // is the battle GameService holds as current at that moment, not a value from
                // params.
                AcLogger.event("again_game_result")
                        .put("battleid", GameService.getInstance().getBattleId())
                        .put("wegameid", String.valueOf(GameService.getInstance().getGameId()))
                        .send();
            } catch (JSONException e) {
                callbackContext.error();
            }
        } catch (Exception e) {
            callbackContext.error();
            TaoLog.d("JSBridgeWeGame", "", e);
        }
    }

    /**
     * Rejects battleId through GameService and replies from its callback. The try nesting works as
     * in requestBattle.
     */
    private void rejectBattle(String params, final WVCallBackContext callbackContext) {
        try {
            try {
                JSONObject paramsObj = new JSONObject(params);
                final int gameId = paramsObj.optInt("gameId");
                final String battleId = paramsObj.optString("battleId");
                GameService.getInstance().rejectBattle(battleId, new ErrorCallback<Boolean>() {
                    @Override
                    public void onError(int code, String message) {
                        callbackContext.error();
                    }

                    @Override
                    public void onResult(Boolean result) {
                        callbackContext.success(new WVResult());
                    }
                });
            } catch (JSONException e) {
                callbackContext.error();
            }
        } catch (Exception e) {
            callbackContext.error();
            TaoLog.d("JSBridgeWeGame", "", e);
        }
    }


    /**
     * This is the same closed-and-detail guard as in quiteGame, and the handler returns after
     * logging.
     */
    private void finishBattle(String params, WVCallBackContext callbackContext) {
        if (GameService.getInstance().isClosed() && GameService.getInstance().isShowGameDetail()) {
            Logger.error("WeGameCore >> exception on matched, GameService is closed and return detail");
            return;
        }
        try {
            try {
                JSONObject paramsObj = new JSONObject(params);
                String battleId = paramsObj.optString("battleId");
                String currentBattleId = GameService.getInstance().getBattleId();
                // GameService.finishBattle runs only when the page's battleId equals a non-empty
                // current battle, and the page gets success either way. For example, with current
                // battle "b7", a battleId of "b7" finishes it, while "b8" or a missing id only
                // replies.
                if (!TextUtils.isEmpty(currentBattleId) && currentBattleId.equals(battleId)) {
                    GameService.getInstance().finishBattle(battleId);
                    callbackContext.success(new WVResult());
                } else {
                    callbackContext.success(new WVResult());
                }
            } catch (JSONException e) {
                callbackContext.error();
            }
        } catch (Exception e) {
            callbackContext.error();
            TaoLog.d("JSBridgeWeGame", "", e);
        }
    }

    private void getBattleInfo(String params, WVCallBackContext callbackContext) {
        try {
            WVResult result = new WVResult();
            // With no current battle id, the callback context is handed to GameService and no
            // reply is sent here. Once a battle id exists, any parked context is cleared and this
            // call is answered directly.
            if (TextUtils.isEmpty(GameService.getInstance().getBattleId())) {
                GameService.getInstance().setCallBackContext(callbackContext);
                return;
            }
            GameService.getInstance().clearCallBackContext();

            // A current battle id equal to the last recorded one counts as a repeat, which gives
            // code "0" and an error log; any other case gives code "1". Both events carry
            // getLastBattleId as battleid.
            if (!TextUtils.isEmpty(GameService.getInstance().getLastBattleId()) && GameService.getInstance().getLastBattleId().equals(GameService.getInstance().getBattleId())) {
                Logger.error("WeGameCore !!!! ResponseBattle with duplicated battleId=" + GameService.getInstance().getBattleId());
                AcLogger.event("response_game_battle").put("battleid", GameService.getInstance().getLastBattleId()).put("wegameid", String.valueOf(GameService.getInstance().getGameId())).put("code", "0").put("from", "call").send();
            } else {
                AcLogger.event("response_game_battle").put("battleid", GameService.getInstance().getLastBattleId()).put("wegameid", String.valueOf(GameService.getInstance().getGameId())).put("code", "1").put("from", "call").send();
            }

            Logger.debug("WeGameCore getBattleInfo " + GameService.getInstance().getBattleId());
            result.addData("openId", GameService.getInstance().getOpenId());
            result.addData("battleId", GameService.getInstance().getBattleId());

            // Each non-null extra is added under its own key after openId and battleId. Entries
            // with null values are skipped.
            Map<String, Object> extra = GameService.getInstance().getExtras();
            if (extra != null && extra.size() > 0) {
                for (Map.Entry<String, Object> e : extra.entrySet()) {
                    if (e.getValue() != null) {
                        result.addData(e.getKey(), e.getValue());
                    }
                }
            }
            // The fight users are serialized with fastjson and parsed back into an org.json
            // JSONArray. A non-empty string gives response 1 with matchUserInfos, and an empty one
            // gives response 0. A string that is not a JSON array throws, so the page gets error.
            if (!TextUtils.isEmpty(GameService.getInstance().getBattleId())) {
                String matchUserInfos = JSON.toJSONString(GameService.getInstance().getFightUsers());
                if (!TextUtils.isEmpty(matchUserInfos)) {
                    result.addData("response", 1);
                    result.addData("matchUserInfos", new JSONArray(matchUserInfos));
                } else {
                    result.addData("response", 0);
                }
            } else {
                result.addData("response", 0);
            }
            callbackContext.success(result);
        } catch (Exception e) {
            callbackContext.error();
            TaoLog.d("JSBridgeWeGame", "", e);
        }
    }

    /**
     * When GameService is closed, the handler returns after logging. Otherwise it replies code 1
     * with an empty msg, then stores the raw params under report_loading_progress.
     */
    private void reportGameLoadingProgress(String params, WVCallBackContext callbackContext) {
        if (GameService.getInstance().isClosed()) {
            Logger.error("WeGameCore >> reportGameLoadingProgress, GameService is closed and return detail");
            return;
        }

        try {
            WVResult result = new WVResult();
            result.addData("code", 1);
            result.addData("msg", "");
            callbackContext.success(result);

            GameService.getInstance().putExtra("report_loading_progress", params);
        } catch (Exception e) {
            callbackContext.error();
            TaoLog.d("JSBridgeWeGame", "", e);
        }
    }

    /**
     * Accepts battleId and replies from the GameService callback. The analytics event is sent
     * right after the request, without waiting for the callback.
     */
    private void acceptBattle(String params, final WVCallBackContext callbackContext) {
        try {
            try {
                JSONObject paramsObj = new JSONObject(params);
                final String gameId = paramsObj.optString("gameId");
                final String battleId = paramsObj.optString("battleId");
                GameService.getInstance().acceptBattle(battleId, new ErrorCallback<Boolean>() {
                    @Override
                    public void onError(int code, String message) {
                        callbackContext.error();
                    }

                    @Override
                    public void onResult(Boolean result) {
                        callbackContext.success(new WVResult());
                    }
                });

                AcLogger.event("accept_game_result")
                        .put("battleid", battleId)
                        .put("wegameid", String.valueOf(GameService.getInstance().getGameId()))
                        .send();

            } catch (JSONException e) {
                callbackContext.error();
            }
        } catch (Exception e) {
            callbackContext.error();
            TaoLog.d("JSBridgeWeGame", "", e);
        }
    }
}
