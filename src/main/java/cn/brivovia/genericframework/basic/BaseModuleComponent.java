/*
 * Abstract base for a module component that keeps a Navigator from setEnvironment and a
 * ModuleEntry set once through setModuleEntry. Message sending, notification posting and observer
 * registration are forwarded to that navigator. Each of these wrappers does nothing, or returns
 * null, while no navigator is set. onInit reads the RegisterNotifications annotation on the
 * concrete class and subscribes this component under each UiSubscribe tag, so the navigator has to
 * be set before onInit runs. Fragment loading, the context and the path getters go through the
 * module entry. onNotify, handleMessage and handleMessageSync are empty defaults for subclasses to
 * override.
 */
package cn.brivovia.genericframework.basic;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.genericframework.module.ModuleEntry;
import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.genericframework.ui.BaseFragment;

/**
 * 模块组件基类
 */
public abstract class BaseModuleComponent implements INotifyListener, ModuleComponent {

    /**
     * 导航器
     */
    Navigator mEnv;

    /**
     * Assigned once by setModuleEntry; getContext and the path getters read it without a null
     * check, so they need setModuleEntry to have run first.
     */
    private ModuleEntry mModuleEntry;

    /**
     * Subscription happens here rather than in setEnvironment, so annotated tags are registered
     * only once the component is initialised.
     */
    @Override
    public void onInit() {
        // 注册模块通知
        registerNotification();
    }

    @Override
    public void setEnvironment(Navigator env) {
        this.mEnv = env;
    }

    @Override
    public Navigator getEnvironment() {
        return mEnv;
    }

    /**
     * Defaults to permanent; a subclass returns false to mark itself otherwise.
     */
    @Override
    public boolean isPermanent() {
        return true;
    }

    /**
     * 消息通知事件
     */
    @Override
    public void onNotify(NotifyMessage msg) {

    }

    /**
     * 模块活动接口
     *
     * @param msg 消息对象
     */
    @Override
    public void handleMessage(GMessage msg) {

    }

    /**
     * Null is the default answer for a synchronous message this component does not handle.
     */
    @Override
    public Bundle handleMessageSync(GMessage message) {
        return null;
    }

    /**
     * 发送消息
     *
     * @param messageId
     */
    public void sendMessage(int messageId) {
        // Without a navigator the message is dropped silently, with no error or log.
        if (mEnv != null) {
            mEnv.openById(messageId);
        }
    }

    /**
     * 发送消息
     *
     * @param messageId
     * @param args
     */
    public void sendMessage(int messageId, Bundle args) {
        if (mEnv != null) {
            mEnv.openById(messageId, args);
        }
    }

    /**
     * 发送消息，带结果监听回调
     *
     * @param messageId
     * @param args
     * @param listener
     */
    public void sendMessageForResult(int messageId, Bundle args,
                                     IResultListener listener) {
        if (mEnv != null) {
            mEnv.openById(messageId, args, listener);
        }
    }

    /**
     * 发送同步消息
     *
     * @param messageId
     * @param args
     * @return
     */
    public Bundle sendMessageSync(int messageId, Bundle args) {
        // Null here means both "no navigator yet" and "no result", and callers cannot tell these
        // apart.
        if (mEnv != null) {
            return mEnv.getBundleById(messageId, args);
        }
        return null;
    }

    /**
     * 发送通知消息
     *
     * @param messageId
     * @param args
     */
    public void sendNotification(int messageId, Bundle args) {
        // The id-based form wraps the args in a NotifyMessage and passes it to setFragmentSwitch,
        // while the name-based overload below posts by name through postNotification.
        if (mEnv != null) {
            mEnv.setFragmentSwitch(NotifyMessage.obtain(messageId, args));
        }
    }

    /**
     * 发送通知消息
     *
     * @param name
     * @param args
     */
    public void sendNotification(String name, Bundle args) {
        if (mEnv != null) {
            mEnv.postNotification(name, args);
        }
    }

