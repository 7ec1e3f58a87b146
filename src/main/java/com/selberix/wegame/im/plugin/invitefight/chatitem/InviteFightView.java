/*
 * Renders a chat message that carries a game-fight invitation as a card with a game header, a
 * countdown and buttons, and drives the card through a small state machine. bindMessage parses the
 * invite from the message, picks a starting state from who sent it, then asks GameCache for
 * missing game details and BattleCache for the battle status; both answer through the onLoaded
 * overloads. Each status object applies its layout to the view through switchState, which records
 * the current state. Clicks send accept, reject or start-fight requests through GameService and
 * the plugin, after loading game info and possibly an offline package download.
 */
package com.selberix.wegame.im.plugin.invitefight.chatitem;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.log.Logger;
import com.selberix.library.util.JsonUtils;
import com.selberix.uikit.base.DrawableHelper;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.uikit.widget.textview.CountDownTextView;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.game.GameService;
import com.selberix.wegame.core.game.GameServiceHelper;
import com.selberix.wegame.core.game.InviteFightInfo;
import com.selberix.wegame.core.game.dao.GamePackages;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.core.platformadapter.image.AbsImageLoader;
import com.selberix.wegame.core.platformadapter.windvane.GamePackageDownloader;
import com.selberix.wegame.game.open.dto.GamePackageDTO;
import com.selberix.wegame.im.R;
import com.selberix.wegame.im.core.IMCore;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.plugin.invitefight.BattleCache;
import com.selberix.wegame.im.plugin.invitefight.GameCache;
import com.selberix.wegame.im.plugin.invitefight.InviteFightPlugin;
import com.selberix.wegame.im.user.UserBriefCache;
import com.selberix.wegame.packageapp.DownloadCallback;

