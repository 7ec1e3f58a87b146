package com.selberix.wegame.im;

import com.selberix.wegame.im.plugin.emoticon.EmoticonPlugin;
import com.selberix.wegame.im.plugin.imageshare.PicturePlugin;
import com.selberix.wegame.im.plugin.invitefight.InviteFightPlugin;
import com.selberix.wegame.im.plugin.user.FriendApplyPlugin;

/**
 * The chat plugins the IM module registers at start: the two with a menu button (invite to fight,
 * emoticons) and those that render their message types (pictures, tag messages).
 */
final class IMBuiltinRegistry {

    static final Class[] BUILTIN_CHAT_PLUGINS = {
            InviteFightPlugin.class,
            EmoticonPlugin.class,
            PicturePlugin.class,
            FriendApplyPlugin.class
    };

    private IMBuiltinRegistry() {
    }
}
