/*
 * Stores chat messages in SQLite. Each user's messages of one chat type are spread over numbered
 * tables of 30000 message indexes each, and the all_message_table_idx table lists them. An
 * in-memory list of SyncState entries acts as the table directory: the session key holds the table
 * name, the limit holds the chat type, the flags hold the highest index the table accepts and the
 * max seq holds the highest index stored. loadForUser fills that list and the per-type index
 * counters; writes pick or create a table from the list, and nextIndex hands out new indexes from
 * the counters. Deletes only set data_flags, which queries filter on.
 */
package com.selberix.wegame.im.core.model.message;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.selberix.wegame.im.core.ImContext;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.core.log.IMLogger;
import com.selberix.wegame.im.core.model.BaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class MessageModel extends BaseModel {

    /**
     * Passed as beginWith to queryMessages to read from the newest message rather than from below
     * a given index.
     */
    public static final int noIndex = -1;
    private static final String logTag = "MessageModel";
    /**
     * data_flags value of a live row; every insert writes it and queryMessages returns only rows
     * carrying it.
     */
    private static final int stateNormal = 1;
    /**
     * data_flags value set by the soft deletes; such rows stay in their table but queries skip
     * them.
     */
    private static final int stateDeleted = 2;
    /**
     * Index span of one message table: the nth table of a chat type (counting from 0) takes
     * indexes up to 30000*(n+1)-1, and getTableName finds a table by index/30000.
     */
    private static final int rowsPerTable = 30000;
    private static final int opInsert = 101;
    private static final int opUpdate = 102;
    private static final int opDelete = 103;
    private static final int opQuery = 104;
    private static final int opCount = 105;
    /**
     * Message tables are named with this prefix plus a number; loadTableIndexes parses that number
     * back as the entry's position.
     */
    private static final String tablePrefix = "all_message_table_";
    /**
     * Cap on the rows combined into one INSERT ... SELECT ... UNION SELECT statement by
     * insertMessages.
     */
    private static final int maxRowsPerInsert = 500;
    /**
     * Highest handed-out index per chat type, rebuilt from stored max seqs by reloadMaxIndexes and
     * advanced by nextIndex; null until the first load.
     */
    private SparseIntArray maxIndexes;
    /**
     * Table directory for the loaded user, in load order and then creation order; that order
     * decides which table is the nth for a chat type and which is the last one writes go to.
     */
    Vector<SyncState> tableIndexes = new Vector<SyncState>();

    public MessageModel(ImContext imContext) {
        super(imContext);
    }

    public static void upgradeDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
        // no schema changes to apply
    }

    /**
     * Only the directory table is created here; message tables are created on demand by
     * createTableItem. A failure is logged, not thrown.
     */
    @Override
    public void createTable() {
        try {
            execSql(getWritableDatabase(), "CREATE TABLE IF NOT EXISTS all_message_table_idx"
                    + "(table_index integer primary key autoincrement,"
                    + "biz_type int, login_uid long,table_name string)");
        } catch (Exception e) {
            IMLogger.warn(logTag, "createMessageIndexTable error", e);
        }
    }

    /**
     * Example: index 65000 / 30000 = 2, so the third table of that chat type and user is returned,
     * or null when fewer than three exist. Java division truncates toward zero, so indexes -29999
     * to -1 also map to the first table.
     */
    private String getTableName(int bizType, int messageIndex, long loginUid) {
        List<String> tableNames = getTableNames(bizType, loginUid);
        int i = messageIndex / rowsPerTable;
        if (i >= 0 && i < tableNames.size()) {
            return tableNames.get(i);
        }

        return null;
    }

    /**
     * * save table items *
     */
    private boolean addTableIndex(int bizType, long loginuid, String tableName) {
        // Records a new table in the directory table; if the insert fails, it logs and returns
        // false, though createTableItem does not check the result.
        boolean result = true;
        IMLogger.debug(logTag, "add message table: %s", tableName);
        try {
            execSqlWithArgs(getWritableDatabase(),
                    "INSERT INTO all_message_table_idx (biz_type, login_uid, table_name) VALUES (?, ?, ?)",
                    new Object[] { bizType, loginuid, tableName });
        } catch (Exception e) {
            IMLogger.warn(logTag, "addMessageIndexTableItem error", e);
            result = false;
        }
        return result;
    }

    /**
     * Rebuilds tableIndexes from one user's directory rows, replacing the whole list. For each row
     * it parses the numeric suffix as the position and reads the table's current max msg_index as
     * the max seq. It sets flags from how many tables of that chat type were already loaded, so
     * the first gets 29999 and the second 59999. Rows with an empty or unparsable name are
     * skipped; any other error stops loading and leaves a partly filled list.
     */
    private void loadTableIndexes(long loginUid) {
        tableIndexes = new Vector<SyncState>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = queryRaw(db, "SELECT table_name ,biz_type FROM all_message_table_idx WHERE login_uid =? ",
                    new String[] { String.valueOf(loginUid) });
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String tableName = cursor.getString(0);
                    if (TextUtils.isEmpty(tableName)) {
                        cursor.moveToNext();
                        continue;
                    }
                    // The numeric suffix after the prefix, such as 3 for all_message_table_3,
                    // becomes the entry's position.
                    int index = 0;
                    try {
                        index = Integer.parseInt(tableName.substring(tableName
                                .indexOf(MessageModel.tablePrefix) + MessageModel.tablePrefix.length()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        cursor.moveToNext();
                        continue;
                    }

                    int limit = cursor.getInt(1);
                    SyncState item = new SyncState(loginUid);
                    item.setSessionKey(tableName);
                    item.setLimit(limit);
                    item.setPosition(index);
                    // update max seq
                    item.updateMaxSeq(maxMsgIndex(tableName));
                    // update max index flags
                    item.setFlags(rowsPerTable * (getTableNames(limit, loginUid).size() + 1) - 1);
                    tableIndexes.add(item);
                    cursor.moveToNext();
                }
            }
        } catch (Throwable e) {
            IMLogger.warn(logTag, "queryMessageIndexTableNameList error");
            IMLogger.warn(logTag, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the row count of the given table, or 0 when the query fails; createTableItem uses it
     * on the directory table to number new tables.
     */
    private int countRows(String tableName) {
        int result = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            cursor = queryRaw(db, "SELECT count(*) FROM " + tableName, null);
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
        } catch (Exception e) {
            IMLogger.warn(logTag, "queryMessageListTableCount error");
            IMLogger.warn(logTag, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns the highest msg_index stored in the table, or 0 when the query fails.
     */
    private int maxMsgIndex(String tableName) {
        int result = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            cursor = queryRaw(db, "SELECT max(msg_index) FROM " + tableName, null);
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
        } catch (Exception e) {
            IMLogger.warn(logTag, "queryMessageListTableCount error");
            IMLogger.warn(logTag, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Table names for one chat type and user, in tableIndexes order, so list position n matches
     * indexes 30000*n to 30000*(n+1)-1.
     */
    private ArrayList<String> getTableNames(int bizType, long loginUid) {
        ArrayList<String> rs = new ArrayList<String>();
        for (SyncState tt : tableIndexes) {
            if (tt != null && tt.getLimit() == bizType && tt.getTimestamp() == loginUid) {
                rs.add(tt.getSessionKey());
            }
        }
        return rs;
    }

    /**
     * Appends a new table to the directory for the chat type. The suffix is the current row count
     * of the directory table across all users and types: with 3 rows, the table is
     * all_message_table_3. Flags are computed before the entry is added, so a chat type's second
     * table accepts indexes up to 59999. The entry joins the in-memory list before the directory
     * row and the SQL table are written, and failures in those two steps are only logged.
     */
    private SyncState createTableItem(int bizType, long loginUid) {
        int currentTableCount = countRows("all_message_table_idx");
        SyncState tableItem = new SyncState(loginUid);
        tableItem.setLimit(bizType);
        tableItem.setPosition(currentTableCount);
        tableItem.setSessionKey(tablePrefix + currentTableCount);
        // set max index flags
        tableItem.setFlags(rowsPerTable * (getTableNames(bizType, loginUid).size() + 1) - 1);
        // set max seq
        tableItem.updateMaxSeq(0);
        tableIndexes.add(tableItem);
        addTableIndex(bizType, loginUid, tableItem.getSessionKey());
        createMessageTable(tableItem.getSessionKey());
        return tableItem;
    }

    /**
     * Writes one message to the last table of its chat type. It creates a first table if none
     * exists, or a next one when the index is above the last table's flags (for example 30000
     * against 29999). INSERT OR REPLACE overwrites a row with the same msg_index. On success the
     * index is passed to the table's updateMaxSeq; the nextIndex counters are not touched.
     */
    public boolean addMessage(MessageInfo messageInfo, long loginUid) {
        IMLogger.debug(logTag, "add to index %d: %s", messageInfo.getIndex(), messageInfo);
        int bizType = messageInfo.getChatType();
        ArrayList<SyncState> tableItemList = getTableItems(bizType, loginUid);
        SyncState tableItem;
        if (tableItemList.size() > 0) {
            tableItem = tableItemList.get(tableItemList.size() - 1);
            if (messageInfo.getIndex() > tableItem.getFlags()) {
                // 超过最大索引创建新表
                tableItem = createTableItem(bizType, loginUid);
            }
        } else {
            tableItem = createTableItem(bizType, loginUid);
        }

        boolean result;
        if (tableItem != null) {
            String tableName = tableItem.getSessionKey();
            String sql = null;
            try {
                sql = "INSERT OR REPLACE INTO " + tableName
                        + "(msg_index, msg_id,conversation_id,target_id, sender_id, content, content_type, timestamp, chat_type, from_id, status, custom_flags, data_flags) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                // Stored content is encrypted when encryption is on; queryMessages decrypts it
                // through the same encryptor when reading back.
                String content = messageInfo.getContent();
                // 如果启用加密
                if (isEncryptionEnabled()) {
                    // 加密消息内容
                    content = getEncryptor().encrypt(content);
                }
                int status = messageInfo.getMessageState();
                // 状态1存为4
                if (status == MessageInfo.FLAG_STATE_SENDING) {
                    status = MessageInfo.FLAG_STATE_UNSENT;
                }
                execSqlWithArgs(getWritableDatabase(), sql, new Object[] { messageInfo.getIndex(),
                        messageInfo.getMessageId(), messageInfo.getConversationId(), messageInfo.getTargetId(),
                        messageInfo.getSenderUid(), content, messageInfo.getContentType(),
                        messageInfo.getTimestamp(), messageInfo.getChatType(), messageInfo.getFromId(), status,
                        messageInfo.getCustomFlags(), stateNormal });
                result = true;
            } catch (Exception e) {
                IMLogger.warn(logTag, "addSpecificMessageInfo error: %s", sql);
                IMLogger.warn(logTag, e);
                result = false;
            }
        } else {
            result = false;
        }
        if (result) {
            // update max seq
            tableItem.updateMaxSeq(messageInfo.getIndex());
        }
        return result;
    }

    /**
     * Rewrites content, content type, timestamp, state and custom flags of the row with this
     * index, in the table getTableName picks by index/30000. It returns false if encryption
     * throws, if no table covers the index, or if the statement fails; no matching row is needed
     * for true. Unlike addMessage, the sending state is written as is.
     */
    public boolean updateMessage(MessageInfo messageInfo, long loginUid) {
        IMLogger.debug(logTag, "update: %s", messageInfo);
        int biztype = messageInfo.getChatType();
        int messageIndex = messageInfo.getIndex();
        String tableName = getTableName(biztype, messageIndex, loginUid);
        String content = messageInfo.getContent();
        // 如果启用加密
        if (isEncryptionEnabled()) {
            try {
                // 加密消息内容
                content = getEncryptor().encrypt(messageInfo.getContent());
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        boolean result = true;
        if (tableName != null) {
            String sql = null;
            try {
                sql = "UPDATE " + tableName
                        + " SET content_type=?, content=?, timestamp=?, status=?, custom_flags=? WHERE msg_index=?";
                execSqlWithArgs(getWritableDatabase(), sql, new Object[] { messageInfo.getContentType(), content,
                        messageInfo.getTimestamp(), messageInfo.getMessageState(),
                        messageInfo.getCustomFlags(), messageInfo.getIndex() });
            } catch (Exception e) {
                IMLogger.warn(logTag, "replaceSpecificMessageInfo error: %s", sql);
                IMLogger.warn(logTag, e);
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Changes status from conditionStatus to targetStatus for one conversation's rows with indexes
     * in [minIndex, maxIndex]. Only the table getTableName picks for maxIndex is updated: with
     * minIndex 29990 and maxIndex 30010, rows below 30000 keep their status.
     */
    public boolean updateMessageStatus(String conversationId, int bizType, int minIndex, int maxIndex,
            int conditionStatus, int targetStatus, long loginUid) {
        IMLogger.debug(logTag,
                "batch update message list status, conversation: %s, index: [%d:%d], filter: %d, new: %d",
                conversationId, minIndex, maxIndex, conditionStatus, targetStatus);

        String tableName = getTableName(bizType, maxIndex, loginUid);

        boolean result = true;
        if (tableName != null) {
            String sql = null;
            try {
                sql = "UPDATE " + tableName
                        + " SET status=? WHERE conversation_id=? AND msg_index>=? AND msg_index<=? AND status=?";
                execSqlWithArgs(getWritableDatabase(), sql, new Object[] { targetStatus, conversationId, minIndex,
                        maxIndex,
                        conditionStatus });
            } catch (Exception e) {
                IMLogger.warn(logTag, "update message list status error: %s", sql);
                IMLogger.warn(logTag, e);
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Sets status by index for each message inside one transaction. Messages whose index has no
     * table are dropped from the batch without changing the result. Returns false for a null list,
     * when no message has a table, or when any update throws; in that case endTransaction rolls
     * every update back, since setTransactionSuccessful was not reached.
     */
    public boolean updateMessageStatusList(List<MessageInfo> messageInfoList, long loginUid) {
        if (messageInfoList == null) {
            IMLogger.debug(logTag, "argument 'messageList' is null or empty on updateMessageListStatus()");
            return false;
        }

        IMLogger.debug(logTag, "batch update message list status, count: %d", messageInfoList.size());
        List<Pair<String, MessageInfo>> opList = new ArrayList<Pair<String, MessageInfo>>();
        for (MessageInfo messageInfo : messageInfoList) {
            String tableName = getTableName(messageInfo.getChatType(), messageInfo.getIndex(), loginUid);
            if (tableName != null) {
                opList.add(new Pair<String, MessageInfo>(tableName, messageInfo));
            }
        }

        SQLiteDatabase db = null;
        boolean result = true;
        if (opList.size() > 0) {
            try {
                db = getWritableDatabase();

                if (db != null) {
                    db.beginTransaction();

                    for (Pair<String, MessageInfo> op : opList) {
                        db.execSQL(
                                "UPDATE " + op.first + " SET status=? WHERE msg_index=?",
                                new Object[] { op.second.getMessageState(),
                                        op.second.getIndex() });
                    }

                    db.setTransactionSuccessful();
                } else {
                    result = false;
                }
            } catch (Exception e) {
                IMLogger.warn(logTag, "updateMessageListStatus error");
                IMLogger.warn(logTag, e);
                result = false;
            } finally {
                // endTransaction commits only if setTransactionSuccessful ran; its own failure is
                // logged, and the result stays as already computed.
                if (db != null) {
                    try {
                        db.endTransaction();
                    } catch (Exception e) {
                        IMLogger.warn(logTag, "updateMessageListStatus endTransaction error");
                        IMLogger.warn(logTag, e);
                    }
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * The row stays, so its msg_index remains taken: a later insertMessages with that index fails,
     * while addMessage replaces the row. queryMessages hides it by its data_flags. Returns false
     * when no table covers the index.
     */
    public boolean deleteMessage(int biztype, int index, long loginUid) {

        IMLogger.debug(logTag, "delete: %d", index);

        String tableName = getTableName(biztype, index, loginUid);

        boolean result = true;
        if (tableName != null) {
            String sql = null;
            try {
                // soft delete: only data_flags is changed
                sql = "UPDATE " + tableName + " SET data_flags=? WHERE msg_index=?";
                execSqlWithArgs(getWritableDatabase(), sql, new Object[] { stateDeleted, index });
            } catch (Exception e) {
                IMLogger.warn(logTag, "deleteMessageInfo error: %s", sql);
                IMLogger.warn(logTag, e);
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Soft-deletes a conversation in every table of the chat type, in list order and without a
     * transaction. If one update throws, later tables are left as they were, earlier ones stay
     * changed, and false is returned.
     */
    public boolean deleteConversationMessages(int bizType, String conversationId, long loginUid) {
        IMLogger.debug(logTag, "delete messages in conversation: %s", conversationId);
        boolean result;
        List<String> tables = getTableNames(bizType, loginUid);
        String sql = null;
        try {
            for (int i = 0; i < tables.size(); i++) {
                sql = "UPDATE " + tables.get(i) + " SET data_flags=? WHERE conversation_id=?";
                execSqlWithArgs(getWritableDatabase(), sql, new Object[] { stateDeleted, conversationId });
            }
            result = true;
        } catch (Exception e) {
            IMLogger.warn(logTag, "deleteMessageInfoList error: %s", sql);
            IMLogger.warn(logTag, e);
            result = false;
        }
        return result;
    }

    /**
     * updates custom flags of specific message
     *
     * @param customFlags
     * @param messageIndex
     * @return true if success
     */
    public boolean updateCustomFlags(int bizType, int messageIndex, long customFlags, long loginUid) {
        // Same table lookup as updateMessage; only custom_flags changes, and an index with no
        // table gives false.
        IMLogger.debug(logTag, "update custom flags: %d,id: %d", customFlags, messageIndex);
        boolean result = true;
        String tableName = getTableName(bizType, messageIndex, loginUid);
        if (tableName != null) {
            String sql = null;
            try {
                sql = "UPDATE " + tableName + " SET custom_flags=? WHERE msg_index =?";
                execSqlWithArgs(getWritableDatabase(), sql, new Object[] { customFlags, messageIndex });
            } catch (Exception e) {
                IMLogger.warn(logTag, "updateSpecificMessageCustomFlags error: %s", sql);
                IMLogger.warn(logTag, e);
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Same filter as getTableNames, but returns the directory entries themselves, so callers can
     * read flags and update the max seq on the shared objects.
     */
    private ArrayList<SyncState> getTableItems(int bizType, long loginUid) {
        ArrayList<SyncState> rs = new ArrayList<SyncState>();
        for (SyncState tt : tableIndexes) {
            if (tt != null && tt.getLimit() == bizType && tt.getTimestamp() == loginUid) {
                rs.add(tt);
            }
        }
        return rs;
    }

    /**
     * msg_index is the primary key, so each table holds one row per index; each table belongs to
     * one chat type through its directory entry.
     */
    private void createMessageTable(final String tableName) {
        String sql = null;
        try {
            sql = "CREATE TABLE IF NOT EXISTS " + tableName
                    + " (msg_index int, msg_id text, conversation_id text, target_id long, sender_id long, content text, content_type int, timestamp long, chat_type int, from_id int, status int, custom_flags int, data_flags int, primary key (msg_index))";
            execSql(getWritableDatabase(), sql);
        } catch (Exception e) {
            IMLogger.warn(logTag, "createMessageInfoTable error: %s", sql);
            IMLogger.warn(logTag, e);
        }
    }

    /**
     * * query message list *
     */
    public List<MessageInfo> queryMessages(int bizType, String conversationId, long loginUid, int beginWith,
            int limit) {
        // Pages backwards through a conversation: tables are read from last to first, each newest
        // index first, until limit rows are collected. Each row is put at the front of the list,
        // so the result comes out in ascending order: with limit 3 and indexes 5,4,3,2, it reads
        // 5,4,3 and returns [3,4,5]. Unless beginWith is noIndex, only indexes below it are kept
        // in every table. Returns an empty list when the type has no table or no database opens.
        IMLogger.debug(logTag, "query messages by conversation: %s, start: %d, count: %d", conversationId, beginWith,
                limit);

        List<String> tableNames = getTableNames(bizType, loginUid);
        if (tableNames == null || tableNames.size() == 0) {
            IMLogger.warn(logTag, "Load message info list fail for no table");
            return Collections.emptyList();
        }

        // 获取可读数据库
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
        } catch (Exception e) {
            IMLogger.warn(logTag, "queryMessageInfoList error", e);
            IMLogger.warn(logTag, e);
            return Collections.emptyList();
        }

        List<MessageInfo> resultList = new LinkedList<MessageInfo>();
        int counter = 0;
        Cursor cursor = null;
        // With counter < limit in the condition, older tables are not queried once the page is
        // full; a limit of 0 or less reads nothing.
        for (int i = tableNames.size() - 1; i >= 0 && counter < limit; i--) {
            String tableName = tableNames.get(i);
            // Clearing the reference before the next query means finally never sees the previous
            // table's cursor if queryRaw throws.
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }

            String sql = null;
            try {
                if (beginWith != noIndex) {
                    sql = "SELECT msg_index, msg_id, target_id, sender_id, content, content_type, timestamp, from_id, status, custom_flags FROM " + tableName + " WHERE conversation_id=? AND msg_index <? AND data_flags=? ORDER BY msg_index DESC";
                    cursor = queryRaw(db, sql,
                            new String[] { String.valueOf(conversationId), String.valueOf(beginWith),
                                    String.valueOf(stateNormal) });
                } else {
                    sql = "SELECT msg_index, msg_id, target_id, sender_id, content, content_type, timestamp, from_id, status, custom_flags FROM " + tableName + " WHERE conversation_id=? AND data_flags=? ORDER BY msg_index DESC";
                    cursor = queryRaw(db, sql,
                            new String[] { String.valueOf(conversationId), String.valueOf(stateNormal) });
                }

                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast() && counter < limit) {
                        try {
                            MessageInfo messageInfo = new MessageInfo();
                            messageInfo.setIndex(cursor.getInt(0));
                            messageInfo.setMessageId(cursor.getString(1));
                            messageInfo.setTargetId(cursor.getLong(2));
                            messageInfo.setSenderUid(cursor.getLong(3));
                            // 如果启用加密
                            if (isEncryptionEnabled()) {
                                // 解密消息内容
                                messageInfo.setContent(getEncryptor().decrypt(cursor.getString(4)));
                            } else {
                                messageInfo.setContent(cursor.getString(4));
                            }
                            messageInfo.setContentType(cursor.getInt(5));
                            messageInfo.setTimestamp(cursor.getLong(6));
                            messageInfo.setFromId(cursor.getInt(7));
                            messageInfo.setMessageState(cursor.getInt(8));
                            messageInfo.setCustomFlags(cursor.getInt(9));
                            // Chat type and conversation id are not selected; they are filled from
                            // the arguments, which the table choice and WHERE clause already
                            // match.
                            messageInfo.setChatType(bizType);
                            messageInfo.setConversationId(conversationId);

                            resultList.add(0, messageInfo);
                            cursor.moveToNext();
                            counter++;
                        } catch (Exception e) {
                            IMLogger.warn(logTag, "queryMessageInfoList: Exception on read data from cursor");
                            IMLogger.warn(logTag, e);
                            cursor.moveToNext();
                        }
                    }
                }
            } catch (Exception e) {
                // A failing table is logged, and the loop goes on to older tables.
                IMLogger.warn(logTag, "queryMessageInfoList error: %s", sql);
                IMLogger.warn(logTag, e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return resultList;
    }

    /**
     * Bulk insert that returns the messages actually written. It returns null for a null or empty
     * list; otherwise the returned list leaves out null items, rows that failed to build and every
     * row of a chunk whose statement failed. Messages are grouped by chat type, and each group is
     * written to its last table (or a new one) in chunks of at most 500 rows.
     */
    public ArrayList<MessageInfo> insertMessages(ArrayList<MessageInfo> list, long loginUid) {
        if (list == null || list.size() == 0) {
            IMLogger.debug(logTag, "argument 'list' is null or empty on addMessageList()");
            return null;
        }

        IMLogger.debug(logTag, "batch add, count: %d", list.size());
        long timeStart = System.currentTimeMillis();
        SparseArray<ArrayList<MessageInfo>> savesMap = groupByChatType(list);

        ArrayList<MessageInfo> resultList = new ArrayList<MessageInfo>();
        for (int i = 0; i < savesMap.size(); ++i) {
            ArrayList<MessageInfo> messageList = savesMap.valueAt(i);
            if (messageList == null || messageList.size() <= 0) {
                continue;
            }

            boolean finished = false;
            int k = 0;
            int bizType = savesMap.keyAt(i);
            ArrayList<SyncState> tableItemList = getTableItems(bizType, loginUid);
            SyncState tableItem;
            if (tableItemList.size() <= 0) {
                // 不存在表时创建一张新表
                tableItem = createTableItem(bizType, loginUid);
            } else {
                tableItem = tableItemList.get(tableItemList.size() - 1);
            }

            // Each pass builds one chunk starting at k. A message above the current table's flags
            // ends the chunk without advancing k: the rows gathered so far go to the old table,
            // and the next pass starts with that message in the new table. Example: with flags
            // 29999 and indexes 29998, 29999, 30000, the first chunk holds two rows and the second
            // starts in the new table.
            while (!finished) {
                ArrayList<MessageInfo> itemList = new ArrayList<MessageInfo>();
                StringBuilder sbSql = new StringBuilder();
                int maxIndex = 0;
                for (; k < messageList.size(); ++k) {
                    MessageInfo item = messageList.get(k);
                    if (item == null) {
                        continue;
                    }

                    // Checked before any text is added, so the 501st message opens the next pass.
                    if (itemList.size() >= maxRowsPerInsert) {
                        break;
                    }

                    if (item.getIndex() > tableItem.getFlags()) {
                        // 超过最大索引创建新表
                        tableItem = createTableItem(bizType, loginUid);
                        break;
                    }

                    // chunkLength lets a failed row be cut out together with the INSERT head or
                    // UNION SELECT added for it.
                    int chunkLength = sbSql.length();
                    if (sbSql.length() == 0) {
                        appendInsertHead(sbSql, tableItem.getSessionKey());
                    } else {
                        appendUnionSelect(sbSql);
                    }
                    int rowStart = sbSql.length();
                    appendMessageRow(sbSql, item);
                    if (sbSql.length() == rowStart) {
                        // the row could not be built, so it is left out of this chunk
                        sbSql.setLength(chunkLength);
                        continue;
                    }
                    itemList.add(item);
                    maxIndex = Math.max(maxIndex, item.getIndex());
                }

                // k stops short of the end only when a chunk filled up or a new table was needed.
                finished = k >= messageList.size();
                if (sbSql.length() > 0) {
                    String sql = sbSql.toString();
                    try {
                        // The chunk runs as one statement, so a msg_index already in the table
                        // fails it whole and none of its items reach the result; UNION also merges
                        // rows that are identical in every column.
                        execSql(getWritableDatabase(), sql);
                        resultList.addAll(itemList);
                        // update max seq
                        tableItem.updateMaxSeq(maxIndex);
                    } catch (Exception e) {
                        IMLogger.warn(logTag, "Exception on addMessageList: %s", sql);
                        IMLogger.warn(logTag, e);
                    }
                }
            }
        }

        long time = System.currentTimeMillis() - timeStart;
        // Debug timing: average milliseconds per saved message, using integer division.
        if (UserSession.isDebug()) {
            if (resultList.size() > 0) {
                IMLogger.info(logTag, "保存耗时: %d, 条数为: %d, 总时间为: %d", time / resultList.size(), resultList.size(), time);
            } else {
                IMLogger.info(logTag, "保存耗时: 0, 条数为: %d, 总时间为: %d", resultList.size(), time);
            }
        }
        return resultList;
    }

    /**
     * Splits the list by chat type, dropping nulls and keeping each type's messages in their
     * original order; SparseArray iterates keys in ascending order, so groups are written lowest
     * chat type first.
     */
    private SparseArray<ArrayList<MessageInfo>> groupByChatType(ArrayList<MessageInfo> list) {
        SparseArray<ArrayList<MessageInfo>> savesMap = new SparseArray<ArrayList<MessageInfo>>();
        for (MessageInfo item : list) {
            if (item == null) {
                continue;
            }

            int bizType = item.getChatType();
            ArrayList<MessageInfo> messageList = savesMap.get(bizType);
            if (messageList == null) {
                messageList = new ArrayList<MessageInfo>();
                savesMap.put(bizType, messageList);
            }
            messageList.add(item);
        }
        return savesMap;
    }

    /**
     * Starts an INSERT ... SELECT; the first row's values follow SELECT directly, and later rows
     * are joined with UNION SELECT.
     */
    private void appendInsertHead(StringBuilder sbSql, String tableName) {
        sbSql.append("INSERT INTO ");
        sbSql.append(tableName);
        sbSql.append("(msg_index, msg_id, conversation_id, target_id, sender_id, content, content_type,");
        sbSql.append("timestamp, chat_type, from_id, status, custom_flags, data_flags) ");
        sbSql.append("SELECT ");
    }

    private void appendUnionSelect(StringBuilder sbSql) {
        sbSql.append(" UNION SELECT ");
    }

    /**
     * Appends the thirteen values of one row in the column order of appendInsertHead, with text
     * passed through quote and numbers written raw. If encryption throws, nothing has been
     * appended yet, so insertMessages drops the row. The message state is written as is, without
     * addMessage's sending-to-unsent mapping.
     */
    private void appendMessageRow(StringBuilder sbSql, MessageInfo item) {
        try {
            String content = item.getContent();
            // 如果启用加密
            if (isEncryptionEnabled()) {
                // 加密消息内容
                content = getEncryptor().encrypt(content);
            }

            sbSql.append(item.getIndex()).append(",");
            sbSql.append(quote(item.getMessageId())).append(",");
            sbSql.append(quote(item.getConversationId())).append(",");
            sbSql.append(item.getTargetId()).append(",");
            sbSql.append(item.getSenderUid()).append(",");
            sbSql.append(quote(content)).append(",");
            sbSql.append(item.getContentType()).append(",");
            sbSql.append(item.getTimestamp()).append(",");
            sbSql.append(item.getChatType()).append(",");
            sbSql.append(item.getFromId()).append(",");
            sbSql.append(item.getMessageState()).append(",");
            sbSql.append(item.getCustomFlags()).append(",");
            sbSql.append(stateNormal);
        } catch (Exception e) {
            IMLogger.warn(logTag, "addSpecificMessageInfo error");
            IMLogger.warn(logTag, e);
        }
    }

    // escapes a text value as an SQL literal
    private static String quote(String value) {
        // null becomes the SQL keyword NULL; other text is wrapped in single quotes, with inner
        // quotes doubled by DatabaseUtils.sqlEscapeString.
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    /**
     * Sets each chat type's counter to the max seq of its last table for the user, so nextIndex
     * continues after the highest stored index. A type with no table for this user gets no entry
     * and starts from 1.
     */
    private void reloadMaxIndexes(long loginUid) {
        // init maxIndexes
        maxIndexes = new SparseIntArray(2);
        // obtain different biz types
        SparseIntArray bizTypes = new SparseIntArray();
        for (SyncState item : tableIndexes) {
            int bizType = item.getLimit();
            // Key and value are the same; the array serves only as a set of chat types.
            bizTypes.put(bizType, bizType);
        }
        for (int i = 0; i < bizTypes.size(); ++i) {
            int bizType = bizTypes.keyAt(i);
            ArrayList<SyncState> tables = getTableItems(bizType, loginUid);
            if (tables != null && tables.size() > 0) {
                SyncState table = tables.get(tables.size() - 1);
                maxIndexes.put(bizType, table.getMaxSeq());
            }
        }
    }

    /**
     * Synchronized like nextIndex, so a reload cannot interleave with index allocation.
     */
    public synchronized void loadForUser(long uid) {
        loadUserData(uid);
    }

    /**
     * The counters are read from the table list, so the list must be loaded first.
     */
    private void loadUserData(long loginUid) {
        loadTableIndexes(loginUid);
        reloadMaxIndexes(loginUid);
    }

    /**
     * Returns the next index for a chat type and records it at once, so two calls do not return
     * the same number between reloads. If no load has happened, it loads for the session's login
     * uid, or falls back to an empty map so numbering starts at 1.
     */
    public synchronized int nextIndex(int bizType) {
        if (maxIndexes == null) {
            IMLogger.warn(logTag, "Shit on this index map!");
            if (UserSession.getLoginUid() > 0) {
                // 这里重新加载将会导致index重新计算
                loadUserData(UserSession.getLoginUid());
            } else {
                IMLogger.warn(logTag, "No uid found, fail on obtainIndex(), something wrong?");
                // 这里创建并且初始化为空MAP，好歹不会出现空指针这种粗暴的问题
                maxIndexes = new SparseIntArray(2);
            }
        }
        // Biz types with no entry start at 1 (0 counts as unassigned). For example, with a stored max of 41, calls return
        // 42, then 43. Indexes only live in memory until saved, so a reload recomputes them from
        // the stored max.
        int nextIndex = maxIndexes.get(bizType, 0) + 1;
        maxIndexes.put(bizType, nextIndex);
        return nextIndex;
    }

}
