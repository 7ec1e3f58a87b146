/*
 * Provides the shared shell for messages from other users. createView inflates a received skeleton
 * and nests the subclass layout inside it. The holder fills in the avatar and name, opens the
 * sender's home page on an avatar tap, and logs a show event for official messages. Sender details
 * arrive asynchronously: bindMessage asks UserBriefCache for the sender's brief with the holder as
 * the callback, and onBriefLoaded writes the name and avatar. The subclasses shown call the super
 * methods first, so this shell is set up before their own views.
 */
package com.selberix.wegame.im.chat.item.b;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberix.library.aclog.AcLogger;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.im.R;
import com.selberix.wegame.im.chat.item.ChatItem;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.user.UserBriefCache;
import com.selberix.wegame.user.open.dto.UserBriefDTO;
import cn.brivovia.genericframework.tools.BundleBuilder;

public abstract class ReceivedMessageItem extends ChatItem {
    private UserBriefCache userManager = UserBriefCache.getInstance();

    public UserBriefCache getUserManager() {
        return userManager;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup container) {
        // The skeleton is inflated with attachToRoot false so that the list places it itself,
        // while inflateView attaches the layout from getLayoutId directly into layout_content.
        final View skeletonView = layoutInflater.inflate(R.layout.list_item_im_chat_received_skeleton, container, false);
        ViewGroup contentViewGroup = (ViewGroup) skeletonView.findViewById(R.id.layout_content);
        inflateView(layoutInflater, contentViewGroup);
        return skeletonView;
    }

    @Override
    protected View inflateView(LayoutInflater layoutInflater, ViewGroup layoutContent) {
        return layoutInflater.inflate(getLayoutId(), layoutContent, true);
    }

    public static abstract class ReceivedMessageHolder<T extends ChatItem> extends ChatItemHolder implements UserBriefCache.UserBriefCallback {
        View rootView;
        ImageView avatarView;
        TextView nameView;

        public ReceivedMessageHolder(ChatItem chatItem, View itemView) {
            super(chatItem, itemView);
        }

        @Override
        public void initItemView(View container) {
            super.initItemView(container);
            rootView = container;
            avatarView = (ImageView) findView(R.id.avatar);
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

        /**
         * Lives on the holder and is reset when the holder is bound to a different message, so the
         * show event fires once per official message bound here.
         */
        boolean hasReported = false;
        /**
         * Id of the last official message this holder reported; each bind compares against it to
         * decide whether hasReported still applies.
         */
        private Object reportedMessageId;

        @Override
        public void bindMessage(MessageInfo item) {
            super.bindMessage(item);

            ((ReceivedMessageItem) getChatItem()).getUserManager().fetchBrief(item.getSenderUid(), this);
            // The name is shown only for chat type 2; its text arrives later through
            // onBriefLoaded, in answer to the fetchBrief request made just before.
            if (item.getChatType() == 2) {
                nameView.setVisibility(View.VISIBLE);
            } else {
                nameView.setVisibility(View.GONE);
            }
            Object messageId = item.getMessageId();
            // This is a null-aware id comparison. Rebinding the same official message A keeps
            // hasReported true, so no second event fires. Binding message B resets the flag. A
            // null id resets it only when a non-null id was stored.
            if (messageId == null ? reportedMessageId != null : !messageId.equals(reportedMessageId)) {
                hasReported = false;
            }
            if (!hasReported) {
                // 每个条目只上报一次官方消息展示
                if (item.getConversationType() == 3) {
                    AcLogger.newEvent("official_msg_show")
                            .put("official_msg_id", item.getMessageId())
                            .put("imid", item.getConversationId())
                            .commit();
                    // Set only once an official message has been reported.
                    reportedMessageId = messageId;
                    hasReported = true;
                }
            }
        }

        @Override
        public void onBriefLoaded(UserBriefDTO brief) {
            // A null brief clears the name and passes a null url, so a reused holder does not keep
            // the previous sender's avatar.
            if (brief != null) {
                nameView.setText(brief.nickName);
                ImageHelper.displayCircle(brief.avatarUrl, avatarView);
            } else {
                nameView.setText("");
                ImageHelper.displayCircle(null, avatarView);
            }
        }
    }
}
