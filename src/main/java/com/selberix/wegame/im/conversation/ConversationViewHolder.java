package com.selberix.wegame.im.conversation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberix.library.mvp.adapter.multitype.ItemViewHolder;
import com.selberix.library.util.DateUtils;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.uikit.tool.span.SpanTextBuilder;
import com.selberix.wegame.im.R;
import com.selberix.wegame.im.biz.open.dto.UserStateDTO;
import com.selberix.wegame.im.conversation.action.ConversationItemAction;
import com.selberix.wegame.im.conversation.render.SummaryRenderer;
import com.selberix.wegame.im.core.entity.ConversationInfo;
import com.selberix.wegame.im.user.UserBriefCache;
import com.selberix.wegame.im.user.UserStateCache;
import com.selberix.wegame.user.open.dto.UserBriefDTO;

import java.util.Date;

/**
 * One row of the conversation list: the partner's avatar, name and online state (or the
 * conversation's own title and icon), the last message's summary and time, the unread count and a
 * draft. The row action of the conversation type handles a click; a long press deletes.
 */
public class ConversationViewHolder extends ItemViewHolder<ConversationInfo>
        implements UserBriefCache.UserBriefCallback, UserStateCache.UserStateCallback {

    private final ImageView avatarView;

    private final TextView nameView;

    private final TextView stateView;

    private final TextView summaryView;

    private final TextView timeView;

    private final TextView unreadView;

    private UserBriefCache userInfoLoader;

    private UserStateCache userStateLoader;

    private ConversationContract.Presenter deleteListener;

    private ConversationRenderRegistry renderRegistry;

    private ConversationItemAction action;

    private SummaryRenderer renderer;

    private SpanTextBuilder summaryBuilder;

    public ConversationViewHolder(View itemView) {
        super(itemView);
        avatarView = (ImageView) itemView.findViewById(R.id.avatar);
        nameView = (TextView) itemView.findViewById(R.id.name);
        stateView = (TextView) itemView.findViewById(R.id.tv_status);
        summaryView = (TextView) itemView.findViewById(R.id.summary);
        timeView = (TextView) itemView.findViewById(R.id.tv_timestamp);
        unreadView = (TextView) itemView.findViewById(R.id.tv_unread);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null && getItem2() != null) {
                    action.onClick(getItem2());
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ConversationInfo info = getItem2();
                if (deleteListener != null && info != null) {
                    deleteListener.deleteConversation(info.getType(), info.getTargetId(), info.getConversationId());
                }
                return true;
            }
        });
    }

    public void setUserInfoLoader(UserBriefCache loader) {
        userInfoLoader = loader;
    }

    public void setUserStateLoader(UserStateCache loader) {
        userStateLoader = loader;
    }

    public void setDeleteListener(ConversationContract.Presenter listener) {
        deleteListener = listener;
    }

    public void setRenderRegistry(ConversationRenderRegistry registry) {
        renderRegistry = registry;
    }

    @Override
    public void bindData(ConversationInfo info) {
        if (renderer != null) {
            renderer.onRecycle(this, getItem2());
        }
        setItem(info);
        action = renderRegistry.createAction(info.getType());
        if (action != null) {
            action.prepare(this, info);
            action.decorate(this, info);
        }
        stateView.setText(null);
        if (info.getMessageTitle() != null) {
            nameView.setText(info.getMessageTitle());
            ImageHelper.loadCircleImage(info.getIconUrl(), avatarView);
        } else {
            nameView.setText(null);
            userInfoLoader.fetchBrief(info.getTargetId(), this);
            userStateLoader.fetchState(info.getTargetId(), this);
        }
        timeView.setText(info.getReorderTimestamp() > 0
                ? DateUtils.formatSmartDate(new Date(info.getReorderTimestamp())) : null);
        unreadView.setVisibility(info.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        unreadView.setText(String.valueOf(info.getUnreadCount()));
        summaryBuilder = new SpanTextBuilder(getItemContext());
        renderer = renderRegistry.createRenderer(info.getMessageContentType());
        if (info.hasDraft()) {
            summaryBuilder.append(R.string.im_conversation_summary_draft).append(info.getDraftContent());
        } else if (renderer != null) {
            renderer.onAttach(this, info);
            renderer.renderSummary(info, summaryBuilder);
        }
        refreshSummary();
    }

    /**
     * Shows the summary builder's text again (a renderer rewrote it).
     */
    public void refreshSummary() {
        summaryView.setText(summaryBuilder.getSpannable());
    }

    @Override
    public void onBriefLoaded(UserBriefDTO brief) {
        nameView.setText(brief != null ? brief.nickName : null);
        ImageHelper.loadCircleImage(brief != null ? brief.avatarUrl : null, avatarView);
    }

    @Override
    public void onStateLoaded(UserStateDTO state) {
        if (state != null && state.online) {
            stateView.setText(R.string.im_user_state_online);
        } else {
            stateView.setText(null);
        }
    }
}
