/*
 * Lists the IM module's application class, its two controllers with their name_posting@method
 * message entries, and its fragments. Fragment entries take the form class#key, where key is the
 * field under ModuleDef.fragments that holds the same class name.
 */
package com.norrirel.gundam.modules.modules_im;

public final class G {
    public final String application = "com.selberix.wegame.im.IMModuleApplication";

    public final String IMCommander_controller = "com.selberix.wegame.im.IMCommander";
    public final String[] IMCommander_messages = {
            "im_start_posting@start",
            "im_stop_posting@stop",
            "notify_battle_update_posting@notifyBattleUpdate",
    };

    public final String ConversationCommander_controller = "com.selberix.wegame.im.conversation.commander.ConversationCommander";
    public final String[] ConversationCommander_messages = {
            "enter_conversation_posting@enter",
            "exit_conversation_posting@exit",
    };

    public final String[] fragments = {
            "com.selberix.wegame.im.chat.ChatFragment#chat",
            "com.selberix.wegame.im.conversation.ConversationListFragment#conversation_list",
    };
}