public class InviteFightView extends LinearLayout
        implements CountDownTextView.OnCountDownFinishListener, BattleCache.BattleCallback, GameCache.GameCallback {

    /**
     * 超时时间为60秒
     */
    public static final long TIMEOUT_MILLIS = 60L * 1000L;

    /**
     * The status objects have no fields, so one shared instance per status serves every view; the
     * view to change is passed into applyTo.
     */
    private static final InviteStatus readyState = new ReadyStatus();

    private static final InviteStatus waitingState = new WaitingStatus();

    private static final InviteStatus pendingState = new PendingStatus();

    private static final InviteStatus rejectSentState = new RejectSentStatus();

    private static final InviteStatus rejectReceivedState = new RejectReceivedStatus();

    private static final InviteStatus acceptSentState = new AcceptSentStatus();

    private static final InviteStatus acceptReceivedState = new AcceptReceivedStatus();

    private static final InviteStatus invalidState = new InvalidStatus();

    /**
     * Maps the integer status from a GamePackages payload to a state. For example, status 4 yields
     * waitingState and status 7 yields pendingState, while an id outside 1 to 8 yields null, which
     * onLoaded(GamePackages) logs and ignores.
     */
    private static final SparseArray<InviteStatus> statesById = new SparseArray<InviteStatus>(8);

    static {
        statesById.append(1, readyState);
        statesById.append(2, acceptSentState);
        statesById.append(3, rejectSentState);
        statesById.append(4, waitingState);
        statesById.append(5, acceptReceivedState);
        statesById.append(6, rejectReceivedState);
        statesById.append(7, pendingState);
        statesById.append(8, invalidState);
    }

    /**
     * Supplied by setInviteFightPlugin and read by onMainClicked to start the fight, so it has to
     * be set before the main button can work.
     */
    private InviteFightPlugin invitePlugin;

    /**
     * Invite parsed from the bound message, or reused from its tag. It can be null, and each click
     * handler returns early in that case.
     */
    private InviteFightInfo inviteInfo;

    private MessageInfo message;

    /**
     * Compared by identity in switchState(InviteStatus) and onFinished, which is why the states
     * are shared singletons.
     */
    private InviteStatus currentState;
    private GamePackages currentPayload;

    /**
     * hashCode of the last bound message. bindMessage reuses a cached tag only when the new
     * message hashes to this value.
     */
    private int boundMessageHash;

    /**
     * Current account uid, read once when the view is built. It decides whether this user sent the
     * invite and whether the IM sync offset is applied.
     */
    private long selfUid;

    private ImageView iconView;
    private TextView nameView;
    private CountDownTextView countDownView;
    private View maskView;

    private TextView acceptButton;
    private TextView rejectButton;
    private TextView mainButton;

    private ImageView avatarResultView;
    private ImageView imageResultView;

    private ProgressBar downloadProgress;

    private BattleCache battleStatusSource = BattleCache.getInstance();

    private GameCache gamePackageLoader = GameCache.getInstance();
    private UserBriefCache userLoader;

    public InviteFightView(Context context) {
        super(context);
        initViews(context);
    }

    public InviteFightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public InviteFightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflates the layout into this LinearLayout, wires the three buttons and finally applies
     * readyState with no payload, so the card has a consistent layout even before any message is
     * bound.
     */
    private void initViews(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_im_invite_fight, this);

        setOrientation(LinearLayout.VERTICAL);

        iconView = (ImageView) findViewById(R.id.icon);
        nameView = (TextView) findViewById(R.id.tv_name);
        nameView.setShadowLayer(getResources().getDimension(R.dimen.im_invite_fight_name_shadow_radius),
                getResources().getDimension(R.dimen.im_invite_fight_name_shadow_dx),
                getResources().getDimension(R.dimen.im_invite_fight_name_shadow_dy),
                getResources().getColor(R.color.im_invite_fight_name_shadow));
        countDownView = (CountDownTextView) findViewById(R.id.tv_countdown);
        maskView = findViewById(R.id.mask);

        acceptButton = (TextView) findViewById(R.id.btn_accept);
        acceptButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                DrawableHelper.loadDrawable(getContext(), R.raw.im_chat_gamemessage_game_icon_white),
                null,
                null,
                null);
        acceptButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAcceptClicked();
            }
        });
        rejectButton = (TextView) findViewById(R.id.btn_reject);
        rejectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRejectClicked();
            }
        });
        mainButton = (TextView) findViewById(R.id.btn_main);
        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onMainClicked();
            }
        });

        avatarResultView = (ImageView) findViewById(R.id.avatar_result);
        imageResultView = (ImageView) findViewById(R.id.image_result);

        downloadProgress = (ProgressBar) findViewById(R.id.download_progress);
        downloadProgress.setVisibility(GONE);

        // The countdown duration matches TIMEOUT_MILLIS, the same window used by
        // remainingCountDownMillis.
        countDownView.setDuration(TIMEOUT_MILLIS);

        selfUid = AccountHelper.getLoginInfo().uid;

        switchState(readyState, null);
    }

    public void setInviteFightPlugin(InviteFightPlugin invitePlugin) {
        this.invitePlugin = invitePlugin;
    }

    /**
     * Accepting sets ACCEPT_SENT at once, before the server answers. Any failure reverts to
     * PENDING and shows a toast, so the accept and reject buttons come back.
     */
    private void onAcceptClicked() {
        if (inviteInfo == null) {
            return;
        }

        AcLogger.newEvent("accept_battle")
                .addCommonParams()
                .put("battleid", inviteInfo.battleId)
                .put("wegameid", String.valueOf(inviteInfo.gameId))
                .put("uid2", String.valueOf(message.getSenderUid()))
                .put("pos", "2")
                .commit();

        switchState(acceptSentState);

        GameService.getInstance().setConversationId(message.getConversationId());
        // Invite mode is 1 for a temporary conversation and 2 otherwise.
        GameService.getInstance().setInviteMode(message.isTempConversation() ? 1 : 2);
        loadBattleGameInfo(new ErrorCallback<GameServiceHelper.BattleGameInfo>() {
            @Override
            public void onError(final int code, final String msg) {
                switchState(pendingState);
                showError(code, msg);
            }

            @Override
            public void onResult(final GameServiceHelper.BattleGameInfo battleInfo) {
                // Without a package DTO there is nothing to download, so the battle is accepted
                // right away and the progress bar is cleared.
                if (inviteInfo.gamePackageDTO == null) {
                    downloadProgress.setProgress(0);
                    downloadProgress.setVisibility(View.GONE);
                    acceptBattle(battleInfo);
                    return;
                }

                // When startOfflineDownload returns true, acceptBattle runs immediately. Otherwise
                // it runs from the download callback, on both success and failure, so a failed
                // download still accepts the battle.
                if (GamePackageDownloader.startOfflineDownload(inviteInfo.gamePackageDTO,
                    new DownloadCallback() {
                        @Override
                        public void onSuccess() {
                            downloadProgress.setProgress(0);
                            downloadProgress.setVisibility(View.GONE);
                            acceptBattle(battleInfo);
                        }

                        @Override
                        public void onProgress(int progress) {
                            downloadProgress.setProgress(progress);
                        }

                        @Override
                        public void onFailure() {
                            downloadProgress.setProgress(0);
                            downloadProgress.setVisibility(View.GONE);
                            acceptBattle(battleInfo);
                        }

                        @Override
                        public void onStart() {
                            downloadProgress.setVisibility(VISIBLE);
                        }
                    })) {
                    acceptBattle(battleInfo);
                }
            }
        });
    }

    /**
     * Registers the battle's game info with GameService before sending the accept. A false result
     * is treated as an error with code 1, so it also reverts to PENDING and shows the busy
     * message.
     */
    private void acceptBattle(GameServiceHelper.BattleGameInfo battleInfo) {
        GameService.getInstance().addBattleGameInfo(battleInfo);
        GameService.getInstance().acceptBattle(inviteInfo.battleId, new ErrorCallback<Boolean>() {
            @Override
            public void onError(final int code, final String msg) {
                switchState(pendingState);
                showError(code, msg);
            }

            @Override
            public void onResult(final Boolean result) {
                if (!result) {
                    onError(1, "服务器繁忙，请重试");
                }
            }
        });
    }

    /**
     * Mirrors accept: the card shows REJECT_SENT before the request completes. An error or a false
     * result returns it to PENDING with a toast.
     */
    private void onRejectClicked() {
        if (inviteInfo == null) {
            return;
        }
        AcLogger.newEvent("refuse_battle")
                .addCommonParams()
                .put("battleid", inviteInfo.battleId)
                .put("wegameid", String.valueOf(inviteInfo.gameId))
                .put("uid2", String.valueOf(message.getSenderUid()))
                .put("pos", "2")
                .commit();
        switchState(rejectSentState);
        GameService.getInstance().rejectBattle(inviteInfo.battleId, new ErrorCallback<Boolean>() {

            @Override
            public void onError(int code, String msg) {
                switchState(pendingState);
                showError(code, msg);
            }

            @Override
            public void onResult(Boolean result) {
                if (!result) {
                    onError(1, "服务器繁忙，请重试");
                }
            }
        });
    }

    /**
     * Used from the READY state to start a fight for this invite through the plugin with mode 1.
     * It follows the same download rule as accept: start at once when startOfflineDownload returns
     * true, or from the success or failure callback. Errors only toast and leave the state
     * unchanged.
     */
    private void onMainClicked() {
        if (inviteInfo == null) {
            return;
        }

        // The invite info is copied once the game info is available, so the fight that is started
        // uses the values as they were at that point.
        loadBattleGameInfo(new ErrorCallback<GameServiceHelper.BattleGameInfo>() {
            @Override
            public void onError(final int code, final String msg) {
                showError(code, msg);
            }

            @Override
            public void onResult(final GameServiceHelper.BattleGameInfo battleInfo) {
                final InviteFightInfo fightInfo = new InviteFightInfo(inviteInfo);
                if (GamePackageDownloader.startOfflineDownload(inviteInfo.gamePackageDTO,
                    new DownloadCallback() {
                        @Override
                        public void onSuccess() {
                            downloadProgress.setProgress(0);
                            downloadProgress.setVisibility(View.GONE);
                            invitePlugin.startInviteFight(fightInfo, battleInfo, 1);
                        }

                        @Override
                        public void onProgress(int progress) {
                            downloadProgress.setProgress(progress);
                        }

                        @Override
                        public void onFailure() {
                            downloadProgress.setProgress(0);
                            downloadProgress.setVisibility(View.GONE);
                            invitePlugin.startInviteFight(fightInfo, battleInfo, 1);
                        }

                        @Override
                        public void onStart() {
                            downloadProgress.setVisibility(VISIBLE);
                        }
                    })) {
                    invitePlugin.startInviteFight(fightInfo, battleInfo, 1);
                }
            }
        });
    }

    /**
     * When the invite already has complete game info, the callback runs synchronously. Otherwise
     * the package is requested with the "lt" argument, and the result is merged into inviteInfo
     * through onLoaded(GamePackageDTO) before the info is built. A request error goes straight to
     * the callback's onError.
     */
    private void loadBattleGameInfo(final ErrorCallback<GameServiceHelper.BattleGameInfo> callback) {
        if (inviteInfo.hasCompleteGameInfo()) {
            callback.onResult(buildBattleGameInfo());
        } else {
            GameService.getInstance().requestGamePackage(inviteInfo.gameId,
                    "lt",
                    new ErrorCallback<GamePackageDTO>() {
                        @Override
                        public void onError(final int code, final String msg) {
                            callback.onError(code, msg);
                        }

                        @Override
                        public void onResult(final GamePackageDTO payload) {
                            // This resolves to the GamePackageDTO overload, which copies game
                            // fields into inviteInfo and refreshes the header, so
                            // buildBattleGameInfo sees the new values.
                            onLoaded(payload);
                            GameServiceHelper.BattleGameInfo battleInfo = buildBattleGameInfo();
                            callback.onResult(battleInfo);
                        }
                    });
        }
    }

    /**
     * Copies the invite's game fields into a new BattleGameInfo. forceOnline and season come only
     * from a present package DTO; without one they keep whatever defaults BattleGameInfo has.
     */
    private GameServiceHelper.BattleGameInfo buildBattleGameInfo() {
        final GameServiceHelper.BattleGameInfo battleInfo = new GameServiceHelper.BattleGameInfo();
        battleInfo.fightType = inviteInfo.fightType;
        battleInfo.gameDirection = inviteInfo.gameDirection;
        battleInfo.gameId = inviteInfo.gameId;
        battleInfo.playUrl = inviteInfo.playUrl;
        if (inviteInfo.gamePackageDTO != null) {
            battleInfo.forceOnline = inviteInfo.gamePackageDTO.packageInfo.forceOnline;
            battleInfo.season = inviteInfo.gamePackageDTO.gameInfo.season;
        }
        return battleInfo;
    }

    /**
     * In debuggable builds the code is prefixed, so code 1 with message "busy" is shown as "[1]
     * busy".
     */
    private void showError(int code, String msg) {
        if (WegameCore.getInstance().isDebuggable()) {
            msg = "[" + code +"] " + msg;
        }
        WGToast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void setUserLoader(UserBriefCache userLoader) {
        this.userLoader = userLoader;
    }

    /**
     * Order matters here. The invite is resolved first, then the header is bound. Next a default
     * state is chosen: READY for the sender and PENDING for the receiver. Finally the battle
     * status is requested, and its onLoaded callback can replace that default with the server
     * state. The hash is stored last, so the next bind can tell whether the tag belongs to this
     * message.
     */
    public void bindMessage(MessageInfo message) {
        this.message = message;

        Logger.debug("Chat >> bind message info: %s", message);

        // The tag caches the parsed invite on the message, and later onLoaded(GamePackageDTO)
        // changes to that object persist. The cache is used only when the message's hash matches
        // the last one bound here; otherwise the JSON is parsed again and the tag is overwritten.
        if (message.getTag() instanceof InviteFightInfo && boundMessageHash == message.hashCode()) {
            inviteInfo = (InviteFightInfo) message.getTag();
        } else {
            // 解析InviteFight的MsgContent
            inviteInfo = JsonUtils.fromJson(message.getContent(), InviteFightInfo.class);
            message.setTag(inviteInfo);
        }

        final InviteFightInfo fightInfo = this.inviteInfo;
        bindInviteInfo(fightInfo);

        // Only invites missing game details trigger a GameCache lookup. The reply arrives in
        // onLoaded(GamePackageDTO).
        if (fightInfo != null && !fightInfo.hasCompleteGameInfo()) {
            gamePackageLoader.loadGame(fightInfo.gameId, this);
        }

        if (selfUid == message.getSenderUid()) {
            // This uses the two-argument switchState, so the default state is applied even if it
            // is already current, which resets any layout left over from a previous message.
            switchState(readyState, null);
        } else {
            switchState(pendingState, null);
        }

        if (fightInfo != null) {
            battleStatusSource.loadBattle(fightInfo.battleId, this);
        }

        boundMessageHash = message.hashCode();

    }

    /**
     * A null invite clears the name and passes a null URL, so a recycled card does not keep the
     * previous game's header.
     */
    private void bindInviteInfo(final InviteFightInfo info) {
        Logger.debug("Chat >> bind invite fight info: %s", info);
        final float radius = getResources().getDimension(R.dimen.im_bubble_radius_m);
        if (info != null) {
            nameView.setText(info.gameName);
            ImageHelper.display(info.iconUrl, iconView, radius, 0, AbsImageLoader.CornerType.TOP, 0x30);
        } else {
            nameView.setText("");
            ImageHelper.display(null, iconView, radius, 0, AbsImageLoader.CornerType.TOP, 0x30);
        }
    }

    /**
     * BattleCache callback. A null payload is ignored. An unknown status value is logged, and the
     * current state stays on screen.
     */
    @Override
    public void onLoaded(final GamePackages payload) {
        if (payload != null) {
            int statusValue = payload.getStatus();
            InviteStatus state = statesById.get(statusValue);
            if (state == null) {
                Logger.warn("Chat >> InviteFight >> wrong status? value=%d", statusValue);
            } else {
                switchState(state, payload);
            }
        }
    }

    /**
     * Skips the switch when the state is already current, which avoids restarting a countdown or
     * relayouting for repeated transitions. It always passes a null payload, so READY entered this
     * way shows no result images.
     */
    private void switchState(InviteStatus state) {
        if (currentState != state) {
            switchState(state, null);
        }
    }

    /**
     * Always applies the state, even if it is the same one. The state and payload are recorded
     * before applyTo, so a state that switches onward from inside applyTo, such as PENDING going
     * to INVALID, is compared against the right current state.
     */
    private void switchState(InviteStatus state, GamePackages payload) {
        Logger.info("Chat >> InviteFight >> change status to: %s, payload: %s", state.getStatusName(), payload);
        currentState = state;
        currentPayload = payload;
        currentState.applyTo(this, payload);
    }

    /**
     * Registers this view as the finish listener so that onFinished can expire the invite.
     */
    private void startCountDown(long remainingMillis) {
        countDownView.setVisibility(VISIBLE);
        countDownView.setOnCountDownFinishListener(this);
        countDownView.startCountDown(remainingMillis);
    }

    /**
     * Resets and hides the countdown. States that call it end with no visible timer, even when
     * they set the timer visible just before.
     */
    private void stopCountDown() {
        countDownView.reset();
        countDownView.setVisibility(GONE);
    }

    /**
     * The remaining time is the message timestamp plus 60 s, minus now. For an invite from someone
     * else, IMCore's last sync value is added, and the result is capped at 60 s. Example: a
     * timestamp 20 000 ms ago gives 40 000 ms. With a sync value of 30 000 added, 70 000 is capped
     * to 60 000.
     */
    private long remainingCountDownMillis() {
        long temp = message.getTimestamp();
        long expireTimestamp = temp + TIMEOUT_MILLIS;
        long currentTime = System.currentTimeMillis();

        long remainingMillis = expireTimestamp - currentTime;

        // 对方发来的邀请加上IM同步偏移
        if (message.getSenderUid() != selfUid) {
            remainingMillis += IMCore.getInstance().getLastSync();
        }
        remainingMillis = Math.min(remainingMillis, TIMEOUT_MILLIS);
        return remainingMillis;
    }

    @Override
    public void onFinished() {
        // Only states that wait for an answer expire. Accepted, rejected and ready cards ignore
        // the end of the countdown.
        if (currentState == waitingState || currentState == pendingState) {
            switchState(invalidState);
        }
    }

    /**
     * GameCache callback, also called from loadBattleGameInfo. It copies name, icon, fight type,
     * code, direction and play URL from the package into the invite, then rebinds the header.
     */
    @Override
    public void onLoaded(final GamePackageDTO gamePackageDTO) {
        inviteInfo.gamePackageDTO = gamePackageDTO;

        final InviteFightInfo fightInfo = inviteInfo;
        if (fightInfo != null && gamePackageDTO != null) {
            fightInfo.gameName = gamePackageDTO.gameInfo.gameName;
            fightInfo.iconUrl = gamePackageDTO.gameInfo.iconUrl;
            fightInfo.fightType = gamePackageDTO.gameInfo.fightType;
            fightInfo.gameCode = gamePackageDTO.gameInfo.gameCode;
            fightInfo.gameDirection = gamePackageDTO.gameInfo.gameDirection;
            fightInfo.playUrl = gamePackageDTO.gameInfo.playUrl;
        }

        bindInviteInfo(fightInfo);
    }

    /**
     * A state applies a complete layout to a view, optionally using the battle payload.
     * getStatusName is only used for logging.
     */
    interface InviteStatus {
        String getStatusName();

        void applyTo(InviteFightView view, GamePackages payload);
    }

    /**
     * The other side rejected the invite: the base disabled button plus the mask over the card.
     */
    public static class RejectReceivedStatus extends BaseInviteStatus {

        @Override
        public String getStatusName() {
            return "REJECT_RECEIVED";
        }

        @Override
        public void applyTo(final InviteFightView view, GamePackages payload) {
            super.applyTo(view, payload);
            view.maskView.setVisibility(View.VISIBLE);
        }

        @Override
        protected CharSequence getStatusText(final Context context) {
            return context.getText(R.string.im_invite_fight_status_reject_received);
        }

    }

    /**
     * This user rejected: same layout as REJECT_RECEIVED with a different label.
     */
    public static class RejectSentStatus extends BaseInviteStatus {

        @Override
        public String getStatusName() {
            return "REJECT_SENT";
        }

        @Override
        public void applyTo(final InviteFightView view, GamePackages payload) {
            super.applyTo(view, payload);
            view.maskView.setVisibility(View.VISIBLE);
        }

        @Override
        protected CharSequence getStatusText(final Context context) {
            return context.getText(R.string.im_invite_fight_status_reject_sent);
        }

    }

    public static class AcceptReceivedStatus extends BaseInviteStatus {

        @Override
        public String getStatusName() {
            return "ACCEPT_RECEIVED";
        }

        @Override
        protected CharSequence getStatusText(final Context context) {
            return context.getText(R.string.im_invite_fight_status_accept_received);
        }

    }

    public static class AcceptSentStatus extends BaseInviteStatus {

        @Override
        public String getStatusName() {
            return "ACCEPT_SENT";
        }

        @Override
        protected CharSequence getStatusText(final Context context) {
            return context.getText(R.string.im_invite_fight_status_accept_sent);
        }

    }

    /**
     * Expired invite: masked card with the timeout label. PENDING and WAITING fall into it when no
     * time remains.
     */
    public static class InvalidStatus extends BaseInviteStatus {

        @Override
        public String getStatusName() {
            return "INVALID";
        }

        @Override
        public void applyTo(final InviteFightView view, GamePackages payload) {
            super.applyTo(view, payload);
            view.maskView.setVisibility(View.VISIBLE);
        }

        @Override
        protected CharSequence getStatusText(final Context context) {
            return context.getText(R.string.im_invite_fight_status_timeout);
        }

    }

    /**
     * The receiver's actionable state: the accept and reject buttons are shown, and the main
     * button and results are hidden. If the invite has already expired, it moves to INVALID at
     * once instead of starting the timer.
     */
    public static class PendingStatus implements InviteStatus {

        @Override
        public String getStatusName() {
            return "PENDING";
        }

        @Override
        public void applyTo(final InviteFightView view, GamePackages payload) {
            view.maskView.setVisibility(View.GONE);
            view.countDownView.setVisibility(View.VISIBLE);
            view.acceptButton.setVisibility(View.VISIBLE);
            view.rejectButton.setVisibility(View.VISIBLE);
            view.mainButton.setVisibility(View.GONE);
            view.avatarResultView.setVisibility(View.GONE);
            view.imageResultView.setVisibility(View.GONE);

            view.downloadProgress.setVisibility(GONE);

            final long remainingMillis = view.remainingCountDownMillis();
            if (remainingMillis > 0) {
                view.startCountDown(remainingMillis);
            } else {
                view.switchState(invalidState);
            }
        }

    }

    /**
     * The state where the fight can be started again. The main button is enabled with the "again"
     * label and the red game icon, and any countdown is stopped. With a payload, the card is
     * masked and shows a result picture plus the user's avatar with a colored border.
     */
    public static class ReadyStatus implements InviteStatus {

        @Override
        public String getStatusName() {
            return "READY";
        }

        @Override
        public void applyTo(final InviteFightView view, GamePackages payload) {
            view.maskView.setVisibility(View.GONE);
            view.stopCountDown();
            view.acceptButton.setVisibility(View.GONE);
            view.rejectButton.setVisibility(View.GONE);

            view.mainButton.setVisibility(View.VISIBLE);
            view.mainButton.setEnabled(true);
            view.mainButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            view.mainButton.setText(R.string.im_invite_fight_action_again);
            view.mainButton.setBackgroundResource(R.drawable.im_bubble_invite_fight_btn_main_selector);
            view.mainButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    DrawableHelper.loadDrawable(view.getContext(), R.raw.im_chat_gamemessage_game_icon_red),
                    null,
                    null,
                    null);
            view.mainButton
                    .setTextColor(
                            view.getResources().getColor(R.color.c_main));

            view.downloadProgress.setVisibility(GONE);

            @DrawableRes int drawableRes;
            @ColorInt int borderColor;

            // The result is chosen from the payload's winner uid. Equal to the current account's
            // uid means victory. Another positive uid means loss. Zero or negative means draw.
            if (payload != null) {
                final long fileId = payload.getWinUid();
                LoginInfo user = AccountHelper.getLoginInfo();
                if (fileId == user.uid) {
                    drawableRes = R.drawable.im_gameover_pic_victory;
                    borderColor = view.getResources().getColor(R.color.im_avatar_stroke_invite_fight_win);
                } else if (fileId > 0) {
                    drawableRes = R.drawable.im_gameover_pic_lose;
                    borderColor = view.getResources()
                            .getColor(R.color.im_avatar_stroke_invite_fight_lose);
                } else {
                    drawableRes = R.drawable.im_gameover_pic_draw;
                    borderColor = view.getResources()
                            .getColor(R.color.im_avatar_stroke_invite_fight_draw);
                }

                view.maskView.setVisibility(View.VISIBLE);
                view.countDownView.setVisibility(View.GONE);

                view.downloadProgress.setVisibility(GONE);

                view.imageResultView.setVisibility(View.VISIBLE);
                view.avatarResultView.setVisibility(View.VISIBLE);

                view.imageResultView.setImageResource(drawableRes);
                int strokeWidth = view.getResources().getDimensionPixelSize(R.dimen.im_avatar_stroke_width);
                // The avatar is always the current account's, with its border colored by the
                // outcome.
                ImageHelper.display(user.avatar,
                        view.avatarResultView,
                        R.drawable.imge_circle_def_shape,
                        strokeWidth,
                        borderColor);
            } else {
                // Without a payload, for example when entered from bindMessage or a click handler,
                // the result images stay hidden.
                view.avatarResultView.setVisibility(View.GONE);
                view.imageResultView.setVisibility(View.GONE);
            }

        }

    }

    /**
     * The sender is waiting for an answer: the disabled status button with the normal background
     * and a live countdown. It switches to INVALID if the time has already run out.
     */
    public static class WaitingStatus extends BaseInviteStatus {

        @Override
        public String getStatusName() {
            return "WAITING";
        }

        @Override
        protected CharSequence getStatusText(final Context context) {
            return context.getText(R.string.im_invite_fight_status_waiting);
        }

        @Override
        public void applyTo(final InviteFightView view, GamePackages payload) {
            super.applyTo(view, payload);

            // This overrides the selector background set by the base class.
            view.mainButton.setBackgroundResource(R.drawable.im_bubble_invite_fight_btn_main_normal);

            final long remainingMillis = view.remainingCountDownMillis();
            if (remainingMillis > 0) {
                view.startCountDown(remainingMillis);
            } else {
                view.switchState(invalidState);
            }
        }
    }

    /**
     * Shared layout for the informational states: one disabled, centered main button showing
     * getStatusText, with no icon and a secondary text color. The accept and reject buttons, the
     * results, the progress bar and the mask are all hidden, and subclasses add the mask or a
     * timer on top.
     */
    public abstract static class BaseInviteStatus implements InviteStatus {

        @Override
        public void applyTo(final InviteFightView view, GamePackages payload) {
            view.maskView.setVisibility(View.GONE);
            view.countDownView.setVisibility(View.VISIBLE);
            view.stopCountDown();
            view.acceptButton.setVisibility(View.GONE);
            view.rejectButton.setVisibility(View.GONE);
            view.mainButton.setVisibility(View.VISIBLE);
            view.mainButton.setEnabled(false);
            view.mainButton.setText(getStatusText(view.getContext()));
            view.mainButton.setGravity(Gravity.CENTER);
            view.mainButton.setBackgroundResource(R.drawable.im_bubble_invite_fight_btn_main_selector);
            view.mainButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            view.mainButton.setTextColor(view.getResources().getColor(R.color.c_t_3));

            view.avatarResultView.setVisibility(View.GONE);
            view.imageResultView.setVisibility(View.GONE);

            view.downloadProgress.setVisibility(GONE);
        }

        /**
         * Supplies the label shown on the disabled main button for each subclass.
         */
        protected abstract CharSequence getStatusText(final Context context);

    }

}
