/*
 * Loads the current user's love messages page by page and keeps them in an ObservableItemList that
 * the view binds once when attached. refresh resets paging to page 1 of 10 and replaces the list,
 * while loadMore appends the next page. Both go through fetchMessages, which queries with the
 * startTime taken when the presenter was built. A successful refresh also stores the first
 * message's send time, clears the unread count of the LOVE conversation and enters it. It keeps
 * the conversation id so that onDestroy can exit it again.
 */
package com.selberix.wegame.user.impression.love;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.tools.BundleBuilder;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.norrirel.gundam.modules.ModuleMsgDef;
import com.selberix.library.aclog.AcLogger;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.mvp.base.BasePresenter;
import com.selberix.library.mvp.adapter.list.ObservableItemList;
import com.selberix.wegame.common.dto.Page;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.core.platformadapter.maso.concurrent.NGStateCallback;
import com.selberix.wegame.im.core.IMCore;
import com.selberix.wegame.user.impression.api.model.wegame_user.user.impression.ListLoveMessageResponse;
import com.selberix.wegame.user.impression.api.service.wegame_user.user.ImpressionServiceImpl;
import com.selberix.wegame.user.open.dto.UserLoveMessageDTO;

import java.util.Collections;
import java.util.List;

public class LoveMessagePresenter extends BasePresenter<LoveMessageContract.View2,
        ObservableItemList<UserLoveMessageDTO>> implements LoveMessageContract.Presenter {

    /**
     * This is set by the enter_conversation reply and stays null until then; closeConversation
     * skips the exit message while it is empty.
     */
    private String conversationId;

    private Page pageInfo = new Page();

    /**
     * Captured once per presenter, so every page request this presenter makes sends the same time
     * value.
     */
    private final long startTime = System.currentTimeMillis();

    @Override
    public void onViewAttached() {

        // The model is created and bound once here; later refreshes clear and refill it instead of
        // replacing it, so the adapter keeps the same list.
        setModel(new ObservableItemList<UserLoveMessageDTO>());
        view.bindList(model);

    }

    @Override
    public void refresh() {
        view.showLoading();

        pageInfo.page = 1;
        pageInfo.size = 10;

        fetchMessages(pageInfo.page, pageInfo.size, new ErrorCallback<List<UserLoveMessageDTO>>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                view.showError(errorCode, errorMsg);
            }

            @Override
            public void onResult(List<UserLoveMessageDTO> result) {
                // The old rows are cleared on any successful reply, including an empty one, but
                // stay in place when the request fails.
                model.clear();
                if (null != result && !result.isEmpty()) {
                    saveBeginTime(result.get(0));
                    // A short page marks the end: with size 10, a reply of 7 rows means no more
                    // pages, while exactly 10 rows means another page may follow.
                    if (result.size() < pageInfo.size) {
                        model.setLegacyFlag(false);
                        view.showNoMore();
                    } else {
                        model.setLegacyFlag(true);
                        view.showHasMoreStatus();
                    }
                    model.addAll(result);
                    view.showContent();
                } else {
                    view.showEmpty();
                }

                // Runs after every successful refresh, empty or not, but never after an error.
                openConversation();
            }
        });

    }

    /**
     * Only the first row of a refresh is stored, so beginTime holds the send time of the first
     * message the server returned.
     */
    private void saveBeginTime(UserLoveMessageDTO loveMessage) {

        if (null != loveMessage) {
            WegameCore.getInstance().getUserPreferences(
                    "user").edit().putLong("beginTime", loveMessage.sendTime).apply();
        }

    }

    private void openConversation() {
        LoginInfo loginInfo = AccountHelper.getLoginInfo();
        // Without login info nothing is cleared or entered, and conversationId stays unset.
        if (loginInfo != null) {
            IMCore.getInstance().clearUnreadCountByTarget(ModuleMsgDef.im.ConversationType.LOVE, loginInfo.uid);

            GenericFramework.sendMessageForResult("enter_conversation", new BundleBuilder()
                    .put("type", ModuleMsgDef.im.ConversationType.LOVE)
                    .put("targetId", loginInfo.uid)
                    .build(), new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    conversationId = bundle.getString("conversationId");
                }
            });
        }
    }

    @Override
    public void loadMore() {

        // The page counter moves only in onResult, so after a failure the next loadMore asks for
        // the same page again. For example, with page 1 shown it requests page 2, and only on
        // success does page become 2.
        fetchMessages(pageInfo.page + 1, pageInfo.size, new ErrorCallback<List<UserLoveMessageDTO>>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                view.showLoadMoreError(errorCode, errorMsg);
            }

            @Override
            public void onResult(List<UserLoveMessageDTO> result) {
                model.addAll(result);
                pageInfo.page += 1;
                model.setLegacyFlag(result.size() >= pageInfo.size);
                if (model.isLegacyFlag()) {
                    view.showHasMoreStatus();
                } else {
                    view.showNoMore();
                }
            }
        });

    }

    private void fetchMessages(int page, int size, final ErrorCallback<List<UserLoveMessageDTO>> callback) {
        // A separate Page is sent so that pageInfo changes only once a reply has been handled.
        Page pageRequest = new Page();
        pageRequest.page = page;
        pageRequest.size = size;

        NGCall<ListLoveMessageResponse> request = ImpressionServiceImpl.INSTANCE.listLoveMessage(startTime, pageRequest);
        request.asynExecCallbackOnUI(new NGStateCallback<ListLoveMessageResponse>() {
            @Override
            public void onSuccess(Call<ListLoveMessageResponse> call, ListLoveMessageResponse response) {

                List<UserLoveMessageDTO> dtoList = response.result.list;
                // A missing list becomes empty so both callers can safely call addAll and size on
                // it.
                if (null == dtoList) {
                    dtoList = Collections.emptyList();
                }
                callback.onResult(dtoList);
            }

            @Override
            public void onFailure(Call<ListLoveMessageResponse> call, @NonNull NGState state) {
                callback.onError(state.code, state.msg);
            }
        });

    }

    @Override
    public void openUserHome(long uid) {
        Bundle args = new Bundle();
        args.putLong("uid", uid);

        // The target page is named by a class string and gets the uid in its arguments; the click
        // is logged after startPage is called.
        Navigation.startPage("com.selberix.wegame.user.home.fragments.UserHomeFragment", args);

        reportItemClick(uid);
    }

    private void reportItemClick(long uid) {
        AcLogger.newEvent("like_item_click").add("uid2", String.valueOf(uid)).commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeConversation();
    }

    private void closeConversation() {
        if (!TextUtils.isEmpty(conversationId)) {
            GenericFramework.sendMessage("exit_conversation", new BundleBuilder()
                    .put("id", conversationId).build());
        }
    }

}
