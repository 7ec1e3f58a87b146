/*
 * Plugin panel for the emoticon tab. When its view is created it binds the selector to the chat
 * input field and fills it with the packages EmoticonManager currently holds. The tab icon
 * switches between the normal and pressed emoji SVG images.
 */
package com.selberix.wegame.im.plugin.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;

import cn.elravo.svg.SvgDrawableFactory;

import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.wegame.im.R;
import com.selberix.wegame.im.plugin.PluginPanel;
import com.selberix.wegame.im.plugin.emoticon.model.EmoticonPackage;
import com.selberix.wegame.im.plugin.emoticon.view.EmoticonSelector;

import java.util.List;

public class EmoticonTab extends PluginPanel<EmoticonPlugin> {

    private EditText inputEditText;

    public EmoticonTab(EmoticonPlugin plugin, EditText editText) {
        super(plugin);
        inputEditText = editText;
    }

    private EmoticonSelector selector;

    @Override
    public void onPanelCreated(View panel) {
        super.onPanelCreated(panel);
        selector = (EmoticonSelector) panel.findViewById(R.id.selector);
        selector.bindInput(inputEditText);

        // requestPackageList answers synchronously, so selector is already set when onResult runs;
        // packages not yet loaded do not appear.
        EmoticonManager.getInstance().requestPackageList(new ErrorCallback<List<EmoticonPackage>>() {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onResult(List<EmoticonPackage> result) {
                selector.setPackages(result);
            }
        });
    }

    @Override
    public Drawable getIcon(Context context) {
        return SvgDrawableFactory.createStateListDrawable(
                R.raw.im_chat_tabbar_emoji_icon,
                R.raw.im_chat_tabbar_emoji_icon_press,
                R.raw.im_chat_tabbar_emoji_icon_press,
                R.raw.im_chat_tabbar_emoji_icon_press,
                R.raw.im_chat_tabbar_emoji_icon
        );
    }


    @Override
    public int getLayoutId() {
        return R.layout.im_plugin_view_emoticon_input;
    }

    @Override
    public void onClicked() {
        // Drops the panel's references to the input field and the selector; onPanelCreated sets
        // the selector again, but only the constructor sets the input field.
        inputEditText = null;
        selector = null;
    }
}
