/*
 * Shows a received chat message offering up to three frequently played games as tappable icons,
 * and starts a battle invite for the tapped one. The holder binds each game's icon from the
 * message's OftenPlayGamesInfo tag. Clicks on the three frames reach onItemClick on this item,
 * which createHolder registers as the holder's listener. onItemClick maps the clicked frame to a
 * game index, starts GamePackageDownloader.startOfflineDownload and drives that frame's progress
 * bar, then sendInviteFight turns the game into a BattleGameInfo for the invite plugin. The plugin
 * must be set through setPlugin before a click arrives.
 */
package com.selberix.wegame.im.plugin.invitefight.chatitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selberix.uikit.image.ImageHelper;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.core.game.GameServiceHelper;
import com.selberix.wegame.core.game.InviteFightInfo;
import com.selberix.wegame.core.platformadapter.windvane.GamePackageDownloader;
import com.selberix.wegame.game.open.dto.GamePackageDTO;
import com.selberix.wegame.im.R;
import com.selberix.wegame.im.chat.item.ChatItem;
import com.selberix.wegame.im.chat.item.b.ReceivedMessageItem;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.plugin.ChatPlugin;
import com.selberix.wegame.im.plugin.PluginHolder;
import com.selberix.wegame.im.plugin.invitefight.InviteFightPlugin;
import com.selberix.wegame.im.plugin.invitefight.OftenPlayGamesInfo;
import com.selberix.wegame.packageapp.DownloadCallback;

import java.util.List;

/**
 * IM邀请战斗消息条目展示 -- 经常玩的游戏列表
 */
public class OftenPlayItem extends ReceivedMessageItem implements ChatItem.ItemEventListener, PluginHolder {

    /**
     * Plugin that sends the invite. It stays null until setPlugin or setInvitePlugin is called,
     * and sendInviteFight uses it without a null check.
     */
    private InviteFightPlugin invitePlugin;

    @Override
    public void setPlugin(ChatPlugin chatPlugin) {
        // The cast throws ClassCastException if the host passes a plugin that is not an
        // InviteFightPlugin.
        setInvitePlugin((InviteFightPlugin) chatPlugin);
    }

    @Override
    public ChatPlugin getPlugin() {
        return getInvitePlugin();
    }

    public void setInvitePlugin(InviteFightPlugin invitePlugin) {
        this.invitePlugin = invitePlugin;
    }

    public InviteFightPlugin getInvitePlugin() {
        return invitePlugin;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_im_chat_received_often_play;
    }

    @Override
    public ChatItem.ChatItemHolder createHolder(View itemView) {
        // The holder is typed to this item so the frame clicks it receives can be passed back to
        // onItemClick below.
        ChatItem.ChatItemHolder<OftenPlayItem> itemHolder = new OftenPlayViewHolder(this, itemView);
        // 设置事件监听器
        itemHolder.setListener(this);
        return itemHolder;
    }

    @Override
    public void onItemClick(final View view, MessageInfo messageInfo) {
        // Messages whose tag is not an OftenPlayGamesInfo are ignored, so the click does nothing.
        if (messageInfo.getTag() instanceof OftenPlayGamesInfo) {
            final OftenPlayGamesInfo oftenPlayGamesInfo = (OftenPlayGamesInfo) messageInfo.getTag();
            // 发起邀战
            final GamePackageDTO game;
            // Frames map in order to game indices: frame1 to 0, frame2 to 1, frame3 to 2. A click
            // from any other view leaves game null and ends the handler.
            if (view.getId() == R.id.frame1) {
               game = oftenPlayGamesInfo.getGame(0);
            } else if (view.getId() == R.id.frame2) {
                game = oftenPlayGamesInfo.getGame(1);
            } else if (view.getId() == R.id.frame3) {
                game = oftenPlayGamesInfo.getGame(2);
            } else {
                game = null;
            }

            if (game != null) {
                ProgressBar progressBar;
                // The bar is looked up inside the clicked frame, so each frame drives its own
                // download_progressN bar. If the bar is not found, neither a download nor an
                // invite happens.
                if (view.getId() == R.id.frame1) {
                     progressBar = (ProgressBar) view.findViewById(R.id.download_progress1);
                } else if (view.getId() == R.id.frame2) {
                    progressBar = (ProgressBar) view.findViewById(R.id.download_progress2);
                } else if (view.getId() == R.id.frame3) {
                    progressBar = (ProgressBar) view.findViewById(R.id.download_progress3);
                } else {
                    progressBar = null;
                }
                if (progressBar != null) {
                    // On both success and failure the callback resets and hides the bar and sends
                    // the invite, so a failed download still produces an invite. onStart shows the
                    // bar and onProgress updates it.
                    boolean downloadSuccess = GamePackageDownloader.startOfflineDownload(game, new DownloadCallback() {
                        @Override
                        public void onSuccess() {
                            progressBar.setProgress(0);
                            progressBar.setVisibility(View.GONE);
                            sendInviteFight(game);
                        }

                        @Override
                        public void onFailure() {
                            progressBar.setProgress(0);
                            progressBar.setVisibility(View.GONE);
                            // 不管下载成功，失败，都发起邀战
                            sendInviteFight(game);
                        }

                        @Override
                        public void onProgress(int progress) {
                            progressBar.setProgress(progress);
                        }

                        @Override
                        public void onStart() {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    });
                    // A true return sends the invite at once, without waiting for the callback.
                    if (downloadSuccess) {
                        sendInviteFight(game);
                    }
                }

            }
        }
    }

    private void sendInviteFight(GamePackageDTO gameInfo) {

        // Copies fight type, direction, id, play URL and season from gameInfo and forceOnline from
        // packageInfo. A null gameInfo or packageInfo throws NullPointerException here.
        GameServiceHelper.BattleGameInfo convert = new GameServiceHelper.BattleGameInfo();

        convert.fightType = gameInfo.gameInfo.fightType;
        convert.gameDirection = gameInfo.gameInfo.gameDirection;
        convert.gameId = gameInfo.gameInfo.gameId;
        convert.playUrl = gameInfo.gameInfo.playUrl;
        convert.forceOnline = gameInfo.packageInfo.forceOnline;
        convert.season = gameInfo.gameInfo.season;

        InviteFightInfo inviteFight = new InviteFightInfo(gameInfo);
        // The constant 4 is passed through unchanged, and the same GamePackageDTO also seeds the
        // InviteFightInfo.
        invitePlugin.startInviteFight(inviteFight, convert, 4);
    }

    @Override
    public boolean onItemLongClick(View view, MessageInfo messageInfo) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }

