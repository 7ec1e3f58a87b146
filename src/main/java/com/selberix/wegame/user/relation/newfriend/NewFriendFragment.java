/*
 * Shows the current user's incoming friend requests in one list, and lets a long press on a row
 * delete that request. On first init it wires the toolbar, the state layout's retry and the
 * recycler view with its long-press hook, then clears the unread state and loads the list. load
 * moves the state layout from loading to content, empty or error. deleteApply hands the request to
 * the dispatcher and drops the row only on success. mList backs the adapter and is read and
 * changed by these callbacks on the UI thread.
 */
package com.selberix.wegame.user.relation.newfriend;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterFragment;

import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.selberix.library.mvp.adapter.list.ObservableItemList;
import com.selberix.library.mvp.list.adapter.HeaderFooterAdapter;
import com.selberix.library.mvp.view.state.StateLayout2;
import com.selberix.uikit.widget.compat.NGRecyclerView;
import com.selberix.uikit.widget.stateview.StateLayout;
import com.selberix.uikit.widget.toolbar.SubToolBar;
import com.selberix.uikit.widget.toolbar.ToolBarActionListener;
import com.selberix.wegame.common.dto.Page;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.fragments.WegameSimpleFragment;
import com.selberix.wegame.core.platformadapter.gundam.GundamDispatcher;
import com.selberix.wegame.core.platformadapter.maso.concurrent.NGStateCallback;
import com.selberix.wegame.relation.open.dto.NewFriendDTO;
import com.selberix.wegame.user.R;
import com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend.ListNewFriendResponse;
import com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend.newFriend.CleanUnReadResponse;
import com.selberix.wegame.user.relation.api.service.wegame_user.relation.FriendServiceImpl;
import com.selberix.wegame.user.relation.api.service.wegame_user.relation.friend.NewFriendServiceImpl;
import com.selberix.wegame.user.relation.newfriend.viewholder.NewFriendViewHolder;

/**
 * The friend requests page ("新朋友"), opened from the friend list's header. Opening it marks the
 * requests read on the server and in the "user" preferences the header reads, and tells the
 * friend list. A row's accept button accepts the request (accept_apply); a long press on a row
 * deletes it (delete_apply).
 */
@RegisterFragment(name = "new_friend_fragment")
public class NewFriendFragment extends WegameSimpleFragment {

    /**
     * Only page 1 is requested, so at most 100 requests are shown and any beyond that are never
     * fetched.
     */
    private static final int PAGE_SIZE = 100;

    /**
     * Indexed by adapter position in the long-press handler, so rows and entries here must stay in
     * the same order.
     */
    private final ObservableItemList<NewFriendDTO> mList = new ObservableItemList<>();

    private StateLayout mStateLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_friend;
    }

    @Override
    public void onFirstInit() {
        super.onFirstInit();
        SubToolBar toolBar = $(R.id.sub_toolbar);
        toolBar.setTitle(getContext().getString(R.string.user_new_friends));
        toolBar.setActionListener(new ToolBarActionListener() {
            @Override
            public void onBackClick(View v) {
                goBack();
            }
        });
        // Retry from the error state runs load again, which first switches back to the loading
        // state.
        mStateLayout = $(R.id.state_layout);
        mStateLayout.setOnRetryListener(new StateLayout2.OnRetryListener() {
            @Override
            public void onRetry() {
                load();
            }
        });
        final NGRecyclerView recyclerView = $(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new HeaderFooterAdapter<>(getContext(), mList, NewFriendViewHolder.LAYOUT_ID,
                NewFriendViewHolder.class));
        // Rows are recycled, so the long-press listener is set each time a row view is attached
        // rather than once per item. The position is looked up at press time, so it matches
        // whatever item the view shows then.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View row) {
                        int position = recyclerView.getChildAdapterPosition(row);
                        // getChildAdapterPosition gives -1 (NO_POSITION) for a row being removed
                        // or not yet laid out; such presses are skipped but still consumed by
                        // returning true.
                        if (position >= 0 && position < mList.size()) {
                            deleteApply(mList.get(position));
                        }
                        return true;
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });

        // Unread is cleared before the list loads and whether or not the load succeeds.
        cleanUnread();
        load();
    }

    private void cleanUnread() {
        // Both callbacks ignore the outcome; the local reset below runs without waiting for the
        // server.
        NewFriendServiceImpl.INSTANCE.cleanUnRead().asynExecCallbackOnUI(new NGStateCallback<CleanUnReadResponse>() {
            @Override
            public void onSuccess(Call<CleanUnReadResponse> call, CleanUnReadResponse response) {
            }

            @Override
            public void onFailure(Call<CleanUnReadResponse> call, @NonNull NGState state) {
            }
        });
        // Zeroes the unread count and empties the avatar URL string in the per-user "user"
        // preferences, then posts notification_update_unread_count with an empty Bundle so
        // observers can refresh.
        SharedPreferences sp = WegameCore.getInstance().getUserPreferences("user");
        // apply updates the in-memory preferences at once and writes to disk later, so a reader
        // reacting to the notification already sees the new values.
        sp.edit().putInt("unReadCount", 0).putString("avatarUrls", "").apply();
        GenericFramework.getInstance().getEngine().postNotification("notification_update_unread_count", new Bundle());
    }

    /**
     * Asks for page 1 with PAGE_SIZE entries and replaces mList wholesale with the result, so a
     * retry never duplicates rows. An empty result shows the empty state instead of a blank list.
     */
    private void load() {
        mStateLayout.showLoadingState();
        Page page = new Page();
        page.page = 1;
        page.size = PAGE_SIZE;
        FriendServiceImpl.INSTANCE.listNewFriend(page).asynExecCallbackOnUI(new NGStateCallback<ListNewFriendResponse>() {
            @Override
            public void onSuccess(Call<ListNewFriendResponse> call, ListNewFriendResponse response) {
                mList.setItems(response.result.list);
                if (mList.isEmpty()) {
                    mStateLayout.showEmptyState();
                } else {
                    mStateLayout.showContentState();
                }
            }

            @Override
            public void onFailure(Call<ListNewFriendResponse> call, @NonNull NGState state) {
                // Any failure shows the error state, whose retry listener calls load again.
                mStateLayout.showErrorState();
            }
        });
    }

    /**
     * Sends uid, applyId and status (converted to a string) to the delete_apply handler. The row
     * is removed only when the result Bundle has succ true; a failed delete leaves the list as it
     * was and shows nothing.
     */
    private void deleteApply(final NewFriendDTO dto) {
        Bundle param = new Bundle();
        param.putLong("uid", dto.uid);
        param.putString("applyId", dto.applyId);
        param.putString("status", String.valueOf(dto.status));
        GundamDispatcher.dispatch("delete_apply", param, new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                if (result.getBoolean("succ")) {
                    // Removes by item rather than by the position it had when pressed, so a list
                    // that shifted meanwhile still loses the right row.
                    mList.remove(dto);
                    // Deleting the last row switches to the empty state; otherwise the content
                    // state stays as it is.
                    if (mList.isEmpty()) {
                        mStateLayout.showEmptyState();
                    }
                }
            }
        });
    }
}
