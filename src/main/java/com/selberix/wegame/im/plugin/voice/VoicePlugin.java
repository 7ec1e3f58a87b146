/*
 * Chat plugin whose voice tab never opens a panel: selecting it shows a short toast instead, and
 * the plugin gives no message item factory.
 */
package com.selberix.wegame.im.plugin.voice;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import cn.elravo.svg.SvgDrawableFactory;

import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.im.R;
import com.selberix.wegame.im.plugin.ChatPlugin;
import com.selberix.wegame.im.plugin.MessageItemFactory;
import com.selberix.wegame.im.plugin.PluginPanel;

public class VoicePlugin extends ChatPlugin {

    @Override
    public MessageItemFactory createItemFactory(int type) {
        return null;
    }

    @Override
    public boolean supportsType(int type) {
        // Accepted for any chat type.
        return true;
    }

    @Override
    public PluginPanel createPanel(int chatType) {
        return new VoiceTab(this);
    }

    static class VoiceTab extends PluginPanel<VoicePlugin> {

        public VoiceTab(VoicePlugin plugin) {
            super(plugin);
        }

        @Override
        public Drawable getIcon(Context context) {
            return SvgDrawableFactory.createStateListDrawable(
                    R.raw.im_chat_tabbar_voice_icon,
                    R.raw.im_chat_tabbar_voice_icon_press,
                    R.raw.im_chat_tabbar_voice_icon_press,
                    R.raw.im_chat_tabbar_voice_icon_press,
                    R.raw.im_chat_tabbar_voice_icon
            );
        }

        @Override
        public int getLayoutId() {
            // 0 is not a valid resource id, so the tab supplies no layout.
            return 0;
        }

        @Override
        public void onClicked() {

        }

        @Override
        public boolean shouldShowPanel() {
            // Shows the toast and returns false on every call, asking that the panel not be shown.
            WGToast.makeText(getContext(), "敬请期待", Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
