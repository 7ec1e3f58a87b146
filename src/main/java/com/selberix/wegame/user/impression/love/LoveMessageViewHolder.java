/*
 * Fills one love message row with the sender's circular avatar, nickname, message text and how
 * long ago it was sent. setItem simply forwards to bind, and initItemView looks up the four views
 * that bind writes to.
 */
package com.selberix.wegame.user.impression.love;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberix.library.mvp.adapter.multitype.ItemViewHolder;
import com.selberix.library.util.DateUtils;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.wegame.user.R;
import com.selberix.wegame.user.open.dto.UserLoveMessageDTO;

public class LoveMessageViewHolder extends ItemViewHolder<UserLoveMessageDTO> {

    private ImageView avatarView;

    private TextView nickView;

    private TextView contentView;

    private TextView sendTimeView;

    @Override
    public void setItem(UserLoveMessageDTO itemData) {
        bind(itemData);
    }

    public LoveMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initItemView(View itemView) {
        super.initItemView(itemView);
        avatarView = (ImageView) findView(R.id.iv_avatar);
        nickView = (TextView) findView(R.id.tv_nick);
        contentView = (TextView) findView(R.id.tv_message);
        sendTimeView = (TextView) findView(R.id.tv_send_time);
    }

    public void bind(UserLoveMessageDTO item) {
        // Stores the item in the base holder before the views are filled.
        super.setItem(item);

        ImageHelper.displayCircle(item.userInfo.avatarUrl, avatarView);
        nickView.setText(item.userInfo.nickName);
        contentView.setText(item.content);

        // Elapsed time since sending; a sendTime ahead of the local clock, e.g. now 10000 and
        // sendTime 12000 giving -2000, is clamped to 0 so that no negative duration is formatted.
        long offset = System.currentTimeMillis() - item.sendTime;
        if (offset <= 0) {
            offset = 0;
        }
        sendTimeView.setText(
                getItemContext().getString(R.string.time_before, DateUtils.formatDuration(offset))
        );
    }
}