    /**
     * Holder for the three-icon layout. It finds the icon and frame views once in initItemView and
     * reuses them on every bind.
     */
    public static class OftenPlayViewHolder extends ReceivedMessageHolder {

        private View contentView;
        private ImageView firstIcon;
        private ImageView secondIcon;
        private ImageView thirdIcon;

        private View firstFrame;
        private View secondFrame;
        private View thirdFrame;

        public OftenPlayViewHolder(OftenPlayItem oftenPlayItem, View itemView) {
            super(oftenPlayItem, itemView);
        }

        @Override
        public void initItemView(View itemView) {
            super.initItemView(itemView);

            contentView = findView(R.id.content);

            firstIcon = (ImageView) findView(R.id.icon1);
            secondIcon = (ImageView) findView(R.id.icon2);
            thirdIcon = (ImageView) findView(R.id.icon3);

            firstFrame = findView(R.id.frame1);
            secondFrame = findView(R.id.frame2);
            thirdFrame = findView(R.id.frame3);

            // The holder handles clicks on all three frames, and onItemClick reads their ids to
            // pick the game.
            firstFrame.setOnClickListener(this);
            secondFrame.setOnClickListener(this);
            thirdFrame.setOnClickListener(this);
        }

        @Override
        public void bindData(Object data) {
            MessageInfo messageInfo = (MessageInfo) data;
            bindMessage(messageInfo);
        }

        @Override
        public void bindMessage(MessageInfo messageInfo) {
            super.bindMessage(messageInfo);

            if (messageInfo.getTag() instanceof OftenPlayGamesInfo) {
                OftenPlayGamesInfo oftenPlayGamesInfo = (OftenPlayGamesInfo) messageInfo.getTag();
                List<GamePackageDTO> gameList = oftenPlayGamesInfo.gameList;
                // 10dp converted to pixels for this context, passed together with 48 to every icon
                // load below.
                float dps = UiUtils.dpToPx(getItemContext(), 10f);
                // With a null gameList nothing changes, so the icons keep the visibility set by
                // this holder's previous binding.
                if (gameList != null) {
                    // Each slot is shown only when the list is long enough. For a list of two
                    // games, icons 1 and 2 load and become visible while icon 3 is set to GONE.
                    if (gameList.size() > 0) {
                        ImageHelper.display(gameList.get(0).gameInfo.iconUrl, firstIcon, dps, 48);
                        firstIcon.setVisibility(View.VISIBLE);
                    } else {
                        firstIcon.setVisibility(View.GONE);
                    }

                    if (gameList.size() > 1) {
                        ImageHelper.display(gameList.get(1).gameInfo.iconUrl, secondIcon, dps, 48);
                        secondIcon.setVisibility(View.VISIBLE);
                    } else {
                        secondIcon.setVisibility(View.GONE);
                    }

                    if (gameList.size() > 2) {
                        ImageHelper.display(gameList.get(2).gameInfo.iconUrl, thirdIcon, dps, 48);
                        thirdIcon.setVisibility(View.VISIBLE);
                    } else {
                        thirdIcon.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
