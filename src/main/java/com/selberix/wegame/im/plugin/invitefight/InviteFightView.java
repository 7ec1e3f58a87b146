/*
 * Panel that shows today's score against the chat partner and a paged grid of games to start a
 * battle with. onPanelCreated starts two loads. Today's outcome fills the avatar and score views.
 * The game list becomes an item list: a random entry first, then every package whose fightType is
 * 1, split into pages. After the pages exist, the often-played game ids for the user's own uid are
 * fetched and pushed into the page adapters, which show a label on matching games. Tapping a game,
 * or the random entry, starts an offline download and hands the package to
 * InviteFightPlugin.startInviteFight.
 */
package com.selberix.wegame.im.plugin.invitefight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.elravo.svg.SvgFactory;

import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.uikit.lottie.adapter.WGLottieAnimationView;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.battle.open.dto.BattlerDTO;
import com.selberix.wegame.battle.open.dto.TodayOutcomeDTO;
import com.selberix.wegame.core.BundleExtras;
import com.selberix.wegame.core.ViewUtils;
import com.selberix.wegame.core.game.GameService;
import com.selberix.wegame.core.game.GameServiceHelper;
import com.selberix.wegame.core.game.InviteFightInfo;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.windvane.GamePackageDownloader;
import com.selberix.wegame.game.open.dto.GameBriefDTO;
import com.selberix.wegame.game.open.dto.GamePackageDTO;
import com.selberix.wegame.im.R;
import com.selberix.wegame.im.plugin.PluginPanel;
import com.selberix.wegame.packageapp.DownloadCallback;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 邀请对战View
 */
public class InviteFightView extends PluginPanel<InviteFightPlugin> {
    private UltraViewPager viewPager;
    /**
     * Null until setGamePages assigns it, which is why the often-played request is only started
     * after the pages are built.
     */
    private GamePagerAdapter pagerAdapter;
    private TextView leftScoreView;
    private TextView rightScoreView;
    private TextView fightCountView;
    private ImageView leftAvatar;
    private ImageView rightAvatar;

    public InviteFightView(InviteFightPlugin plugin) {
        super(plugin);
    }

    @Override
    public Drawable getIcon(Context context) {
        return SvgFactory.getDrawable(R.raw.im_chat_tabber_game);
    }

    @Override
    public int getMenuPadding(Context context) {
        return context.getResources().getDimensionPixelOffset(R.dimen.im_plugins_menu_button_padding_invite_fight);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_plugin_view_invite_fight;
    }

    @Override
    public void onClicked() {

    }

    @Override
    public void onPanelCreated(View rootView) {
        super.onPanelCreated(rootView);
        // The outcome and the game list fill separate views, so neither load depends on the other.
        loadTodayOutcome(rootView);
        initGamePager(rootView);
    }

