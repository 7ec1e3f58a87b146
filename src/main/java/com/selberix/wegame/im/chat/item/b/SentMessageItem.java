/*
 * Provides the shared shell for messages sent by the current user. createView nests the subclass
 * layout inside a sent skeleton. The holder fills in the avatar and an optional name from the
 * user's own login details, shows sending progress or a resend button according to the message
 * state, and opens the sender's home page on an avatar tap. The self brief is built lazily from
 * AccountHelper login info once per item instance and reused by every holder of that item. Tapping
 * the resend button hands the bound message back to IMCore for another send attempt.
 */
package com.selberix.wegame.im.chat.item.b;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.genericframework.tools.BundleBuilder;
import cn.elravo.svg.view.SVGImageView;

import com.selberix.uikit.image.ImageHelper;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.im.R;
import com.selberix.wegame.im.chat.item.ChatItem;
import com.selberix.wegame.im.core.IMCore;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.user.open.dto.UserBriefDTO;

public abstract class SentMessageItem extends ChatItem {

    /**
     * Cached brief for the logged-in user. It is filled on the first getSelfBrief call and kept
     * afterwards, so this item does not reflect later login changes.
     */
    private UserBriefDTO selfBrief;

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup container) {
        // The skeleton uses attachToRoot false so the list attaches it, while inflateView attaches
        // the type layout straight into layout_content.
        final View skeletonView = layoutInflater.inflate(R.layout.list_item_im_chat_sent_skeleton, container, false);
        ViewGroup contentViewGroup = (ViewGroup) skeletonView.findViewById(R.id.layout_content);
        inflateView(layoutInflater, contentViewGroup);
        return skeletonView;
    }

    @Override
    protected View inflateView(LayoutInflater layoutInflater, ViewGroup layoutContent) {
        return layoutInflater.inflate(getLayoutId(), layoutContent, true);
    }

    protected UserBriefDTO getSelfBrief() {
        if (selfBrief == null) {
            LoginInfo loginInfo = AccountHelper.getLoginInfo();
            if (loginInfo != null) {
                UserBriefDTO dto = new UserBriefDTO();
                dto.avatarUrl = loginInfo.avatar;
                dto.birthday = loginInfo.birthDay;
                dto.gender = loginInfo.gender;
                dto.nickName = loginInfo.nickName;
                selfBrief = dto;
            } else {
                // With no login info an empty DTO is cached, so callers always get a non-null
                // brief whose fields may be null.
                selfBrief = new UserBriefDTO();
            }
        }
        return selfBrief;
    }

    public static abstract class SentMessageHolder<T extends SentMessageItem> extends ChatItemHolder {
        ImageView avatarView;
        TextView nameView;
        View sendingView;
        SVGImageView resendButton;
        View rootView;

        public SentMessageHolder(T chatItem, View itemView) {
            super(chatItem, itemView);
        }

        @Override
        public void initItemView(View container) {
            super.initItemView(container);

            rootView = container;

            avatarView = (ImageView) findView(R.id.avatar);
            resendButton = (SVGImageView) findView(R.id.btn_resend);
            resendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resend();
                }
            });
            sendingView = findView(R.id.pb_sending);
            nameView = (TextView) findView(R.id.name);
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageInfo item = (MessageInfo) getItem();
                    Navigation.startPage("com.selberix.wegame.user.home.fragments.UserHomeFragment",
                            new BundleBuilder()
                                    .putLong("uid", item.getSenderUid())
                                    .putString("fragment_section_name", "ltqy")
                                    .create()
                    );
                }
            });
        }

        protected void resend() {
            // Resends whatever message is currently bound, passing null as the second argument.
            IMCore.getInstance().resendMessage((MessageInfo) getItem(), null);
        }

        @Override
        public void bindMessage(MessageInfo item) {
            super.bindMessage(item);
            // The brief is never null here, since getSelfBrief falls back to an empty DTO.
            UserBriefDTO brief = ((SentMessageItem)getChatItem()).getSelfBrief();
            if (item.getChatType() == 2) {
                nameView.setText(brief.nickName);
                nameView.setVisibility(View.VISIBLE);
            } else {
                nameView.setVisibility(View.GONE);
            }
            // The avatar is set on every bind whatever the chat type, while the name shows only
            // for chat type 2.
            ImageHelper.displayCircle(brief.avatarUrl, avatarView);

            // 1: 发送中, 4: 发送失败
            switch (item.getMessageState()) {
                case MessageInfo.FLAG_STATE_SENDING:
                    showSending();
                    break;

                case MessageInfo.FLAG_STATE_UNSENT:
                    showFailed();
                    break;

                // Any state other than sending or unsent hides both the progress view and the
                // resend button.
                default:
                    hideStatus();
                    break;
            }
        }

        private void showSending() {
            sendingView.setVisibility(View.VISIBLE);
            resendButton.setTag(null);
            resendButton.setVisibility(View.GONE);
        }

        private void hideStatus() {
            sendingView.setVisibility(View.GONE);
            resendButton.setTag(null);
            resendButton.setVisibility(View.GONE);
        }

        private void showFailed() {
            sendingView.setVisibility(View.GONE);
            // The failed message is kept as the button's tag only while the button is visible; the
            // other two states clear it.
            resendButton.setTag(getItem());
            resendButton.setVisibility(View.VISIBLE);
            resendButton.setSVGDrawable(R.raw.im_chat_failed_icon);
        }
    }
}
