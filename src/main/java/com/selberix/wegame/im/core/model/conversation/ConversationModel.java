/*
 * Stores one row per conversation and owner in the conversations table, keyed by (id, owner_id),
 * holding a snapshot of the latest message plus unread count and flags. Writes go through
 * BaseModel's execSqlWithArgs and reads through queryRaw. Message content passes through the
 * configured cipher on write and on read when one is set. Deletion is soft: data_flags becomes 1,
 * and the list and unread queries only see rows with data_flags 0. Each public method catches and
 * logs failures, returning a default instead of throwing.
 */
package com.selberix.wegame.im.core.model.conversation;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selberix.wegame.im.core.ImContext;
import com.selberix.wegame.im.core.entity.ConversationInfo;
import com.selberix.wegame.im.core.log.IMLogger;
import com.selberix.wegame.im.core.model.BaseModel;

import java.util.LinkedList;
import java.util.List;

/**
 * 会话记录
 */
public class ConversationModel extends BaseModel {
    private static final String TAG = "ConversationModel";
    private static final int ZERO = 0;
    private static final int ONE = 1;

    public ConversationModel(ImContext client) {
        super(client);
    }
    /**
     * Static migration keyed on the previous schema version. From 100 or lower it adds both
     * data_flags and type, from 101 it adds only type, and from 102 and above it changes nothing.
     * Each ALTER has its own try, so one failure, such as a column that already exists, does not
     * skip the other; to appears only in the log.
     */
    public static void upgradeConversationTable(SQLiteDatabase db, int from, int to){
        if (from <= 100) {
            try {
                db.execSQL("ALTER TABLE conversations ADD COLUMN data_flags int DEFAULT 0");
            } catch (Exception e) {
                IMLogger.error(TAG, "upgrade conversations table error, ver from %d to %d", from, to);
                IMLogger.error(TAG, e);
            }
        }
        if (from <= 101) {
            try {
                db.execSQL("ALTER TABLE conversations ADD COLUMN type int DEFAULT 2");
            } catch (Exception e) {
                IMLogger.error(TAG, "upgrade conversations table error, ver from %d to %d", from, to);
                IMLogger.error(TAG, e);
            }
        }
    }
    @Override
    public void createTable() {
        try {
            // Called from the BaseModel constructor. IF NOT EXISTS keeps repeated model
            // construction from failing, and a freshly created table already has the columns the
            // upgrade adds.
            execSql(getWritableDatabase(),"CREATE TABLE IF NOT EXISTS conversations " +
                    "(id text, owner_id long, chat_type int, type int, target_id long, timestamp DATETIME, msg_index int, " +
                    "msg_id text, msg_sender_uid long, msg_content_type int, msg_content text, msg_state int, " +
                    "unread_count int, flags int, data_flags int DEFAULT 0, " +
                    "primary key (id, owner_id))");
        } catch (Exception e) {
            IMLogger.error(TAG, "create conversations table error:");
            IMLogger.error(TAG, e);
        }
    }

