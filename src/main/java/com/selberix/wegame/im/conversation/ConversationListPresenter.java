/*
 * Loads the conversation list from IMCore and wraps it in an observable list whose changes drive
 * the view's empty and content states, then hands it to the view. It also deletes conversations,
 * choosing by type how their messages are cleared. onViewAttached must run first, since it sets
 * the model and creates the ConversationModel that both operations use.
 */
package com.selberix.wegame.im.conversation;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.log.Logger;
import com.selberix.library.mvp.base.BasePresenter;
import com.selberix.library.mvp.adapter.list.ObservableItemList;
import com.selberix.library.mvp.adapter.list.SimpleDataObserver;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.im.EntityBinder;
import com.selberix.wegame.im.conversation.model.ConversationModel;
import com.selberix.wegame.im.core.IMCore;
import com.selberix.wegame.im.core.listener.PacketListener;
import com.selberix.wegame.im.core.entity.ConversationInfo;
import com.selberix.wegame.im.core.entity.ConversationList;

public class ConversationListPresenter extends BasePresenter<ConversationContract.ConversationView, IMCore>
        implements ConversationContract.Presenter {

    private ObservableItemList<ConversationInfo> conversations;
    private ConversationModel conversationModel;

    @Override
    public void onViewAttached() {
        setModel(IMCore.getInstance());
        conversationModel = new ConversationModel();
    }

    @Override
    public void loadConversations() {
        // Does nothing when logged out; the fragment shows its sign-in state in that case.
        if (AccountHelper.isLoggedIn()) {
            view.showLoading();
            model.loadConversationList(new PacketListener() {
                @Override
                public void onPacket(ConversationList list) {
                    if (list != null) {
                        // Each load creates a new observable list, so observers from earlier loads
                        // stay attached to the old list.
                        conversations = new ObservableItemList<>(list);
                        conversations.registerObserver(new SimpleDataObserver() {
                            @Override
                            public void onItemRangeRemoved(int positionStart, int itemCount) {
                                super.onItemRangeRemoved(positionStart, itemCount);
                                if (conversations.isEmpty()) {
                                    view.showEmpty();
                                }
                            }

                            @Override
                            public void onItemRangeInserted(int positionStart, int itemCount) {
                                super.onItemRangeInserted(positionStart, itemCount);
                                view.showContent();
                            }
                        });
                        // The raw list is linked to its wrapper through EntityBinder.bind before
                        // the initial state is chosen.
                        EntityBinder.bind(list, conversations);
                        if (list.isEmpty()) {
                            view.showEmpty();
                        } else {
                            view.showContent();
                        }
                    } else {
                        Logger.warn("Fail to load conversation list!");
                        // A null result is treated as an empty list, so the view still receives a
                        // list to bind.
                        conversations = new ObservableItemList<>();
                        view.showEmpty();
                    }
                    view.bindList(conversations);
                }
            });
        }
    }

    @Override
    public void deleteConversation(int conversationType, long targetId, String conversationId) {
        // Types 1, 2 and 3 log a delete_chat_item event and purge messages; any other type, such
        // as 4, only clears stored messages.
        if (conversationType == 1 || conversationType == 2 || conversationType == 3) {
            AcLogger.event("delete_chat_item").addDefaults()
                    .put("type", String.valueOf(conversationType))
                    .put("uid2", String.valueOf(targetId))
                    .put("imid", conversationId)
                    .commit();
            IMCore.getInstance().purgeMessages(conversationId);
        } else {
            IMCore.getInstance().clearStoredMessages(conversationId);
        }
        // The model removes the conversation for every type, without a result callback.
        conversationModel.deleteConversation(conversationId, null);

    }

}
