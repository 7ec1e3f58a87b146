/*
 * Holds a plugin's panel: an icon for its menu button, a layout inflated lazily on first
 * activation, and the anchor view that opened it. PluginManager drives it in order: ensurePanel,
 * then setAnchorView and dispatchShow on activation, and dispatchHide on deactivation. Subclasses
 * react through the onPanel callbacks.
 */
package com.selberix.wegame.im.plugin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selberix.wegame.im.R;
import com.selberix.wegame.im.chat.ChatContract;

/**
 * 插件面板业务逻辑类，提供面板图标、面板布局的管理机制
 */

public abstract class PluginPanel<T extends ChatPlugin> {

    private T plugin;
    private View anchorView;
    private View panelView;

    protected ChatContract.Presenter getChatSession() {
        // The chat accessors and getContext delegate to the plugin, so they return null once the
        // plugin is unbound.
        return plugin.getChatSession();
    }

    protected ChatContract.View2 getChatHost() {
        return plugin.getChatHost();
    }

    protected boolean isPluginReady() {
        return plugin != null && plugin.isAttached();
    }

    public PluginPanel(T plugin) {
        this.plugin = plugin;
    }

    public T getPlugin() {
        return plugin;
    }

    public Context getContext() {
        return plugin.getContext();
    }

    public abstract Drawable getIcon(Context context);

    public int getMenuPadding(Context context) {
        // Reads a fixed dimension from the module's resources and converts it to whole pixels.
        return context.getResources().getDimensionPixelOffset(R.dimen.im_plugins_menu_button_padding);
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    public final View getPanelView() {
        return panelView;
    }

    final View getAnchorView() {
        return anchorView;
    }

    void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public abstract void onClicked();

    /**
     * 是否显示面板
     */
    public boolean shouldShowPanel() {
        return false;
    }

    /**
     * 面板布局ID
     */
    @LayoutRes
    public abstract int getLayoutId();

    final void dispatchShow() {
        // The callbacks run only when a layout has been inflated, so a panel without a layout
        // never gets show or hide calls.
        if (panelView != null) {
            onPanelShown(panelView);
        }
    }

    public void onPanelShown(View panelView) {
    }

    final void dispatchHide() {
        if (panelView != null) {
            onPanelHidden(panelView);
        }
    }

    public void onPanelHidden(View panelView) {
    }

    public void onPanelCreated(View panelView) {
    }

    /**
     * 确保面板布局已创建，否则先创建面板布局（若适用）<p>
     * 这里有三种情况：
     * <ol>
     * <li>已有面板布局，直接返回true，确保有面板</li>
     * <li>尚无面板布局且指定了布局ID，则创建面板布局</li>
     * <li>面板布局不存在且无法被创建，通常是由{@link #shouldShowPanel()}返回false，或未指定布局ID造成</li>
     * </ol>
     */
    protected boolean ensurePanel(View view, ViewGroup parent) {
        int resourceId = getLayoutId();
        // Example: a getLayoutId of 0 skips inflation, so the result is shouldShowPanel, which is
        // false by default, and PluginManager does not activate the plugin. A positive id inflates
        // the layout once and calls onPanelCreated once; later calls reuse that view.
        if (resourceId > 0 && panelView == null) {
            panelView = inflatePanel(resourceId, parent);
            onPanelCreated(panelView);
        }
        return panelView != null || shouldShowPanel();
    }

    private View inflatePanel(@LayoutRes int id, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false, so parent supplies only the context and layout parameters, and
        // the host adds the view through showPluginView.
        return inflater.inflate(id, parent, false);
    }
}