    public void addOrUpdate(final ConversationInfo info,long ownerId) {
        IMLogger.debug(TAG, "add or update: %s", info);
        try {
            // Under SQLite's REPLACE, a row with the same id and owner_id is deleted and
            // reinserted. Because data_flags is not listed, it returns to its default 0, so adding
            // a soft-deleted conversation makes it visible again.
            execSqlWithArgs(getWritableDatabase(), "INSERT OR REPLACE INTO conversations " +
                            "(id, owner_id, chat_type, type, target_id, timestamp, msg_index, msg_id, msg_sender_uid, " +
                            "msg_content_type, msg_content, msg_state, unread_count, flags) VALUES " +
                            "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{info.getConversationId(), ownerId, info.getChatType(), info.getType(),
                                 info.getTargetId(), info.getTimestamp(), info.getMessageIndex(),
                                 info.getMessageId(), info.getMessageSenderUid(), info.getMessageContentType(),
                                 encryptContent(info.getMessageContent()), info.getMessageState(),
                                 info.getUnreadCount(), info.getFlags()});
        } catch (Exception e) {
            IMLogger.warn(TAG, "Exception on add conversation: %s", info);
            IMLogger.warn(TAG, e);
        }
    }

    public List<ConversationInfo> queryConversationList(long ownerId) {
        Cursor cursor = null;
        IMLogger.debug(TAG, "query conversation list");
        List<ConversationInfo> list = new LinkedList<ConversationInfo>();
        try {
            // ownerId is a long, so it is concatenated as digits. Soft-deleted rows are excluded
            // and the newest timestamp comes first. The cursor column indexes below follow this
            // SELECT order.
            cursor = queryRaw(getReadableDatabase(),"SELECT id, chat_type, type, target_id, timestamp, " +
                    "msg_index, msg_id, msg_sender_uid, msg_content_type, msg_content, msg_state, " +
                    "unread_count, flags FROM conversations WHERE owner_id=" + ownerId +" AND data_flags=0 ORDER BY timestamp DESC", null);
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    ConversationInfo info = new ConversationInfo();
                    info.setConversationId(cursor.getString(0));
                    info.setChatType(cursor.getInt(1));
                    info.setType(cursor.getInt(2));
                    info.setTargetId(cursor.getLong(3));
                    info.setTimestamp(cursor.getLong(4));
                    info.setMessageIndex(cursor.getInt(5));
                    info.setMessageId(cursor.getString(6));
                    info.setMessageSenderUid(cursor.getLong(7));
                    info.setMessageContentType(cursor.getInt(8));
                    info.setMessageContent(decryptContent(cursor.getString(9)));
                    info.setMessageState(cursor.getInt(10));
                    info.setUnreadCount(cursor.getInt(11));
                    info.setFlags(cursor.getInt(12));
                    list.add(info);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // An exception midway leaves the rows read so far in the returned list, and the cursor
            // is still closed in finally.
            IMLogger.warn(TAG, "queryConversationList error", e);
            IMLogger.warn(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public int queryTotalUnreadCount(int[] chatTypes, long ownerId) {

        Cursor cursor = null;
        int totalUnreadCount = 0;

        IMLogger.debug(TAG, "query total unread count: %s", chatTypes);

        // Null or empty chatTypes yields null here, and the method returns 0 without querying. For
        // example, {1, 2} becomes "1,2" and the clause chat_type IN (1,2).
        String types = joinChatTypes(chatTypes);
        if (types == null) {
            IMLogger.warn(TAG, "Wrong arguments of types: %s", chatTypes);
            return totalUnreadCount;
        }

        String sql = "SELECT unread_count FROM conversations " +
                "WHERE owner_id="+ownerId+" AND data_flags=0 AND chat_type IN (" + types + ")";
        try {
            cursor = queryRaw(getWritableDatabase(), sql, null);
            // Sums unread_count across matching rows; on an exception the partial sum so far is
            // returned.
            while (cursor.moveToNext()) {
                totalUnreadCount += cursor.getInt(0);
            }
        } catch (Exception e) {
            IMLogger.warn(TAG, "Exception on query unread count: %s", chatTypes);
            IMLogger.warn(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return totalUnreadCount;
    }

    private String joinChatTypes(int[] chatTypes) {
        String types = null;
        if (chatTypes != null && chatTypes.length != 0) {
            StringBuilder builder = new StringBuilder();
            // Each value gets a trailing comma, then the last comma is dropped: {3, 10} builds
            // "3,10," and returns "3,10". Any non-empty array gives at least two characters, so
            // the length check always passes here.
            for (int chatType : chatTypes) {
                builder.append(chatType).append(",");
            }
            if (builder.length() >= 2) {
                builder.deleteCharAt(builder.length() - 1);
            }
            types = builder.toString();
        }
        return types;
    }


    public String queryConversationId(int type, long targetId, long ownerId) {
        IMLogger.debug(TAG, "query conversation id: chatType: %d, targetId: %d", type, targetId);
        String conversationId = null;
        Cursor cursor = null;
        try {
            // Unlike the list query, this has no data_flags filter, so a soft-deleted conversation
            // still yields its id. With several matches only the first row's id is returned; with
            // none the result is null.
            cursor = queryRaw(getReadableDatabase(),"SELECT id FROM conversations " +
                    "WHERE chat_type=? AND target_id=? AND owner_id=?", new String[]{String.valueOf(type), String.valueOf(targetId), String.valueOf(ownerId)});
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                conversationId = cursor.getString(0);
            }
        } catch (Exception e) {
            IMLogger.warn(TAG, "queryConversationList error", e);
            IMLogger.warn(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return conversationId;
    }
    /**
     * 将会话的 data_flags 置为 1，作为删除标记
     *
     * @param conversationId 会话 id
     * @param ownerId        所属用户 id
     * @return 是否成功
     */
    public boolean deleteConversation(final String conversationId, long ownerId) {
        IMLogger.debug(TAG, "delete: %s", conversationId);
        // true only means no exception reached here. A conversationId that matches no row still
        // returns true, because execSQL reports no affected-row count.
        boolean ret = true;
        try {
            execSqlWithArgs(getWritableDatabase(),"UPDATE conversations SET data_flags=? WHERE id=? AND owner_id=?",
                    new Object[]{ONE, conversationId, ownerId});
        } catch (Exception e) {
            IMLogger.warn(TAG, "Exception on delete conversation: %s", conversationId);
            IMLogger.warn(TAG, e);
            ret = false;
        }
        return ret;
    }

    public boolean updateFlags(String conversationId, long flags, long ownerId) {
        IMLogger.debug(TAG, "update flags: %d on: %s", flags, conversationId);
        boolean ret = true;
        try {
            // No data_flags filter, so flags also change on soft-deleted rows.
            execSqlWithArgs(getWritableDatabase(),"UPDATE conversations SET flags=? WHERE id=? AND owner_id=?",
                    new Object[]{flags, conversationId, ownerId});
        } catch (Exception e) {
            IMLogger.warn(TAG, "Exception on update conversation flags, id: %s, flag: %d",
                    conversationId, flags);
            IMLogger.warn(TAG, e);
            ret = false;
        }
        return ret;
    }

    public boolean updateMessageState(String messageId, int msgState, long ownerId) {
        IMLogger.debug(TAG, "update message state, message id: %s", messageId);
        boolean ret = true;
        try {
            // Matches on msg_id rather than conversation id, so every conversation of this owner
            // whose stored latest message has this id is updated.
            execSqlWithArgs(getWritableDatabase(),"UPDATE conversations SET msg_state=? WHERE msg_id=? AND owner_id=?",
                    new Object[]{msgState, messageId, ownerId});
        } catch (Exception e) {
            IMLogger.warn(TAG, "Exception on update conversation message state, id: %s, state: %d",
                    messageId, msgState);
            IMLogger.warn(TAG, e);
            ret = false;
        }
        return ret;
    }

    /**
     * Returns nothing; a failure is only logged, so callers cannot tell whether the count was
     * saved.
     */
    public void updateUnreadCount(String conversationId, int unread, long ownerId) {
        IMLogger.debug(TAG, "update unread count: %d, on: %s", unread, conversationId);
        try {
            execSqlWithArgs(getWritableDatabase(),"UPDATE conversations SET unread_count=? WHERE id=? AND owner_id=?",
                    new Object[]{unread, conversationId, ownerId});
        } catch (Exception e) {
            IMLogger.warn(TAG, "Exception on update conversation unread count, id: %s, unread: %d",
                    conversationId, unread);
            IMLogger.warn(TAG, e);
        }
    }
    private String encryptContent(String content) {
    	// Without a cipher the content is stored as given, and if encryption throws, the plaintext
    	// is stored instead.
    	if(isEncryptionEnabled()) {
    		try {
    			return getEncryptor().encrypt(content);
    		} catch(Exception ex) {
				IMLogger.warn(TAG, "Exception on encrypt: ", content);
				IMLogger.warn(TAG, ex);
			}
    	}
    	return content;
    }
    private String decryptContent(String source) {
    	// Returns the stored text unchanged when no cipher is set or decryption throws, so the
    	// caller gets whatever string the column holds.
    	if(isEncryptionEnabled()) {
    		try {
    			return getEncryptor().decrypt(source);
    		} catch(Exception ex) {
				IMLogger.warn(TAG, "Exception on decrypt: ", source);
				IMLogger.warn(TAG, ex);
			}
    	}
    	return source;
    }
    

}
