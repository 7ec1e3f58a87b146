/*
 * Static constants for the IM module: id, version, application class, each controller's class name
 * with one int id per message, and each fragment's class name stored under the key given after #
 * in G.fragments. Message field names equal G's entries without _posting and the @method part.
 */
package com.norrirel.gundam.modules.modules_im;

public final class ModuleDef {
    public static final class Modules_im {
        public static final String id = "com.selberix.wegame.im";
        public static final String version = "1.5.0-dev";
        public static final String application = "com.selberix.wegame.im.IMModuleApplication";

        public static final class imcommander {
            public static final String id = "com.selberix.wegame.im.IMCommander";

            public static final int im_start = 50340969;
            public static final int im_stop = 50339530;
            public static final int notify_battle_update = 50389506;
        }

        public static final class conversationcommander {
            public static final String id = "com.selberix.wegame.im.conversation.commander.ConversationCommander";

            public static final int enter_conversation = 50381257;
            public static final int exit_conversation = 50356687;
        }

    }

    public static final class fragments {
        public static final String chat = "com.selberix.wegame.im.chat.ChatFragment";
        public static final String conversation_list = "com.selberix.wegame.im.conversation.ConversationListFragment";
    }

    /**
     * Empty here, as it is in the account module's definition.
     */
    public static final class notifications {

    }
}