    /**
     * 加载今日战绩。
     *
     * @param rootView View
     */
    private void loadTodayOutcome(View rootView) {
        // The partner's uid comes from the host's bundle arguments and the own uid from the login
        // info; both go to the outcome request.
        long targetId = BundleExtras.getLong(getChatHost().getBundleArguments(), "targetId");
        long uid = AccountHelper.getLoginInfo().uid;
        // The views are looked up before the request so that the callback can fill them.
        leftScoreView = (TextView) rootView.findViewById(R.id.tv_score_left);
        rightScoreView = (TextView) rootView.findViewById(R.id.tv_score_right);
        fightCountView = (TextView) rootView.findViewById(R.id.tv_score_fight_count);
        leftAvatar = (ImageView) rootView.findViewById(R.id.avatar_left);
        rightAvatar = (ImageView) rootView.findViewById(R.id.avatar_right);
        GameService.getInstance().requestTodayOutcome(uid, targetId, new ErrorCallback<TodayOutcomeDTO>() {
            @Override
            public void onError(int errorCode, String message) {
                getPlugin().showError(errorCode, message);
            }

            @Override
            public void onResult(TodayOutcomeDTO todayOutcomeDTO) {
                // Results are ignored once the plugin is no longer ready.
                if (isPluginReady()) {
                    // All three parts are required; if any is missing, a retry toast is shown
                    // instead of partial scores.
                    if (todayOutcomeDTO != null && todayOutcomeDTO.currentBattler != null && todayOutcomeDTO.enemyBattler != null) {
                        showLeftBattler(todayOutcomeDTO.currentBattler);
                        showRightBattler(todayOutcomeDTO.enemyBattler);
                        BattlerDTO left = todayOutcomeDTO.currentBattler;
                        // The fight count comes from the current user's record alone: 3 wins, 2
                        // losses and 1 tie give 6.
                        int count = left.winTimes + left.loseTimes;
                        count += left.tiedTimes;
                        fightCountView.setText(getResources().getString(R.string.im_invite_fight_tips_pattern, count));
                    } else {
                        WGToast.makeText(getContext(), "服务器繁忙，请重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * A side's score is wins plus ties, so 3 wins and 1 tie show 4.
     */
    private void showLeftBattler(BattlerDTO currentBattler) {
        ImageHelper.displayCircle(currentBattler.avatarUrl, leftAvatar);
        int score = currentBattler.winTimes;
        score += currentBattler.tiedTimes;
        leftScoreView.setText(String.valueOf(score));
    }

    /**
     * Same rule as showLeftBattler, applied to the partner's avatar and score view.
     */
    private void showRightBattler(BattlerDTO currentBattler) {
        ImageHelper.displayCircle(currentBattler.avatarUrl, rightAvatar);
        int score = currentBattler.winTimes;
        score += currentBattler.tiedTimes;
        rightScoreView.setText(String.valueOf(score));
    }

    /**
     * 初始化GamePager
     *
     * @param rootView
     */
    private void initGamePager(View rootView) {
        viewPager = (UltraViewPager) rootView.findViewById(R.id.view_pager_games);
        viewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        // A placeholder adapter with no pages (getCount returns 0) holds the pager until the game
        // list arrives; setGamePages swaps in the real one.
        viewPager.setAdapter(new GamePagerAdapter());
        viewPager.initIndicator();
        // The indicator dots are horizontal and centred at the bottom, 5dp apart, 10dp above the
        // bottom edge, with a 2.5dp radius.
        viewPager.getIndicator()
                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setGravity(Gravity.CENTER | Gravity.BOTTOM)
                .setIndicatorPadding(UiUtils.dpToPxRounded(getContext(), 5))
                .setMargin(0, 0, 0, UiUtils.dpToPxRounded(getContext(), 10))
                .setFocusColor(Color.parseColor("#FF4C4C4C"))
                .setNormalColor(Color.parseColor("#FFD8D8D8"))
                .setRadius(UiUtils.dpToPxRounded(getContext(), 2.5f));
        viewPager.getIndicator().build();
        GameService.getInstance().requestGamePackages("lt", 1, 100, new ErrorCallback<List<GamePackageDTO>>() {
            @Override
            public void onResult(List<GamePackageDTO> gamePackageDTOs) {
                // A null or empty list leaves the pager empty and also skips the often-played
                // request.
                if (gamePackageDTOs == null || gamePackageDTOs.isEmpty()) {
                    return;
                }
                List<GameItem> games = new ArrayList<>();
                // The random entry carries no package and is always at index 0, so it appears only
                // on the first page.
                games.add(new GameItem(null, GameListAdapter.TYPE_RANDOM));
                for (GamePackageDTO gamePackageDTO : gamePackageDTOs) {
                    // Only packages whose gameInfo.fightType is 1 are listed; any others are
                    // dropped.
                    if (gamePackageDTO.gameInfo.fightType == 1) {
                        games.add(new GameItem(gamePackageDTO, GameListAdapter.TYPE_GAME));
                    }
                }
                setGamePages(games);
                // This must follow setGamePages, because the often-played callback calls
                // pagerAdapter, which is only assigned there.
                loadOftenPlayGames();
            }

            @Override
            public void onError(int errorCode, String message) {
                getPlugin().showError(errorCode, message);
            }
        });
    }

    /**
     * 加载常玩游戏
     */
    private void loadOftenPlayGames() {
        // Skipped if the plugin is no longer ready when the game list returns.
        if (isPluginReady()) {
            GameService.getInstance().requestUserGamePackages(getChatSession().getSelfUid(), "lt", 1, 3, new ErrorCallback<List<GamePackageDTO>>() {
                @Override
                public void onError(int errorCode, String message) {
                    getPlugin().showError(errorCode, message);
                }

                @Override
                public void onResult(List<GamePackageDTO> gamePackageDTOs) {
                    if (gamePackageDTOs == null || gamePackageDTOs.isEmpty()) {
                        return;
                    }
                    // Only game ids are kept. Packages without gameInfo are skipped, and an empty
                    // or null result leaves all labels unchanged.
                    List<Integer> gameIds = new ArrayList<>(3);
                    for (GamePackageDTO gamePackageDTO : gamePackageDTOs) {
                        if (gamePackageDTO.gameInfo != null) {
                            gameIds.add(gamePackageDTO.gameInfo.gameId);
                        }
                    }
                    pagerAdapter.updatePlayedIds(gameIds);
                }
            });
        }
    }

    private void setGamePages(List<GameItem> games) {
        // Each sublist returned by ViewUtils.partitionList with size 8 becomes one page, shown as
        // a 4-column grid.
        List<List<GameItem>> partitions = ViewUtils.partitionList(games, 8);
        List<GamePage> pages = new ArrayList<>();
        for (List<GameItem> subList : partitions) {
            GamePage page = new GamePage();
            page.games.addAll(subList);
            pages.add(page);
        }
        // Setting this fresh adapter drops the placeholder installed in initGamePager.
        pagerAdapter = new GamePagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * gameAdapter stays null until the pager first instantiates the page, and is replaced each
     * time the page is instantiated again.
     */
    private class GamePage {
        private List<GameItem> games = new ArrayList<>();
        private GameListAdapter gameAdapter;
    }

    private class GamePagerAdapter extends PagerAdapter {
        private List<GamePage> pages;
        /**
         * Kept so that pages instantiated after updatePlayedIds also get the ids. While it is
         * null, each new GameListAdapter starts with its own empty list.
         */
        private List<Integer> playedGameIds = null;

        public GamePagerAdapter() {
        }

        public GamePagerAdapter(List<GamePage> pages) {
            this.pages = pages;
        }

        public void setPages(List<GamePage> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            // Stays 0 for the placeholder adapter, whose pages are null.
            return pages != null ? pages.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new view and adapter are built on each instantiation. The view is inflated without
            // a parent and added to the container here; destroyItem removes it again.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.im_plugin_game_page, null);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_games);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            // New adapters receive the stored played ids, so pages first shown after the
            // often-played result still show their labels.
            GameListAdapter adapter = new GameListAdapter(pages.get(position).games, playedGameIds);
            pages.get(position).gameAdapter = adapter;
            recyclerView.setAdapter(adapter);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * 更新玩过的Game
         *
         * @param playedGameIds
         */
        public void updatePlayedIds(List<Integer> playedGameIds) {
            // Null or empty id lists are ignored, and the earlier ids stay. Live page adapters are
            // refreshed at once, and the list is stored for pages not yet instantiated; adapters
            // created later keep this same list instance.
            if (pages != null && playedGameIds != null && !playedGameIds.isEmpty()) {
                for (int i = 0; i < pages.size(); i++) {
                    GameListAdapter adapter = pages.get(i).gameAdapter;
                    if (adapter != null) {
                        adapter.updatePlayedIds(playedGameIds);
                    }
                }
                this.playedGameIds = playedGameIds;
            }
        }
    }

    /**
     * An entry is either TYPE_RANDOM with a null package or TYPE_GAME with one.
     */
    private class GameItem {
        int type;
        private GamePackageDTO gamePackage;

        public GameItem(GamePackageDTO gamePackage, int type) {
            this.gamePackage = gamePackage;
            this.type = type;
        }
    }

    /**
     * Binds one page's items in a grid. The random entry and game entries use different layouts
     * and different click handling.
     */
    public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.GameViewHolder> implements View.OnClickListener {
        private List<GameItem> items;
        private List<Integer> playedGameIds;
        public static final int TYPE_RANDOM = 0;
        public static final int TYPE_GAME = 1;


        public GameListAdapter(List<GameItem> items, List<Integer> playedGameIds) {
            this.items = items;
            // playedGameIds is never null after construction. The given list is kept, not copied,
            // and updatePlayedIds changes it in place.
            if (playedGameIds != null) {
                this.playedGameIds = playedGameIds;
            } else {
                this.playedGameIds = new ArrayList<>(3);
            }
        }

        /**
         * Clears and refills the kept list, then rebinds every item so that the labels follow the
         * new ids.
         */
        public void updatePlayedIds(List<Integer> playedGameIds) {
            this.playedGameIds.clear();
            this.playedGameIds.addAll(playedGameIds);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // With no items, the type falls back to TYPE_GAME.
            return items != null ? items.get(position).type : TYPE_GAME;
        }

        @Override
        public GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType == TYPE_RANDOM? R.layout.list_item_im_invite_fight_random : R.layout.list_item_im_invite_fight, parent, false);
            GameViewHolder gameViewHolder = new GameViewHolder(itemView);
            // The random entry gets its own listener that picks a game. Game entries use this
            // adapter's onClick, which reads the package from the tag that bindGameItem sets.
            if (viewType == TYPE_RANDOM) {
                gameViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WGLottieAnimationView progressBar = (WGLottieAnimationView) v.findViewById(R.id.download_progress);
                        playRandomGame(progressBar);
                    }
                });
            }else{
                gameViewHolder.itemView.setOnClickListener(this);
            }
            return gameViewHolder;
        }

        private void playRandomGame(WGLottieAnimationView progressBar) {
            if (items == null || items.isEmpty()) {
                return;
            }
            // The pick is made only among this adapter's items, so at most the 8 on the current
            // page. Entries without a package, such as the random entry itself, are never picked.
            List<GameItem> candidates = new ArrayList<>();
            for (GameItem item : items) {
                if (item != null && item.gamePackage != null) {
                    candidates.add(item);
                }
            }
            if (candidates.isEmpty()) {
                return;
            }
            Random random = new Random();
            // A new Random is made for each tap; with 5 candidates, nextInt(5) returns an index
            // from 0 to 4.
            int index = random.nextInt(candidates.size());
            GameItem gameItem = candidates.get(index);
            // Shows progress on the random tile's own progress view. Here a failed download
            // launches nothing.
            downloadAndLaunch(gameItem.gamePackage, progressBar);
        }

        @Override
        public void onBindViewHolder(GameViewHolder holder, int position) {
            // The random tile previews other games' icons, while a game tile shows its own game.
            if (getItemViewType(position) == TYPE_RANDOM) {
                loadGameIcons(holder);
            } else {
                bindGameItem(holder, position);
            }
        }

        /**
         * 加载随机游戏项的4个游戏图标
         *
         * @param holder
         */
        private void loadGameIcons(GameViewHolder holder) {
            // The random tile previews the items at indexes 1 to 4, the four entries after the
            // random entry at index 0. A slot beyond the list size, or whose item has no package,
            // is left untouched.
            float radius = UiUtils.dpToPx(InviteFightView.this.getContext(), 5);
            if (items.size() > 1 && items.get(1).gamePackage != null) {
                GameBriefDTO gameBrief = items.get(1).gamePackage.gameInfo;
                ImageHelper.display(gameBrief != null? gameBrief.iconUrl : null, holder.playerIcon1, radius, 48);
            }
            if (items.size() > 2 && items.get(2).gamePackage != null) {
                GameBriefDTO gameBrief = items.get(2).gamePackage.gameInfo;
                ImageHelper.display(gameBrief != null? gameBrief.iconUrl : null, holder.playerIcon2, radius, 48);
            }
            if (items.size() > 3 && items.get(3).gamePackage != null) {
                GameBriefDTO gameBrief = items.get(3).gamePackage.gameInfo;
                ImageHelper.display(gameBrief != null? gameBrief.iconUrl : null, holder.playerIcon3, radius, 48);
            }
            if (items.size() > 4 && items.get(4).gamePackage != null) {
                GameBriefDTO gameBrief = items.get(4).gamePackage.gameInfo;
                ImageHelper.display(gameBrief != null? gameBrief.iconUrl : null, holder.playerIcon4, radius, 48);
            }
        }

        /**
         * 绑定除随机游戏以外的从服务器获得的游戏实体
         *
         * @param holder
         * @param position
         */
        private void bindGameItem(GameViewHolder holder, int position) {
            GamePackageDTO gamePackageDTO = items.get(position).gamePackage;
            // The package is stored as the tag so that onClick can tell which game was tapped.
            holder.itemView.setTag(gamePackageDTO);
            holder.gameName.setText(gamePackageDTO.gameInfo.gameName);
            //对方常玩的游戏显示 "TA" 标记
            if (playedGameIds.contains(gamePackageDTO.gameInfo.gameId)) {
                holder.label.setText(R.string.im_invite_fight_ta_label);
                holder.label.setVisibility(View.VISIBLE);
            } else {
                // The label is hidden explicitly, because a recycled holder may still show it from
                // an earlier item.
                holder.label.setVisibility(View.GONE);
            }
            // Game icons use a 10dp corner radius, twice the 5dp used for the random tile's
            // previews.
            float radius = UiUtils.dpToPx(holder.gameIcon.getContext(), 10);
            ImageHelper.display(gamePackageDTO.gameInfo.iconUrl, holder.gameIcon, radius, 48);
        }

        @Override
        public int getItemCount() {
            // Null and empty lists both give 0.
            return items != null && items.size() > 0 ? items.size() : 0;
        }

        @Override
        public void onClick(View v) {
            final GamePackageDTO packageDTO = (GamePackageDTO) v.getTag();
            final WGLottieAnimationView progressBar = (WGLottieAnimationView) v.findViewById(R.id.download_progress);
            // launchBattle runs straight away when startOfflineDownload returns true; otherwise
            // the callback runs it. Here both onSuccess and onFailure also launch, so a tapped
            // game starts even if its download fails.
            if (packageDTO != null && GamePackageDownloader.startOfflineDownload(packageDTO, new DownloadCallback() {
                @Override
                public void onSuccess() {
                    progressBar.setProgress(0f);
                    progressBar.setVisibility(View.GONE);
                    launchBattle(packageDTO);
                }

                @Override
                public void onProgress(int progress) {
                    Log.d("DownloadProgress", String.valueOf(progress));
                    // The reported progress is divided by 100, so 45 becomes 0.45f.
                    progressBar.setProgress(progress / 100f);
                }

                @Override
                public void onFailure() {
                    progressBar.setProgress(0f);
                    progressBar.setVisibility(View.GONE);
                    launchBattle(packageDTO);
                }

                @Override
                public void onStart() {
                    progressBar.setVisibility(View.VISIBLE);
                }
            })) {
                launchBattle(packageDTO);
            }
        }

        /**
         * Same flow as onClick, used by the random entry, except that onFailure only resets and
         * hides the progress view and launches nothing.
         */
        private void downloadAndLaunch(final GamePackageDTO packageDTO, final WGLottieAnimationView progressBar) {
            if (packageDTO != null && GamePackageDownloader.startOfflineDownload(packageDTO, new DownloadCallback() {
                @Override
                public void onSuccess() {
                    progressBar.setProgress(0f);
                    progressBar.setVisibility(View.GONE);
                    launchBattle(packageDTO);
                }

                @Override
                public void onProgress(int progress) {
                    Log.d("DownloadProgress", String.valueOf(progress));
                    progressBar.setProgress(progress / 100f);
                }

                @Override
                public void onFailure() {
                    progressBar.setProgress(0f);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onStart() {
                    progressBar.setVisibility(View.VISIBLE);
                }
            })) {
                launchBattle(packageDTO);
            }
        }

        private void launchBattle(GamePackageDTO packageDTO) {
            // Copies the battle fields from gameInfo and packageInfo; both must be non-null on the
            // package.
            GameServiceHelper.BattleGameInfo battleGameInfo = new GameServiceHelper.BattleGameInfo();
            battleGameInfo.fightType = packageDTO.gameInfo.fightType;
            battleGameInfo.gameDirection = packageDTO.gameInfo.gameDirection;
            battleGameInfo.gameId = packageDTO.gameInfo.gameId;
            battleGameInfo.playUrl = packageDTO.gameInfo.playUrl;
            battleGameInfo.forceOnline = packageDTO.packageInfo.forceOnline;
            battleGameInfo.season = packageDTO.gameInfo.season;
            InviteFightInfo inviteFightInfo = new InviteFightInfo(packageDTO);
            // Position 2 ends up only in the create_battle log event, and the plugin sends the
            // invite only in voice mode.
            getPlugin().startInviteFight(inviteFightInfo, battleGameInfo, 2);
        }

        /**
         * Shared by both layouts, so a field whose id is missing from the inflated layout is null.
         * Random tiles use only playerIcon1 to playerIcon4; game tiles use gameIcon, gameName and
         * label.
         */
        class GameViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            ImageView gameIcon;
            TextView gameName;
            TextView label;
            WGLottieAnimationView downloadProgress;
            ImageView playerIcon1;
            ImageView playerIcon2;
            ImageView playerIcon3;
            ImageView playerIcon4;

            public GameViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                gameIcon = (ImageView) itemView.findViewById(R.id.icon);
                playerIcon1 = (ImageView) itemView.findViewById(R.id.icon1);
                playerIcon2 = (ImageView) itemView.findViewById(R.id.icon2);
                playerIcon3 = (ImageView) itemView.findViewById(R.id.icon3);
                playerIcon4 = (ImageView) itemView.findViewById(R.id.icon4);
                gameName = (TextView) itemView.findViewById(R.id.name);
                label = (TextView) itemView.findViewById(R.id.label);
                downloadProgress = (WGLottieAnimationView) itemView.findViewById(R.id.download_progress);
            }
        }
    }

}
