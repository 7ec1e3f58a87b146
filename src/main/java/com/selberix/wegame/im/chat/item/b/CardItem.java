/*
 * Renders a received card message: the holder parses the message content into a CardMessageInfo,
 * shows its image with rounded top corners and an optional summary, and makes the card clickable
 * when a link is present. It plugs into the received-message shell through ReceivedMessageItem, so
 * the parent holder sets the avatar, name and report handling before any card fields are set. A
 * click logs a msg_click event with the conversation, sender and link, then opens the link.
 */
package com.selberix.wegame.im.chat.item.b;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberix.library.aclog.AcLogger;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.core.platformadapter.image.AbsImageLoader;
import com.selberix.wegame.im.R;
import com.selberix.wegame.im.chat.item.CardMessageInfo;
import com.selberix.wegame.im.chat.item.ChatItem;
import com.selberix.wegame.im.core.entity.MessageInfo;

public class CardItem extends ReceivedMessageItem {
    @Override
    protected int getLayoutId() {
        return R.layout.list_item_im_chat_card;
    }

    @Override
    public ChatItem.ChatItemHolder createHolder(View view) {
        return new CardHolder(this, view);
    }

    static class CardHolder extends ReceivedMessageHolder<CardItem> {
        View cardView;
        ImageView imageView;
        TextView summaryView;

        public CardHolder(CardItem item, View itemView) {
            super(item, itemView);
        }

        @Override
        public void initItemView(View container) {
            super.initItemView(container);
            cardView = findView(R.id.content);
            imageView = (ImageView) findView(R.id.image_url);
            summaryView = (TextView) findView(R.id.summary);
        }

        @Override
        public void bindMessage(final MessageInfo info) {
            super.bindMessage(info);
            // Content that fails to parse yields null, and then the whole row is hidden rather
            // than showing an empty card.
            final CardMessageInfo cardMessage = CardMessageInfo.parse(info.getContent());
            if (cardMessage != null) {
                // Visibility is set back to visible on every successful bind because a reused
                // holder may have been hidden by an earlier unparseable message.
                itemView.setVisibility(View.VISIBLE);
                float radius = getItemContext().getResources().getDimension(R.dimen.im_bubble_radius_m);
                // Only the top corners of the image are rounded, using the bubble radius
                // dimension.
                ImageHelper.display(cardMessage.imageUrl, imageView, radius, 0.0F, AbsImageLoader.CornerType.TOP);
                summaryView.setText(cardMessage.content);
                if (!TextUtils.isEmpty(cardMessage.content)) {
                    summaryView.setVisibility(View.VISIBLE);
                } else {
                    summaryView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(cardMessage.link)) {
                    cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AcLogger.newEvent("msg_click").withCommonParams()
                                    .put("imid", info.getConversationId())
                                    .put("uid2", String.valueOf(info.getSenderUid()))
                                    .put("msgtype", String.valueOf(info.getContentType()))
                                    .put("type", String.valueOf(info.getConversationType()))
                                    .put("url", cardMessage.link)
                                    .commit();

                            Navigation.openUrl(cardMessage.link);
                        }
                    });
                } else {
                    // Clearing the listener stops a reused holder from opening the link of a card
                    // it showed before.
                    cardView.setOnClickListener(null);
                }

            } else {
                itemView.setVisibility(View.GONE);
            }
        }
    }
}
