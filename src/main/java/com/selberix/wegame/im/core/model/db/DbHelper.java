package com.selberix.wegame.im.core.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selberix.wegame.im.core.model.conversation.ConversationModel;
import com.selberix.wegame.im.core.model.message.MessageModel;

/**
 * The IM database. Each model creates its own tables; an upgrade is handed to the models.
 */
public class DbHelper extends SQLiteOpenHelper {

  private static final String NAME = "wegame_im.db";

  private static final int VERSION = 102;

  private static DbHelper instance;

  private final Context context;

  private DbHelper(Context context) {
    super(context, NAME, null, VERSION);
    this.context = context;
  }

  public static synchronized DbHelper getInstance(Context context) {
    // A new application (as in each test) gets its own helper.
    if (instance == null || instance.context != context.getApplicationContext()) {
      instance = new DbHelper(context.getApplicationContext());
    }
    return instance;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    ConversationModel.upgradeConversationTable(db, oldVersion, newVersion);
    MessageModel.upgradeDatabase(db, oldVersion, newVersion);
  }
}
