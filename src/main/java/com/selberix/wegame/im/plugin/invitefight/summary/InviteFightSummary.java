/*
 * Builds the conversation-list summary for an invite-to-battle message. renderSummary parses the
 * message JSON into an InviteFightInfo, caches it on the conversation's tag, writes a request text
 * plus the game name, and asks the shared BattleCache to load the battle. The cache answers
 * through onLoaded, which rewrites the summary from the battle's status and winner and refreshes
 * the holder. The Factory hands every renderer the same BattleCache and serves content type 6.
 */
package com.selberix.wegame.im.plugin.invitefight.summary;

import com.selberix.library.util.JsonUtils;
import com.selberix.uikit.tool.span.SpanTextBuilder;
import com.selberix.wegame.core.game.InviteFightInfo;
import com.selberix.wegame.core.game.dao.GamePackages;
import com.selberix.wegame.im.R;
import com.selberix.wegame.im.conversation.ConversationViewHolder;
import com.selberix.wegame.im.conversation.render.AbstractSummaryRenderer;
import com.selberix.wegame.im.conversation.render.RenderFactory;
import com.selberix.wegame.im.conversation.render.SummaryRenderer;
import com.selberix.wegame.im.core.entity.ConversationInfo;
import com.selberix.wegame.im.plugin.invitefight.BattleCache;

public class InviteFightSummary extends AbstractSummaryRenderer implements BattleCache.BattleCallback {

    private BattleCache presenter;
    // hash of the tag that was last parsed, so a stale tag is parsed again
    private int tagHash;

    @Override
    public void onRecycle(ConversationViewHolder holder, ConversationInfo info) {
        super.onRecycle(holder, info);
        // Runs after the superclass recycle step and passes this renderer back to the shared
        // cache.
        presenter.cacheBattle(this);
    }

    @Override
    public void onAttach(ConversationViewHolder holder, ConversationInfo info) {
        super.onAttach(holder, info);
    }

    @Override
    public void renderSummary(ConversationInfo info, SpanTextBuilder builder) {
        super.renderSummary(info, builder);
        InviteFightInfo fightInfo = null;
        if (info.getTag() instanceof InviteFightInfo) {
            fightInfo = (InviteFightInfo) info.getTag();
            // The cached tag is kept only if its hash equals the one stored after this renderer's
            // last render. On a first render, when tagHash is still 0, or after the content
            // changed, the JSON is parsed again.
            if (fightInfo.hashCode() != tagHash) {
                fightInfo = null;
            }
        }
        if (fightInfo == null) {
            // If parsing yields null, that null becomes the tag, and no text is appended and no
            // load is requested.
            fightInfo = JsonUtils.fromJson(info.getMessageContent(), InviteFightInfo.class);
            info.setTag(fightInfo);
        }
        if (fightInfo != null) {
            // Status 1 with a null finish time always maps to the request text, which shows until
            // onLoaded replaces it.
            builder.append(summaryTextId(1, null));
            if (fightInfo.gameName != null) {
                builder.append(' ').append(fightInfo.gameName);
            }
            tagHash = fightInfo.hashCode();
            // Asks the cache for this battle id; the result arrives later in onLoaded.
            presenter.loadBattle(fightInfo.battleId, this);
        }
    }

    // maps a battle status code to the summary text resource
    private int summaryTextId(int status, Long finishTime) {
        int strId;
        // Example: status 5 gives the sent text, status 6 the reject text, and an unlisted code
        // such as 4 falls to the request text.
        switch (status) {
            case 2:
            case 5:
                strId = R.string.im_conversation_summary_part_battle_sent;
                break;
            case 1:
                // onLoaded passes the battle's winner here, so status 1 with a winner reads as
                // finished.
                strId = finishTime != null ? R.string.im_conversation_summary_part_battle_finish
                        : R.string.im_conversation_summary_part_battle_req;
                break;
            case 7:
                strId = R.string.im_conversation_summary_part_battle_pending;
                break;
            case 8:
                strId = R.string.im_conversation_summary_part_battle_invalid;
                break;
            case 3:
            case 6:
                strId = R.string.im_conversation_summary_part_battle_reject;
                break;
            default:
                strId = R.string.im_conversation_summary_part_battle_req;
                break;
        }
        return strId;
    }

    @Override
    public void onLoaded(GamePackages gamePackage) {
        if (gamePackage == null) {
            return;
        }
        ConversationInfo info = getInfo();
        String name = null;
        if (info != null) {
            // The game name comes from the tag that renderSummary stored.
            InviteFightInfo fightInfo = (InviteFightInfo) info.getTag();
            if (fightInfo != null) {
                name = fightInfo.gameName;
            }
        }
        ConversationViewHolder holder = getHolder();
        if (holder == null) {
            return;
        }
        SpanTextBuilder builder = getBuilder();
        // Clears the builder first so the new status text replaces the earlier summary instead of
        // adding to it.
        builder.clear();
        int status = gamePackage.getStatus();
        // Only status 7 changes the text colour.
        if (status == 7) {
            builder.setColorResource(R.color.c_main);
        }
        // The winner uid is passed as finishTime, so status 1 with a non-null winner gives the
        // finish text.
        builder.append(summaryTextId(status, gamePackage.getWinUid()));
        if (name != null) {
            builder.append(' ').append(name);
        }
        holder.refreshSummary();
    }

    public static class Factory implements RenderFactory {

        /**
         * One shared instance from BattleCache.getInstance(), which newItem hands to every
         * renderer it creates.
         */
        BattleCache presenter;

        public Factory() {
            presenter = BattleCache.getInstance();
        }

        @Override
        public SummaryRenderer createRenderer() {
            return newItem();
        }

        public InviteFightSummary newItem() {
            final InviteFightSummary item = new InviteFightSummary();
            item.presenter = presenter;
            return item;
        }

        @Override
        public int getContentType() {
            return 6;
        }

    }

}
