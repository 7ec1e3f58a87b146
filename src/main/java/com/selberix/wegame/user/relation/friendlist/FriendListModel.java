package com.selberix.wegame.user.relation.friendlist;

import android.support.annotation.NonNull;

import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.mvp.adapter.list.ObservableItemList;
import com.selberix.wegame.common.dto.Page;
import com.selberix.wegame.core.platformadapter.maso.concurrent.NGStateCallback;
import com.selberix.wegame.relation.open.dto.FriendDTO;
import com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend.ListFriendResponse;
import com.selberix.wegame.user.relation.api.service.wegame_user.relation.FriendServiceImpl;
import com.selberix.wegame.user.relation.friendlist.pojo.FriendInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 好友列表数据管理
 */
public class FriendListModel extends ObservableItemList<FriendInfo> {

    private static final int PAGE_SIZE = 10000;

    private static ArrayList<FriendInfo> cachedFriends;
    private boolean hasMore = true;
    private Page page;

    public FriendListModel() {
        page = new Page();
        page.size = PAGE_SIZE;
        cachedFriends = (ArrayList) getItems();
    }

    public void refresh(ErrorCallback<List<FriendInfo>> callback) {
        page.page = 1;
        loadFriends(callback);
    }

    public void loadMore(ErrorCallback<List<FriendInfo>> callback) {
        loadFriends(callback);
    }

    private void loadFriends(final ErrorCallback<List<FriendInfo>> callback) {
        FriendServiceImpl.INSTANCE.listFriend(page).asynExecCallbackOnUI(new NGStateCallback<ListFriendResponse>() {
            @Override
            public void onSuccess(Call<ListFriendResponse> call, ListFriendResponse result) {
                page.page++;
                if(result.result.page != null) {
                    if(result.result.page.currPage < result.result.page.totalPage){
                        hasMore = true;
                    }else{
                        hasMore = false;
                    }
                }else{
                    hasMore = false;
                }
                List<FriendInfo> friends = new ArrayList<>();
                for(FriendDTO friendDTO : result.result.list){
                    FriendInfo info = new FriendInfo();
                    info.avatarUrl = friendDTO.avatarUrl;
                    info.uid = friendDTO.uid;
                    info.nickName = friendDTO.nickName;
                    info.gender = friendDTO.gender;
                    friends.add(info);
                }
                callback.onResult(friends);
            }

            @Override
            public void onFailure(Call<ListFriendResponse> call, @NonNull NGState state) {
               callback.onError(state.code,state.msg);
            }
        });
    }

    public boolean hasMore() {
        return hasMore;
    }

    public static ArrayList<FriendInfo> getCachedFriends(){
        return cachedFriends == null ? new ArrayList<FriendInfo>() : cachedFriends;

    }

}
