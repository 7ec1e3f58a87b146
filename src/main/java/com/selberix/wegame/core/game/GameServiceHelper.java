/*
 * Gathers the data shapes and constants that the game flow exchanges: loading progress, push
 * messages for invites, cancels, refusals and matches, participant info and battle setup. Classes
 * marked @Keep hold only public fields and keep their names through code shrinking. GameActions,
 * MatchType and FightState carry only constants. The fight and matched push messages share
 * FightMsg and a list of FightUserInfo, so a change to either of those two shapes affects every
 * push type that contains them.
 */
package com.selberix.wegame.core.game;

import android.support.annotation.Keep;

import java.util.List;

public class GameServiceHelper {

    /**
     * progress is a float and status a free String; no range or allowed values are enforced here.
     */
    @Keep
    public static class UserProgress {
        public long uid;
        public float progress;
        public String status;
    }

    @Keep
    public static class GameLoadingProgress {
        /**
         * ready is held apart from the list, so nothing here derives it from the individual
         * progress values.
         */
        public List<UserProgress> userProgressList;
        public boolean ready;
    }

    public static class GameActions {
        public static final int ACTION_CODE_1002 = 1002;
        public static final int ACTION_CODE_1001 = 1001;
        public static final String EXTRA_DATA = "extra_data";
        public static final String GAME_ACTION = "game_action";
        public static final String START_GAME_EVENT = "start_game_event";

        public static final String MATCH = "match";
        public static final String MATCH_AND_FIGHT = "match_and_fight";
        public static final String CANCEL_INVITE_FIGHT = "cancel_invite_fight";
        public static final String REFUSE_INVITE_FIGHT = "refuse_invite_fight";
        public static final String FIGHT = "fight";
        public static final String INVITE_FIGHT = "invite_fight";
        public static final String SHARE_FIGHT = "share_fight";
        public static final String OTHER_GAME = "other_game";
        public static final String QUIT_GAME = "quit_game";
        public static final String GAME_FINISH = "game_finish";
        public static final String EXIT_CONVERSATION = "exit_conversation";
        /**
         * 游戏进度播报
         */
        public static final String REPORT_LOADING_PROGRESS = "report_loading_progress";

        /**
         * 游戏退出
         */
        public static final String ON_GAME_QUITE = "on_game_quite";
        public static final String H5_NOTIFY_GAME_OVER = "h5_notify_game_over";

    }

    public static class MatchType {
        public static final int TYPE_ONE = 1;
        public static final int TYPE_TWO = 2;

    }

    public static class FightState {
        public static final int STATE_1 = 1;
        public static final int STATE_2 = 2;
        public static final int STATE_3 = 3;
        public static final int STATE_4 = 4;
        public static final int STATE_5 = 5;
    }

    @Keep
    public static class PushMessageFightInvite {
        public int gameId;
        public String gameName;
        public String iconUrl;
        public long fromUid;
        public String battleId;
    }

    @Keep
    public static class PushMessageFightCancel {
        public String battleId;
        /**
         * Carries the battle id and, as a String, who cancelled; the refusal message below has the
         * same shape, with refuser.
         */
        public String nullifier;
    }

    @Keep
    public static class PushMessageFightRefuse {
        public String battleId;
        public String refuser;
    }

    @Keep
    public static class FightMsg {
        public String battleId;
        public String gameCode;
        public int gameId;
    }

    @Keep
    public static class PushMessageFight {
        public FightMsg fightMsg;
        /**
         * Unlike the matched messages, this carries no conversationId or channelId.
         */
        public List<FightUserInfo> matchUserInfos;
    }

    @Keep
    public static class PushMessageQuickMatched {
        public String conversationId;
        public String channelId;
        public List<FightUserInfo> matchUserInfos;
    }

    /**
     * Extends the quick-matched shape with responseId and a FightMsg holding battleId, gameCode
     * and gameId.
     */
    @Keep
    public static class PushMessageFightMatched {
        public String conversationId;
        public String channelId;
        public String responseId;
        public FightMsg fightMsg;
        public List<FightUserInfo> matchUserInfos;
    }

    /**
     * uid is the numeric id while openId is a separate String; gender and age are raw ints with no
     * mapping here.
     */
    @Keep
    public static class FightUserInfo {
        public String openId;
        public String avatarUrl;
        public long uid;
        public String nickName;
        public int gender;
        public int age;
        public String constel;
        public String city;
    }

    /**
     * gameDirection, fightType and season are ints like the same-named fields of InviteFightInfo
     * and StartGameParams. forceOnline, however, is a boolean here but an int in StartGameParams,
     * so copying it between them needs a conversion.
     */
    @Keep
    public static class BattleGameInfo {
        public int gameId;
        public int gameDirection;
        public String playUrl;
        public int fightType;
        public boolean forceOnline;
        public int season;
    }
}
