package com.selberix.wegame.im.chat.item;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selberix.library.mvp.adapter.multitype.ItemViewHolder;
import com.selberix.wegame.im.core.entity.MessageInfo;

/**
 * Inflates the layout of one kind of chat message and creates the holder that binds it.
 */
public abstract class ChatItem {

    public static final int TYPE_SELF = 1;
    public static final int TYPE_OTHER = 2;

    protected final String simpleName = getClass().getSimpleName();

    /**
     * Callers go through createView while subclasses may override inflateView.
     */
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflateView(inflater, viewGroup);
    }

    protected View inflateView(LayoutInflater inflater, ViewGroup viewGroup) {
        // attachToRoot is false: the parent only supplies layout params and the list attaches the
        // view itself.
        return inflater.inflate(getLayoutId(), viewGroup, false);
    }

    @LayoutRes
    protected abstract int getLayoutId();

    public abstract ChatItemHolder createHolder(View itemView);

    /**
     * Payload that the adapter hands out for this item's view type; none by default.
     *
     * @param <L> extra type
     * @return the extra payload
     */
    public <L> L getExtra() {
        return null;
    }

    /**
     * Called by ChatMessageAdapter.clearAll for each cached item; does nothing by default.
     */
    protected void recycle() {

    }

    public interface ItemEventListener {

        void onItemClick(View v, MessageInfo messageInfo);

        boolean onItemLongClick(View v, MessageInfo messageInfo);

    }

    /**
     * Forwards clicks to the listener with the bound message. Without a listener clicks do nothing
     * and long clicks are not consumed.
     */
    public static class ChatItemHolder<T extends ChatItem> extends ItemViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        private T chatItem;

        protected ItemEventListener listener;

        public T getChatItem() {
            return chatItem;
        }

        public void setListener(ItemEventListener listener) {
            this.listener = listener;
        }

        /**
         * Creates a holder bound to the chat item that created it.
         */
        public ChatItemHolder(T chatItem, View itemView) {
            super(itemView);
            this.chatItem = chatItem;
        }

        @Override
        public void bindData(Object obj) {
            // The data must be a MessageInfo, or the cast throws ClassCastException.
            bindMessage((MessageInfo) obj);
        }

        public void bindMessage(MessageInfo message) {
            super.bindData(message);
            setItem(message);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, (MessageInfo) getItem());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            return listener != null && listener.onItemLongClick(v, (MessageInfo) getItem());
        }

    }
}
