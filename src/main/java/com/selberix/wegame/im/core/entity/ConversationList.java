/*
 * Keeps ConversationInfo items in an observed list together with a concurrent map from
 * conversation id to item, so lookups by id need no scan. Each add, insert and remove override
 * updates the map and then runs the superclass list operation; single-item add and remove route
 * through addInfo, insertAt and removeAt. The list is sorted once at construction and re-sorted by
 * updateOrder, by default latest reorder timestamp first. Entries are keyed by the id an item had
 * when it was put, so changing an id needs rebuildIndex.
 */
package com.selberix.wegame.im.core.entity;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Observable conversation list. It keeps the index in sync with the wrapped list.
 *
 * @see ObservedList
 */
public class ConversationList extends ObservedList {

    public static final Comparator<ConversationInfo> DEFAULT_COMPARATOR =
        new ReorderComparator();

    /**
     * ConcurrentHashMap rejects null keys, so putting an item whose conversation id is null
     * throws; a second item with the same id replaces the earlier entry.
     */
    private ConcurrentHashMap<String, ConversationInfo> index;
    private Comparator<ConversationInfo> comparator;

    public ConversationList(List list) {
        this(list, DEFAULT_COMPARATOR);
    }

    public ConversationList(List<ConversationInfo> originData, Comparator<ConversationInfo> comparator) {
        super(originData);
        // Sized at 1.5 times the item count plus 2, e.g. 10 items give 17.
        index = new ConcurrentHashMap<String, ConversationInfo>((int) (originData.size() * 1.5f) + 2);
        for (ConversationInfo info : originData) {
            index.put(indexKey(info), info);
        }
        this.comparator = comparator;
        // The map stores items, not positions, so sorting after indexing leaves it valid; a null
        // comparator keeps the given order.
        if (this.comparator != null && originData.size() > 1) {
            Collections.sort(wrapped, this.comparator);
        }
    }

    /**
     * Call after changing an item's timestamps: it records the item's position, re-sorts the whole
     * list, finds the new position and calls notifyMoved(p1, p2, 1) then notifyItemSet(p2). With
     * one item only notifyItemChanged runs, and only when that item is info; with no comparator
     * the order stays and only notifyItemChanged runs.
     */
    public void updateOrder(ConversationInfo info) {
        if (this.comparator != null) {
            if (size() > 1) {
                int p1 = indexOf(info);
                Collections.sort(wrapped, comparator);
                int p2 = indexOf(info);
                notifyMoved(p1, p2, 1);
                notifyItemSet(p2);
            } else if (size() == 1 && get(0) == info) {
                notifyItemChanged(info);
            }
        } else {
            notifyItemChanged(info);
        }
    }

    public boolean addInfo(ConversationInfo info) {
        if (info != null) {
            index.put(indexKey(info), info);
        }
        // Calls super.add rather than add, since add(Object) delegates here and would recurse.
        return super.add(info);
    }

    @Override
    public boolean remove(Object object) {
        if (object != null) {
            ConversationInfo info = (ConversationInfo) object;
            index.remove(indexKey(info));
        }
        return super.remove(object);
    }

    @Override
    public boolean removeAll(Collection c) {
        for (Object object : c) {
            if (object != null) {
                index.remove(indexKey((ConversationInfo) object));
            }
        }
        return super.removeAll(c);
    }

    @Override
    public boolean addAll(Collection c) {
        for (Object object : c) {
            if (object != null) {
                index.put(indexKey((ConversationInfo) object), (ConversationInfo) object);
            }
        }
        return super.addAll(c);
    }

    @Override
    public boolean addAll(int index, Collection c) {
        for (Object object : c) {
            if (object != null) {
                // The parameter index shadows the map field, hence this.index.
                this.index.put(indexKey((ConversationInfo) object), (ConversationInfo) object);
            }
        }
        return super.addAll(index, c);
    }

    @Override
    public Object remove(int i) {
        return removeAt(i);
    }

    @Override
    public void add(int i, Object conversationInfo) {
        insertAt(i, (ConversationInfo) conversationInfo);
    }

    @Override
    public boolean add(Object conversationInfo) {
        return addInfo((ConversationInfo) conversationInfo);
    }

    /**
     * Insert original data at specified position.
     */
    public void insertAt(int index, ConversationInfo info) {
        if (info != null) {
            this.index.put(indexKey(info), info);
        }
        super.add(index, info);
    }

    /**
     * Remove the original data.
     */
    public ConversationInfo removeAt(int index) {
        // Uses super.remove(int) because remove(int) delegates here.
        ConversationInfo removed = (ConversationInfo) super.remove(index);
        if (removed != null) {
            this.index.remove(indexKey(removed));
        }
        return removed;
    }

    @Override
    public void clear() {
        super.clear();
        index.clear();
    }

    public boolean containsInfo(ConversationInfo info) {
        if (info == null) {
            return false;
        } else {
            return index.containsKey(indexKey(info));
        }
    }

    /**
     * id must be non-null, since ConcurrentHashMap.containsKey throws on a null key; getById
     * checks for null first.
     */
    public boolean containsId(String id) {
        return index.containsKey(id);
    }

    public ConversationInfo getById(String id) {
        return id == null ? null : index.get(id);
    }

    /**
     * Scans the list in order and returns the first item matching both chat type and target, or
     * null; the map is keyed by conversation id and cannot answer this.
     */
    public ConversationInfo findByTarget(int chatType, long targetId) {
        Iterator<ConversationInfo> iterator = wrapped.iterator();
        while (iterator.hasNext()) {
            ConversationInfo info = iterator.next();
            if (info.getTargetId() == targetId
                && info.getChatType() == chatType) {
                return info;
            }
        }
        return null;
    }

    /**
     * Rebuild the index. (Eg. Call this if you changed the conversation id because it is
     * indexed.)
     */
    public void rebuildIndex() {
        index.clear();
        for (Object object : wrapped) {
            if (object != null) {
                ConversationInfo info = (ConversationInfo) object;
                index.put(indexKey(info), info);
            }
        }
    }

    /**
     * Packs chat type and target into one long as 31 * targetId + chatType, e.g. target 100 and
     * chat type 2 give 3102.
     */
    public static long makeKey(int chatType, long targetId) {
        return (31L * targetId + chatType);
    }

    public static String indexKey(ConversationInfo info) {
        return info.getConversationId();
    }

    public static class ReorderComparator implements Comparator {

        @Override
        public int compare(Object a, Object b) {
            return compareByReorderTimestamp((ConversationInfo) a, (ConversationInfo) b);
        }

        public int compareByReorderTimestamp(ConversationInfo a, ConversationInfo b) {
            // Descending: the larger reorder timestamp sorts first. Equal timestamps give 0, and
            // because Collections.sort is stable such items keep their relative order.
            return (a.getReorderTimestamp() > b.getReorderTimestamp() ? -1
                : (a.getReorderTimestamp() < b.getReorderTimestamp() ? 1 : 0));
        }
    }

    public static ConversationList createEmpty() {
        LinkedList<ConversationInfo> list = new LinkedList<>();
        return new ConversationList(list);
    }
}
