/*
 * Stores message drafts per user in the SQLite table message_draft, using the database helpers
 * inherited from BaseModel. createTable builds the table and can be called repeatedly;
 * addOrUpdateDraft, deleteDraft and loadDraftList all key rows by chat type, target id and uid, so
 * each user keeps at most one draft per chat. SQL errors are caught and logged rather than thrown.
 * Callers learn of a failure only through false from deleteDraft or an empty or shorter list from
 * loadDraftList, and addOrUpdateDraft gives no signal.
 */
package com.selberix.wegame.im.core.model.draft;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selberix.wegame.im.core.ImContext;
import com.selberix.wegame.im.core.log.IMLogger;
import com.selberix.wegame.im.core.model.BaseModel;

import java.util.ArrayList;

public class DraftModel extends BaseModel {
    public static final String TAG = "DraftModel";
    private static final String TABLE_NAME = "message_draft";

    public DraftModel(ImContext imContext) {
        super(imContext);
    }

    @Override
    public void createTable() {
        try {
            // IF NOT EXISTS makes repeat calls harmless; the composite primary key is what lets
            // INSERT OR REPLACE in addOrUpdateDraft overwrite a user's earlier draft for the same
            // chat.
            execSql(getWritableDatabase(), "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                    " (chat_type int" +   //聊天类型
                    ", target_id long" +  //聊天目标id
                    ", uid long" +        //uid
                    ", content_type int" + //内容类型
                    ", content text" +     //消息草稿内容
                    ", timestamp long" +   //草稿时间戳
                    ", PRIMARY KEY (chat_type, target_id, uid))" //主键，排除重复数据
            );
        } catch (Exception e) {
            IMLogger.warn(TAG, "create message_draft table error");
            IMLogger.warn(TAG, e);
        }
    }

    /**
     * 新增或更新草稿，以消息类型和消息目标为唯一标识
     */
    public void addOrUpdateDraft(DraftInfo draftInfo, long uid) {
        IMLogger.debug(TAG, "add or update: %s", draftInfo);
        SQLiteDatabase db = getWritableDatabase();
        try {
            // INSERT OR REPLACE removes any row with the same chat_type, target_id and uid and
            // inserts this one, so a second save for a chat replaces its content, content type and
            // timestamp instead of adding a row.
            execSqlWithArgs(db, "INSERT OR REPLACE INTO " + TABLE_NAME +
                            " (chat_type, target_id ,uid, content_type, content, timestamp)" +
                            " VALUES (?, ?, ?, ?, ?, ?)",
                    new Object[]{draftInfo.getChatType(),
                            draftInfo.getTargetId(),
                            uid,
                            draftInfo.getContentType(),
                            draftInfo.getContent(),
                            draftInfo.getTimestamp()});
        } catch (Exception e) {
            IMLogger.warn(TAG, "error on add or update draft");
            IMLogger.warn(TAG, e);
        }
    }

    /**
     * 删除指定消息类型和消息目标的草稿
     *
     * @param chatType 聊天类型
     * @param targetId 聊天目标id
     * @param uid      uid
     * @return 是否删除成功
     */
    public boolean deleteDraft(int chatType, long targetId, long uid) {
        IMLogger.debug(TAG, "delete draft: chatType: %s, targetId: %d", chatType, targetId);
        // Stays true unless the statement throws, so deleting a draft that does not exist still
        // reports success.
        boolean success = true;
        try {
            execSqlWithArgs(getWritableDatabase(), "DELETE FROM " + TABLE_NAME +
                    " WHERE chat_type=?" +
                    " AND target_id=?" +
                    " AND uid=?", new Object[]{chatType, targetId, uid});
        } catch (Exception e) {
            IMLogger.warn(TAG, "delete draft error");
            IMLogger.warn(TAG, e);
            success = false;
        }
        return success;
    }

    /**
     * 加载草稿列表
     *
     * @param uid 需要加载草稿的uid
     * @return 该uid的草稿列表
     */
    public ArrayList<DraftInfo> loadDraftList(long uid) {
        IMLogger.debug(TAG, "load draft list of uid: %d", uid);
        ArrayList<DraftInfo> draftInfos = new ArrayList<>();
        Cursor cursor = null;
        try {
            // uid is a long, so it is concatenated as a numeric literal; the order of the SELECT
            // columns fixes the indices 0 to 4 read below.
            cursor = queryRaw(getReadableDatabase(), "SELECT chat_type, target_id, content_type" +
                    ", content, timestamp FROM " + TABLE_NAME +
                    " WHERE uid=" + uid, null);
            // moveToFirst returns false when there are no rows, which leaves the list empty; an
            // exception partway through the loop still returns the drafts already added.
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    DraftInfo draftInfo = new DraftInfo();
                    draftInfo.setChatType(cursor.getInt(0));
                    draftInfo.setTargetId(cursor.getLong(1));
                    draftInfo.setContentType(cursor.getInt(2));
                    draftInfo.setContent(cursor.getString(3));
                    draftInfo.setTimestamp(cursor.getLong(4));
                    draftInfos.add(draftInfo);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            IMLogger.warn(TAG, "load draft list error");
            IMLogger.warn(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return draftInfos;
    }
}
