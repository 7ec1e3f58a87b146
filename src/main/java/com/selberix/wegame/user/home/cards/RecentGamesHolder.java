/*
 * Card listing recently played games in a nested horizontal RecyclerView. The constructor builds
 * the list, its divider and a MultiTypeAdapter once per holder. bindData then either refills the
 * shared ObservableItemList with the history's games or swaps the list for an empty view showing
 * the history's tips. Clicks on inner game cells go from GameItemHolder through the listener
 * registered here to the OnGameClickListener this holder gets from getTag().
 */
package com.selberix.wegame.user.home.cards;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selberix.library.mvp.list.adapter.HeaderFooterAdapter;
import com.selberix.library.mvp.adapter.list.ItemList;
import com.selberix.library.mvp.adapter.list.ObservableItemList;
import com.selberix.library.mvp.adapter.multitype.ItemViewHolder;
import com.selberix.library.mvp.adapter.multitype.MultiTypeAdapter;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.uikit.widget.divider.DividerItemDecoration;
import com.selberix.wegame.game.open.dto.GamePackageDTO;
import com.selberix.wegame.user.R;
import com.selberix.wegame.user.home.model.pojo.GameHistoryList;

public class RecentGamesHolder extends ItemViewHolder<GameHistoryList> {

    private ObservableItemList<Object> itemList;
    private HeaderFooterAdapter<Object> adapter;
    private RecyclerView gameListView;
    private TextView titleView;
    private View emptyView;
    private TextView emptyTipsView;

    public RecentGamesHolder(View itemView) {
        super(itemView);
        gameListView = findView(R.id.rv_game_list);
        titleView = findView(R.id.tv_title);
        emptyView = findView(R.id.ll_empty_content);
        emptyTipsView = findView(R.id.tv_empty_tips);
        titleView.setText("最近玩过");
        gameListView.setLayoutManager(new LinearLayoutManager(getItemContext(), LinearLayoutManager.HORIZONTAL, false));
        // Spacing between cells is 7.5dp rounded to whole pixels.
        gameListView.addItemDecoration(new DividerItemDecoration(UiUtils.dpToPxRounded(getItemContext(), 7.5f),
                false, false));
        MultiTypeAdapter<Object> typeAdapter = new MultiTypeAdapter<>(new MultiTypeAdapter.ItemTypeResolver<Object>() {
            @Override
            public int resolveViewType(ItemList<Object> itemList, int position) {
                Object item = itemList.get(position);
                if (item instanceof GamePackageDTO) {
                    return 101;
                }
                return 0;
            }
        });
        // Game clicks are forwarded to this holder's own listener
        typeAdapter.register(101, R.layout.layout_game_item, GameItemHolder.class, new GameItemHolder.OnGameClickListener() {
            @Override
            public void onGameClick(GamePackageDTO game) {
                // Inside this anonymous class getTag() resolves to RecentGamesHolder's own tag,
                // not the inner cell's. It is read at click time, so a tag set after construction
                // still receives the click.
                GameItemHolder.OnGameClickListener listener = (GameItemHolder.OnGameClickListener) getTag();
                if (listener != null) {
                    listener.onGameClick(game);
                }
            }
        });
        itemList = new ObservableItemList<>();
        // The adapter wraps the same itemList instance that bindData edits, so bindData changes
        // the inner content only through this list.
        adapter = new HeaderFooterAdapter<Object>(getItemContext(), itemList, typeAdapter, null);
        gameListView.setAdapter(adapter);
    }

    @Override
    public void bindData(GameHistoryList history) {
        super.bindData(history);
        if (history.gameList != null && !history.gameList.isEmpty()) {
            gameListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // Clearing first keeps games from a previously bound history from piling up when the
            // holder is reused.
            itemList.clear();
            itemList.addAll(history.gameList);
        } else {
            gameListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyTipsView.setText(history.emptyTips);
        }
    }
}
