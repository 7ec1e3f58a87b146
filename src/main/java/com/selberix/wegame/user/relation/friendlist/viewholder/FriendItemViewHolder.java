/*
 * Binds one friend row: a circular avatar, the nickname, and an alphabet header letter. The letter
 * is shown only on the first row in the list that carries that letter, so rows sorted by letter
 * read as grouped sections. Tapping a row opens the user home page for that friend's uid.
 */
package com.selberix.wegame.user.relation.friendlist.viewholder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberix.library.mvp.adapter.list.ItemList;
import com.selberix.library.mvp.adapter.multitype.ItemViewHolder;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.user.R;
import com.selberix.wegame.user.home.fragments.UserHomeFragment;
import com.selberix.wegame.user.relation.friendlist.pojo.FriendInfo;

import java.util.List;

public class FriendItemViewHolder extends ItemViewHolder<FriendInfo> {

    public static final int LAYOUT_RES_ID = R.layout.layout_friend_list_item;

    private ImageView avatarView;
    private TextView nicknameView;
    private TextView letterView;


    public FriendItemViewHolder(View itemView) {
        super(itemView);
        avatarView = findView(R.id.iv_avatar);
        nicknameView = findView(R.id.tv_nick);
        letterView = findView(R.id.tv_letter);
    }

    @Override
    public void onBindItem(ItemList<FriendInfo> itemList, int position) {
        super.onBindItem(itemList, position);

        final FriendInfo data = itemList.get(position);
        ImageHelper.displayCircle(data.avatarUrl, avatarView);
        nicknameView.setText(data.nickName);
        // Bind首字母
        if (!TextUtils.isEmpty(data.sortLetters)) {
            // Only the first char of sortLetters is used. Example: rows lettered A, A, B give
            // first positions 0 for A and 2 for B, so row 1 hides its header and rows 0 and 2 show
            // it.
            char letter = data.sortLetters.charAt(0);
            // The search runs over all items on each bind, because the holder keeps no section
            // index.
            int firstVisiblePosition = findLetterPosition(itemList.getItems(), letter);

            if (position == firstVisiblePosition) {
                letterView.setVisibility(View.VISIBLE);
                letterView.setText(data.sortLetters);
            } else {
                letterView.setVisibility(View.GONE);
            }
        } else {
            letterView.setVisibility(View.GONE);
        }

        // 详情页
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putLong("uid", data.uid);
                args.putString("fragment_section_name", "hy");
                Navigation.startPage(UserHomeFragment.class.getName(), args);
            }
        });
    }

    // 获取指定字符首次出现的位置
    private int findLetterPosition(List<FriendInfo> list, int section) {
        // Returns the index of the first item whose uppercased first char equals section, or -1 if
        // none matches. Since no position equals -1, a miss hides the header.
        for (int i = 0; i < list.size(); i++) {
            FriendInfo data = list.get(i);
            String sortStr = data.sortLetters;
            if (!TextUtils.isEmpty(sortStr)) {
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        }
        return -1;
    }
}
