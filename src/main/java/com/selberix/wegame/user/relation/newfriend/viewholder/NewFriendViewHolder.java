/*
 * Renders one friend-request row: avatar, nickname, remark, and either an accept button or an
 * accepted marker, depending on the item's status. The list framework calls onBindItemData to fill
 * the views and onBindItemEvent to attach click handlers, and each delegates to a public method
 * that calls the super implementation first. Tapping accept sends an "accept_apply" request
 * through GundamDispatcher. On success it marks the DTO accepted; on failure it re-enables the
 * button and shows a toast. Tapping the row opens the requester's home page.
 */
package com.selberix.wegame.user.relation.newfriend.viewholder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.genericframework.basic.IResultListener;

import com.alibaba.mbg.maga.android.core.network.net.NetworkUtil;
import com.selberix.library.mvp.adapter.multitype.ItemViewHolder;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.core.platformadapter.gundam.GundamDispatcher;
import com.selberix.wegame.relation.open.dto.NewFriendDTO;
import com.selberix.wegame.user.R;
import com.selberix.wegame.user.home.fragments.UserHomeFragment;

public class NewFriendViewHolder extends ItemViewHolder<NewFriendDTO> {

    /**
     * Layout for this row; every id looked up in the constructor must exist in it.
     */
    public static final int LAYOUT_ID = R.layout.layout_new_friend_item;

    private ImageView avatarView;

    private TextView nickNameView;

    private TextView reasonView;

    private TextView acceptButton;

    private TextView alreadyAcceptView;

    /**
     * Only STATUS_ACCEPTED is tested anywhere; any status other than 1, not just 0, is shown as
     * pending.
     */
    private final int STATUS_PENDING = 0;

    private final int STATUS_ACCEPTED = 1;

    /**
     * The DTO most recently shown by bindNewFriend. The accept callback compares against it, so a
     * result that arrives after this holder was rebound to another item leaves the other item's
     * views alone.
     */
    private NewFriendDTO boundItem;

    @Override
    public void onBindItemEvent(final NewFriendDTO object, Object list) {
        this.bindNewFriendEvent(object, list);
    }

    @Override
    public void onBindItemData(NewFriendDTO object) { this.bindNewFriend(object); }


    /**
     * Views are looked up once here and reused on every bind.
     */
    public NewFriendViewHolder(final View view) {
        super(view);

        avatarView = (ImageView) findView(R.id.iv_avatar);
        nickNameView = (TextView) findView(R.id.tv_nick);
        reasonView = (TextView) findView(R.id.tv_reason);
        acceptButton = (TextView) findView(R.id.tv_accept);
        alreadyAcceptView = (TextView) findView(R.id.tv_already_accept);
    }


    public void bindNewFriend(final NewFriendDTO newFriendDTO) {
        super.onBindItemData(newFriendDTO);
        // Stored before the views are updated so that a pending accept result can tell whether
        // this holder still shows this DTO.
        boundItem = newFriendDTO;
        ImageHelper.displayCircle(newFriendDTO.avatarUrl, avatarView);
        nickNameView.setText(newFriendDTO.nickName);
        reasonView.setText(newFriendDTO.remark);
        refreshAcceptState(newFriendDTO.status);
    }

    /**
     * Picks between the two controls. The pending branch re-enables the button because a rebound
     * holder may still carry a button disabled by an earlier tap on another item.
     */
    private void refreshAcceptState(int status) {
        boolean accepted = (status == STATUS_ACCEPTED);
        if (accepted) {
            acceptButton.setVisibility(View.GONE);
            alreadyAcceptView.setVisibility(View.VISIBLE);
        } else {
            acceptButton.setVisibility(View.VISIBLE);
            alreadyAcceptView.setVisibility(View.GONE);
            acceptButton.setEnabled(true);
        }
    }

    public void bindNewFriendEvent(final NewFriendDTO dto, Object list) {
        super.onBindItemEvent(dto, list);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled to block repeated taps while the request is in flight. It is re-enabled
                // only on failure; on success the button is hidden instead.
                acceptButton.setEnabled(false);
                Bundle param = new Bundle();
                param.putString("pos", "1");
                param.putString("applyId", dto.applyId);
                param.putLong("uid", dto.uid);
                GundamDispatcher.dispatch("accept_apply", param, new IResultListener() {
                    @Override
                    public void onResult(Bundle resultBundle) {
                        // Bundle.getBoolean returns false for a missing key, so a result without
                        // "succ" is handled as a failure.
                        boolean succ = resultBundle.getBoolean("succ");
                        if (succ) {
                            // The status is written onto the DTO even if the holder has been
                            // rebound, so the item shows as accepted the next time it is bound.
                            dto.status = STATUS_ACCEPTED;
                            // Reference comparison, not equals: the views refresh only if this
                            // holder still displays this same DTO object.
                            if (boundItem == dto) {
                                refreshAcceptState(dto.status);
                            }
                        } else {
                            acceptButton.setEnabled(true);
                            // The failure toast depends on connectivity at the moment the result
                            // arrives: one message for no network, another for a busy server.
                            if (!NetworkUtil.isNetworkAvailable(getItemContext())) {
                                WGToast.makeText(getItemContext(),
                                        "没有网络，请检查后重试", Toast.LENGTH_SHORT).show();
                            } else {
                                WGToast.makeText(getItemContext(),
                                        "服务器繁忙，请重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                });
            }
        });
        // Tapping anywhere on the row opens UserHomeFragment with the requester's uid.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("uid", dto.uid);
                Navigation.startPage(UserHomeFragment.class.getName(), bundle);
            }
        });
    }
}
