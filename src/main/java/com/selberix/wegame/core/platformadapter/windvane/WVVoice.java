/*
 * Gives the page control of the voice microphone and a view of device state. openMic unmutes the
 * microphone and rejoins the voice channel when not in a room, and muteMic mutes it. Both reply
 * with a code/msg result and then log a game_microphone event with the current battle and game
 * ids. getMicStatus reports speaker and microphone as on or off strings.
 */
package com.selberix.wegame.core.platformadapter.windvane;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.util.TaoLog;

import com.selberix.library.aclog.AcLogger;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.game.GameService;

/**
 * 语音相关的api
 */
public class WVVoice extends WVApiPlugin {
    /**
     * Public keys under which getMicStatus reports each device in its reply.
     */
    public static final String KEY_MICROPHONE_SETTING = "microphone";
    public static final String KEY_SPEAKER_SETTING = "speaker";
    
    /**
     * Status values: off means muted, on means not muted.
     */
    private static final String KEY_SWITCH_ON = "on";
    private static final String KEY_SWITCH_OFF = "off";
    
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        boolean isHandled = true;
        if ("openMic".equals(action)) {
            openVoiceDevice(params, callback);
        }
        else if ("muteMic".equals(action)) {
            muteVoiceDevice(params, callback);
        }
        else if ("getMicStatus".equals(action)) {
            readDeviceStatus(params, callback);
        }
        else {
            isHandled = false;
        }
        return isHandled;
    }

    /**
     * 打开语音设备
     */
    private void openVoiceDevice(String params, WVCallBackContext callback) {
        final WVResult result = new WVResult();
        try{
            // Unmuting comes first; a rejoin happens only when the voice engine reports it is not
            // in a room.
            WegameCore.getInstance().getVoice().setMicrophoneMute(false);
            if (!WegameCore.getInstance().getVoice().isJoinedRoom()) {
                WegameCore.getInstance().getVoice().reJoinChannel();
            }
            // code 1 with an empty msg is the success shape the page reads.
            result.addData("code", 1);
            result.addData("msg", "");
            callback.success(result);
            
            // The usage event is logged only after the reply, with type on; the game id is
            // converted to a string.
            AcLogger.newEvent("game_microphone").put("battleid",  GameService.getInstance().getBattleId())
            .put("wegameid",  String.valueOf(GameService.getInstance().getGameId()))
            .put("type",  KEY_SWITCH_ON)
            .commit();
            
        }catch (Exception e) {
            // Failures still go through callback.success, so the page must check code: -1 with the
            // exception message means the call failed.
            result.addData("code", -1);
            result.addData("msg", e.getMessage());
            callback.success(result);
            TaoLog.d("JSBridgeVoice", "", e);
        }
    }
    
    /**
     * 关闭语音设备
     */
    private void muteVoiceDevice(String params, WVCallBackContext callback) {
        final WVResult result = new WVResult();
        try{
            // Only the mute flag is set; the voice channel is left as it is.
            WegameCore.getInstance().getVoice().setMicrophoneMute(true);
            result.addData("code", 1);
            result.addData("msg", "");
            callback.success(result);
            
            AcLogger.newEvent("game_microphone").put("battleid",  GameService.getInstance().getBattleId())
            .put("wegameid",  String.valueOf(GameService.getInstance().getGameId()))
            .put("type",  KEY_SWITCH_OFF)
            .commit();
        }catch (Exception e) {
            result.addData("code", -1);
            result.addData("msg", e.getMessage());
            callback.success(result);
            TaoLog.d("JSBridgeVoice", "", e);
        }
    }
    
    /**
     * 获取设备状态
     */
    private void readDeviceStatus(String params, WVCallBackContext callback) {
        try {
            // A muted device reads as off, e.g. a muted speaker and a live microphone give
            // speaker=off, microphone=on.
            String speaker = WegameCore.getInstance().getVoice().getSpeakerMute() ? KEY_SWITCH_OFF : KEY_SWITCH_ON;
            String microphone = WegameCore.getInstance().getVoice().getMicrophoneMute() ? KEY_SWITCH_OFF
                    : KEY_SWITCH_ON;
            WVResult result = new WVResult();
            result.addData(KEY_SPEAKER_SETTING, speaker);
            result.addData(KEY_MICROPHONE_SETTING, microphone);
            callback.success(result);
        }
        catch (Exception e) {
            // Unlike the other two actions, a failure here is sent as callback.error rather than
            // as a code of -1.
            callback.error();
            TaoLog.d("JSBridgeVoice", "", e);
        }
    }

}
