package com.selberix.wegame.core.platformadapter.gundam;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.AsyncNavigationHandler;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;

public class LoginInterceptor extends AsyncNavigationHandler {
    /**
     * Flag written into the navigation bundle to mark that login is required first.
     */
    public static String loginActionKey = "key_interceptor_action_login";

    /**
     * 需要登陆之后才能使用的fragment
     */
    public final static String[] loginRequiredFragments = new String[]{
            "com.selberix.wegame.user.relation.search.SearchUserFragment",      // 搜索好友
            "com.selberix.wegame.user.relation.newfriend.NewFriendFragment",    // 好友申请
            "com.selberix.wegame.user.home.fragments.UserEditFragment",         // 编辑个人信息
            "com.selberix.wegame.user.impression.love.LoveMessageListFragment", // 心灵信箱
            "com.selberix.wegame.im.chat.ChatFragment",                         // 聊天窗口
            "com.selberix.wegame.business.gamedetail.fragments.GameDetailFragment", // 游戏详情
            "com.selberix.wegame.rank.battle.CommonRankListFragment",           // 排行榜
            "com.selberix.wegame.rank.history.RankHistoryFragment",             // 排行榜历史
            "com.selberix.wegame.rank.battle.SinglePlayerRankFragment",         // 单机游戏排行榜
            "com.selberix.wegame.business.profileedit.fragment.ProfileEditFragment",    // 用户资料编辑
    };

    public LoginInterceptor() {
    }

    @Override
    public boolean shouldOpenAsync(String fragmentName, Bundle args) {
        if (!TextUtils.isEmpty(fragmentName)) {
            boolean matched = false;

            // A null or shared Bundle.EMPTY is replaced by a fresh bundle so the flag can be
            // written; the caller never sees that bundle, so openFragmentsAsync also checks the name.
            if (args == null || args == Bundle.EMPTY) {
                args = new Bundle();
            }

            for (String noamalFragment : loginRequiredFragments) {
                if (noamalFragment.equals(fragmentName)) {
                    matched = true;
                    break;
                }
            }

            if (matched) {
                args.putBoolean(loginActionKey, true);
            }

            return matched;
        }
        return false;
    }

    @Override
    public void openFragmentsAsync(String[] fqcns, Bundle[] params) {
        // Set when any non-null bundle carries the flag, or any name needs login: the flag written
        // for a null or Bundle.EMPTY argument never reaches these params.
        boolean pending = false;
        if (params != null) {
            for (Bundle argument : params) {
                if (argument != null) {
                    pending = pending || argument.getBoolean(loginActionKey, false);
                }
            }
        }
        if (fqcns != null) {
            for (String name : fqcns) {
                pending = pending || shouldOpenAsync(name, null);
            }
        }
        if (pending) {
            // The pending navigation is handed to requireLogin instead of running now.
            AccountHelper.requireLogin(new Runnable() {
                @Override
                public void run() {
                    runPending();
                }
            });
        } else {
            runPending();
        }
    }
}
