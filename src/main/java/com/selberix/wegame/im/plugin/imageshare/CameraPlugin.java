/*
 * Chat plugin that adds a camera tab to the chat tab bar but opens nothing: a tap only shows a
 * short "stay tuned" toast, and no panel is displayed. It accepts every message type and renders
 * no messages, because it supplies no item factory. CameraTab builds its normal and pressed icon
 * from SVG resources and is tied to the owning plugin through the PluginPanel constructor.
 */
package com.selberix.wegame.im.plugin.imageshare;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import cn.elravo.svg.SvgDrawableFactory;

import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.im.R;
import com.selberix.wegame.im.plugin.ChatPlugin;
import com.selberix.wegame.im.plugin.MessageItemFactory;
import com.selberix.wegame.im.plugin.PluginPanel;

public class CameraPlugin extends ChatPlugin {

    @Override
    public boolean supportsType(int messageType) {
        return true;
    }

    @Override
    public PluginPanel createPanel(int pageIndex) {
        return new CameraTab(this);
    }

    @Override
    public MessageItemFactory createItemFactory(int messageType) {
        return null;
    }


    static class CameraTab extends PluginPanel<CameraPlugin> {

        public CameraTab(CameraPlugin plugin) {
            super(plugin);
        }

        @Override
        public Drawable getIcon(Context context) {
            return SvgDrawableFactory.createStateListDrawable(R.raw.im_chat_tabbar_camera_icon,
                    R.raw.im_chat_tabbar_camera_icon_press,
                    R.raw.im_chat_tabbar_camera_icon_press,
                    R.raw.im_chat_tabbar_camera_icon_press,
                    R.raw.im_chat_tabbar_camera_icon);
        }

        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        public boolean shouldShowPanel() {
            // Returning false keeps the panel hidden, so the toast is the only visible effect of a
            // tap.
            WGToast.makeText(getContext(), "敬请期待", Toast.LENGTH_SHORT).show();
            return false;
        }

        @Override
        public void onClicked() {

        }
    }
}