    /**
     * 注册通知
     *
     * @param messageId
     * @param listener
     */
    public void registerNotification(int messageId, INotifyListener listener) {
        // Observers registered by id and by name go through separate navigator calls, so removal
        // must use the same form as registration.
        if (mEnv != null) {
            mEnv.addObserver(messageId, listener);
        }
    }

    /**
     * 删除通知
     *
     * @param messageId
     * @param listener
     */
    public void unregisterNotification(int messageId, INotifyListener listener) {
        if (mEnv != null) {
            mEnv.removeObserver(messageId, listener);
        }
    }

    /**
     * 注册通知
     *
     * @param notifyName
     * @param listener
     */
    public void registerNotification(String notifyName, INotifyListener listener) {
        if (mEnv != null) {
            mEnv.addObserverByName(notifyName, listener);
        }
    }

    /**
     * 注销通知
     *
     * @param notifyName
     * @param listener
     */
    public void unregisterNotification(String notifyName, INotifyListener listener) {
        if (mEnv != null) {
            mEnv.removeObserverByName(notifyName, listener);
        }
    }

    /**
     * Uses getEnvironment() directly, so when the class declares notifications the navigator must
     * already be set; with no annotation the loop runs zero times.
     */
    public void registerNotification() {
        /**
         * 注册监听
         */
        UiSubscribe[] notifications = getNotification();
        for (int i = 0; i < notifications.length; i++) {
            UiSubscribe notification = notifications[i];
            getEnvironment().addObserverByName(notification.tag(), this);
        }
    }

    /**
     * Removes exactly the tags that registerNotification() added, since both read the same
     * annotation.
     */
    public void unregisterNotification() {
        /**
         * 取消监听
         */
        UiSubscribe[] notifications = getNotification();
        for (int i = 0; i < notifications.length; i++) {
            UiSubscribe notification = notifications[i];
            getEnvironment().removeObserverByName(notification.tag(), this);
        }
    }

    /**
     * Falls back to an empty array when the class has no RegisterNotifications annotation or the
     * lookup throws, so both loops then do nothing.
     */
    private UiSubscribe[] getNotification() {
        UiSubscribe[] result = new UiSubscribe[0];
        try {
            RegisterNotifications notifications = getClass()
                    .getAnnotation(RegisterNotifications.class);
            if (notifications != null) {
                result = notifications.notifications();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void setModuleEntry(ModuleEntry entry) {
        // A second call throws even with the same entry; a first call with null leaves the field
        // unset, so a later call is still accepted.
        if(mModuleEntry != null){
            throw new IllegalArgumentException("Module entry has already set!");
        }
        mModuleEntry = entry;
    }

    @Override
    public Context getContext() {
        return mModuleEntry.getContext();
    }

    public BaseFragment loadFragment(String fragName){
        // Fails fast with the concrete class name, before asking the entry for the fragment.
        if(mModuleEntry == null){
            throw new RuntimeException(String.format("loadFragment,  mModuleEntry is null, className = %s", getClass().getName()));
        }
        BaseFragment fragment = mModuleEntry.getFragment(fragName);
        // The fragment receives this component's navigator so it can send messages itself;
        // getFragment must return non-null for the name, or this line throws.
        fragment.setEnvironment(mEnv);
        return fragment;
    }

    public BaseDialogFragment loadDialogFragment(String fragName){
        if(mModuleEntry == null){
            throw new RuntimeException(String.format("loadDialogFragment,  mModuleEntry is null, className = %s", getClass().getName()));
        }
        BaseDialogFragment fragment = mModuleEntry.getDialogFragment(fragName);
        fragment.setEnvironment(mEnv);
        return fragment;
    }

    /**
     * Like getContext, these path getters need the module entry set first.
     */
    @Override
    public String getModuleRootPath() {
        return mModuleEntry.getRootPath();
    }

    @Override
    public String getModuleDataPath() {
        return mModuleEntry.getDataPath();
    }

    @Override
    public String getModuleSoPath() {
        return mModuleEntry.getSoPath();
    }
}
