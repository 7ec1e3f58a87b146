/*
 * Routes named messages to handler methods that it finds by reflection on "commander" components,
 * and sends any name that no commander claims on to the global GenericFramework. installCommander
 * creates one component per class, gives it a ForwardingEnvironment and a DefaultModuleEntry, and
 * records every @Subscribe tag in two maps that sendMessage later reads together.
 * ForwardingEnvironment passes most Navigator calls to the framework engine, but three openByName
 * overloads loop back through this dispatcher, so commanders can reach each other by name.
 * loadModule wires a module component the same way and then calls onCreate. A tag dispatched
 * before its commander is installed goes to the global framework instead.
 */
package com.selberix.wegame.core.platformadapter.gundam;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.brivovia.genericframework.basic.BaseModuleComponent;
import cn.brivovia.genericframework.basic.GMessage;
import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.IFragmentCallback;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotifyListener;
import cn.brivovia.genericframework.basic.MessageContext;
import cn.brivovia.genericframework.basic.ModuleComponent;
import cn.brivovia.genericframework.basic.Navigator;
import cn.brivovia.genericframework.basic.NotifyMessage;
import cn.brivovia.genericframework.basic.Subscribe;
import cn.brivovia.genericframework.module.ModuleEntry;
import cn.brivovia.genericframework.module.ModuleInfo2;
import cn.brivovia.genericframework.module.ModuleLifecycleListener;
import cn.brivovia.genericframework.module.request.BaseRequest;
import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.genericframework.ui.BaseFragment;

import com.selberix.library.log.Logger;
import com.selberix.library.util.ReflectUtils;
import com.selberix.wegame.core.WegameCore;

import java.lang.reflect.Method;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gundam 调度中心
 */
public class GundamDispatcher {

    /**
     * Volatile is needed for the double-checked locking below, so another thread never sees a
     * reference to a partly constructed dispatcher.
     */
    private static volatile GundamDispatcher sInstance;

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static GundamDispatcher getInstance() {
        if (sInstance == null) {
            synchronized (GundamDispatcher.class) {
                if (sInstance == null) {
                    sInstance = new GundamDispatcher();
                }
            }
        }
        return sInstance;
    }

    /**
     * Static shortcuts to the singleton's sendMessage overloads. They behave exactly like calling
     * sendMessage on getInstance().
     */
    public static void dispatch(String name) {
        getInstance().sendMessage(name);
    }

    public static void dispatch(String name, Bundle data) {
        getInstance().sendMessage(name, data);
    }

    public static void dispatch(String name, Bundle data, IResultListener resultListener) {
        getInstance().sendMessage(name, data, resultListener);
    }

    private ConcurrentHashMap<String, BaseModuleComponent> commanders;
    private ConcurrentHashMap<String, Method> handlers;

    private GundamDispatcher() {
        commanders = new ConcurrentHashMap<>();
        handlers = new ConcurrentHashMap<>();
    }

    public void installCommander(Class<? extends BaseModuleComponent> clazz) {
        // A null here means the instance could not be created; nothing is registered and only a
        // warning is logged.
        BaseModuleComponent forwardingComponent = ReflectUtils.newInstance(clazz.getName());
        if (forwardingComponent != null) {
            // forward to main flow framework
            forwardingComponent.setEnvironment(new ForwardingEnvironment(GenericFramework.getInstance().getEngine()));
            // The entry gives the commander the application context from WegameCore and the
            // reflective factories of DefaultModuleEntry.
            ModuleEntry entry = new DefaultModuleEntry();
            entry.setContext(WegameCore.getInstance().getContext());
            forwardingComponent.setModuleEntry(entry);
            // If scanning throws, tags registered before the failure stay in both maps, and the
            // remaining ones are skipped.
            try {
                Method[] methods = clazz.getDeclaredMethods();
                for (Method method : methods) {
                    if (method.isAnnotationPresent(Subscribe.class)) {
                        Subscribe subscribe = method.getAnnotation(Subscribe.class);
                        // The tag is the exact message name that sendMessage looks up. For
                        // example, a method annotated with tag "openShop" runs on
                        // dispatch("openShop").
                        String callback = subscribe.tag();
                        handlers.put(callback, method);
                        commanders.put(callback, forwardingComponent);
                    }
                }
            } catch (Exception e) {
                Logger.warn("fail to install gundam commander: %s", clazz);
                Logger.warn(e);
            }
        } else {
            Logger.warn("fail to create gundam commander instance: %s", clazz);
        }

    }

    /**
     * @param name MessageIntype name
     */
    public void sendMessage(String name) {
        // A null bundle here later becomes Bundle.EMPTY, and a null listener means the global
        // fallback uses sendMessage rather than sendMessageForResult.
        sendMessage(name, null, null);
    }

    public void sendMessage(String name, Bundle data) {
        sendMessage(name, data, null);
    }

    /**
     * @param name      MessageIntype name
     * @param data
     * @param listener
     */
    public void sendMessage(String name, Bundle data, IResultListener listener) {
        // The commander map is checked first. Only a name missing from it is forwarded to the
        // global framework.
        BaseModuleComponent commander = commanders.get(name);
        if (commander == null) {
            Logger.warn("Cannot find the gundam commander that handle [%s]", name);
            // forward to global for a move
            forwardToGlobal(name, data, listener);
            // Returning here keeps a forwarded message from also being handled locally.
            return;
        }
        Method method = handlers.get(name);
        // Unlike a missing commander, a missing method drops the message without any global
        // fallback.
        if (method == null) {
            Logger.warn("Cannot find the method that handle [%s]", name);
            return;
        }
        Logger.info("start send message [%s] to [%s]", name, commander.getClass().getSimpleName());
        GMessage message = GMessage.obtain(0);
        message.name = name;
        // Substituting Bundle.EMPTY means handler methods never receive a null bundle. The id is
        // fixed at 1 for every message, and the listener is passed through so the handler can
        // report a result itself.
        message.bundleData = data == null ? Bundle.EMPTY : data;
        message.id = 1;
        message.resultListener = listener;
        try {
            // The message is the only argument, so a handler must take exactly one parameter that
            // accepts a GMessage. Otherwise the call throws IllegalArgumentException, which is
            // caught below. An exception inside the handler arrives wrapped in
            // InvocationTargetException and is likewise only logged. The dispatcher itself never
            // calls the listener on failure.
            method.invoke(commander, message);
        } catch (Exception e) {
            Logger.warn("fail to invoke gundam commander method: %s", method.getName());
            Logger.warn(e);
        }
    }

    /**
     * forward to global for a move
     *
     * @param name     MessageIntype name
     * @param data
     * @param listener
     */
    private void forwardToGlobal(String name, Bundle data, IResultListener listener) {
        // The for-result variant is used only when there is a listener to deliver the result to.
        if (listener != null) {
            GenericFramework.sendMessageForResult(name, data, listener);
        } else {
            GenericFramework.sendMessage(name, data);
        }
    }

    /**
     * Wires the component the same way installCommander does and then calls onCreate. The
     * component is not added to the dispatch maps, so its methods cannot be reached through
     * sendMessage. Returns null, without calling onCreate, if the instance cannot be created.
     */
    public cn.brivovia.genericframework.module.BaseModuleComponent loadModule(Class<? extends cn.brivovia.genericframework.module.BaseModuleComponent> clazz) {
        cn.brivovia.genericframework.module.BaseModuleComponent moduleComponent = ReflectUtils.newInstance(clazz.getName());
        if (moduleComponent != null) {
            moduleComponent.setEnvironment(new ForwardingEnvironment(GenericFramework.getInstance().getEngine()));
            ModuleEntry entry = new DefaultModuleEntry();
            entry.setContext(WegameCore.getInstance().getContext());
            moduleComponent.setModuleEntry(entry);
            moduleComponent.onCreate();
        }
        return moduleComponent;
    }

    /**
     * 全局 Navigator 转发环境
     */
    private static class ForwardingEnvironment implements Navigator {

        /**
         * Wraps the engine captured when the commander is installed. Each method except setContext
         * and the three name-routing overloads forwards its arguments unchanged to this delegate.
         */
        private Navigator delegate;

        public ForwardingEnvironment(Navigator delegate) {
            this.delegate = delegate;
        }

        @Override
        public void openById(int requestCode) {
            delegate.openById(requestCode);
        }

        @Override
        public void openById(int requestCode, MessageContext messageContext) {
            delegate.openById(requestCode, messageContext);
        }

        @Override
        public void openById(int requestCode, MessageContext messageContext, Bundle data) {
            delegate.openById(requestCode, messageContext, data);
        }

        @Override
        public void openById(int requestCode, MessageContext messageContext, Bundle data, IResultListener listener) {
            delegate.openById(requestCode, messageContext, data, listener);
        }

        @Override
        public void openById(int requestCode, Bundle data, IResultListener listener) {
            delegate.openById(requestCode, data, listener);
        }

        @Override
        public Bundle getBundleById(int requestCode) {
            return delegate.getBundleById(requestCode);
        }

        @Override
        public Bundle getBundleById(int requestCode, MessageContext messageContext) {
            return delegate.getBundleById(requestCode, messageContext);
        }

        @Override
        public Bundle getBundleById(int requestCode, MessageContext messageContext, Bundle data) {
            return delegate.getBundleById(requestCode, messageContext, data);
        }

        @Override
        public Bundle getBundleById(int requestCode, Bundle data) {
            return delegate.getBundleById(requestCode, data);
        }

        @Override
        public void openById(int requestCode, Bundle data) {
            delegate.openById(requestCode, data);
        }

        /**
         * openByName(name), openByName(name, data) and openByName(name, data, listener) go through
         * GundamDispatcher.dispatch. A name with a local commander is therefore handled
         * in-process, and other names still reach GenericFramework through forwardToGlobal.
         * Overloads that take a MessageContext, navigation flags or a fragment callback bypass the
         * dispatcher and go straight to the delegate.
         */
        @Override
        public void openByName(String name) {
            // route through the gundam dispatcher
            GundamDispatcher.dispatch(name);
        }

        @Override
        public void openByName(String name, Bundle data) {
            // route through the gundam dispatcher
            GundamDispatcher.dispatch(name, data);
        }

        @Override
        public void openByName(String name, MessageContext messageContext) {
            delegate.openByName(name, messageContext);
        }

        @Override
        public void openByName(String name, MessageContext messageContext, Bundle data) {
            delegate.openByName(name, messageContext, data);
        }

        @Override
        public void openByName(String name, MessageContext messageContext, Bundle data, IResultListener listener) {
            delegate.openByName(name, messageContext, data, listener);
        }

        @Override
        public void openByName(String name, Bundle data, IResultListener listener) {
            // route through the gundam dispatcher
            GundamDispatcher.dispatch(name, data, listener);
        }

        @Override
        public Bundle getBundleByName(String name) {
            return delegate.getBundleByName(name);
        }

        @Override
        public Bundle getBundleByName(String name, MessageContext messageContext) {
            return delegate.getBundleByName(name, messageContext);
        }

        @Override
        public Bundle getBundleByName(String name, Bundle data) {
            return delegate.getBundleByName(name, data);
        }

        @Override
        public Bundle getBundleByName(String name, MessageContext messageContext, Bundle data) {
            return delegate.getBundleByName(name, messageContext, data);
        }

        @Override
        public int getIdByName(String name) {
            return delegate.getIdByName(name);
        }

        @Override
        public Context getContext() {
            return delegate.getContext();
        }

        /**
         * The context passed in is ignored; getContext always answers from the delegate.
         */
        @Override
        public void setContext(Context context) {

        }

        @Override
        public void setFragmentSwitch(NotifyMessage message) {
            delegate.setFragmentSwitch(message);
        }

        @Override
        public void notifyInner(int msg, Bundle data) {
            delegate.notifyInner(msg, data);
        }

        @Override
        public void postNotification(String msg, Bundle data) {
            delegate.postNotification(msg, data);
        }

        @Override
        public void addObserverByName(String msg, INotifyListener listener) {
            delegate.addObserverByName(msg, listener);
        }

        @Override
        public void addObserver(int msgId, INotifyListener listener) {
            delegate.addObserver(msgId, listener);
        }

        @Override
        public void removeObserverByName(String msg, INotifyListener listener) {
            delegate.removeObserverByName(msg, listener);
        }

        @Override
        public void removeObserver(int msgId, INotifyListener listener) {
            delegate.removeObserver(msgId, listener);
        }

        @Override
        public Activity getActivity() {
            return delegate.getActivity();
        }

        @Override
        public Activity getCurrentActivity() {
            return delegate.getCurrentActivity();
        }

        @Override
        public void finishAll() {
            delegate.finishAll();
        }

        @Override
        public void removeActivity(Activity activity) {
            delegate.removeActivity(activity);
        }

        @Override
        public SparseArray<Stack<Activity>> getTaskStacks() {
            return delegate.getTaskStacks();
        }

        @Override
        public int getActivityCount() {
            return delegate.getActivityCount();
        }

        @Override
        public void pushActivity(Activity activity) {
            delegate.pushActivity(activity);
        }

        @Override
        public void popActivity(Activity activity) {
            delegate.popActivity(activity);
        }

        @Override
        public void openByName(String name, Bundle data, boolean clearTask, int type) {
            delegate.openByName(name, data, clearTask, type);
        }

        @Override
        public void openByNameNoArgs(String name) {
            delegate.openByNameNoArgs(name);
        }

        @Override
        public void openByNameDefault(String name, Bundle data) {
            delegate.openByNameDefault(name, data);
        }

        @Override
        public void openByName(String name, Bundle data, IResultListener resultListener, boolean clearPre, boolean oriented) {
            delegate.openByName(name, data, resultListener, clearPre, oriented);
        }

        @Override
        public void openByNameDefaultWithListener(String name, Bundle data, IResultListener listener) {
            delegate.openByNameDefaultWithListener(name, data, listener);
        }

        @Override
        public void openByName(String name, Bundle data, IResultListener listener, boolean clearTask, int navigationType) {
            delegate.openByName(name, data, listener, clearTask, navigationType);
        }

        @Override
        public void openByNameFull(String name, Bundle data, IResultListener listener, boolean clearTask, int navigationType) {
            delegate.openByNameFull(name, data, listener, clearTask, navigationType);
        }

        @Override
        public void openByNameReplaceAnim(String name, Bundle data, boolean clearTask, int navigationType) {
            delegate.openByNameReplaceAnim(name, data, clearTask, navigationType);
        }

        @Override
        public void openByNameAnim(String name, Bundle data, boolean isSlience, int navigationType) {
            delegate.openByNameAnim(name, data, isSlience, navigationType);
        }

        @Override
        public void openFragments(String[] names, Bundle[] data) {
            delegate.openFragments(names, data);
        }

        @Override
        public void openFragments(String[] names, Bundle[] data, int[] channelIds) {
            delegate.openFragments(names, data, channelIds);
        }

        @Override
        public void openFragmentsWithIds(String[] names, Bundle[] data, int[] channelIds) {
            delegate.openFragmentsWithIds(names, data, channelIds);
        }

        @Override
        public void openByNameReplace(String name, Bundle data) {
            delegate.openByNameReplace(name, data);
        }

        @Override
        public void openByNameReplaceWithListener(String name, Bundle data, IResultListener listener) {
            delegate.openByNameReplaceWithListener(name, data, listener);
        }

        @Override
        public void openByNameNoAnim(String name, Bundle data, IResultListener listener) {
            delegate.openByNameNoAnim(name, data, listener);
        }

        @Override
        public void showFragment(Fragment fragment) {
            delegate.showFragment(fragment);
        }

        @Override
        public void openByName(String name, IFragmentCallback fragmentCallback) {
            delegate.openByName(name, fragmentCallback);
        }
    }


    /**
     * A minimal ModuleEntry for components created outside the framework's own module loading. It
     * holds only a context and builds components, fragments and objects by class name. Its
     * metadata, path and lifecycle methods return fixed values or do nothing.
     */
    private static class DefaultModuleEntry implements ModuleEntry {

        private Context context;

        /**
         * Loads the class by name and calls its no-argument constructor. Returns null for an empty
         * name, for any reflection failure (logged), or when the object is not a ModuleComponent.
         * A created component receives this same entry, so it shares the same context.
         */
        @Override
        public ModuleComponent getService(String className) {
            ModuleComponent com = null;
            if (!TextUtils.isEmpty(className)) {
                Context context = getContext();
                try {
                    Class clazz = Class.forName(className);
                    if (clazz != null) {
                        Object object = clazz.getDeclaredConstructor().newInstance();
                        if (object instanceof ModuleComponent) {
                            com = (ModuleComponent) object;
                            com.setModuleEntry(this);
                        }
                    }
                } catch (Exception e) {
                    Logger.warn(e);
                }
            }
            return com;
        }

        @Override
        public BaseFragment getFragment(String className) {
            // The framework's createInstance result is cast directly, so a class name that is not
            // a BaseFragment throws ClassCastException to the caller instead of returning null.
            // The same holds for getDialogFragment with BaseDialogFragment.
            BaseFragment result = (BaseFragment) cn.brivovia.genericframework.tools.ReflectUtils.createInstance(className);
            if (result != null) {
                result.setModuleEntry(this);
            }
            return result;
        }

        @Override
        public BaseDialogFragment getDialogFragment(String className) {
            BaseDialogFragment result = (BaseDialogFragment) cn.brivovia.genericframework.tools.ReflectUtils.createInstance(className);
            if (result != null) {
                result.setModuleEntry(this);
            }
            return result;
        }

        @Override
        public Object getObject(String className) {
            // Like getService but without the type check and without handing the entry to the new
            // object. Any class with an accessible no-argument constructor works, and failures
            // return null.
            Object instance = null;
            if (!TextUtils.isEmpty(className)) {
                Context context = getContext();
                try {
                    Class clazz = Class.forName(className);
                    if (clazz != null) {
                        instance = clazz.getDeclaredConstructor().newInstance();
                    }
                } catch (Exception e) {
                    Logger.warn(e);
                }
            }
            return instance;
        }

        /**
         * getModule and the three path getters below return null, so callers of this entry must
         * handle null module info and paths.
         */
        @Override
        public ModuleInfo2 getModule() {
            return null;
        }

        @Override
        public void setModule(ModuleInfo2 moduleInfo) {

        }

        @Override
        public String getRootPath() {
            return null;
        }

        @Override
        public String getDataPath() {
            return null;
        }

        @Override
        public String getSoPath() {
            return null;
        }

        /**
         * Set once by installCommander and loadModule, before the component is used. Until then
         * getContext returns null.
         */
        @Override
        public void setContext(Context context) {
            this.context = context;
        }

        @Override
        public Context getContext() {
            return context;
        }

        /**
         * This entry returns fixed values: priority 1, isLoaded true, needsLoad false, isInstalled
         * false, loadSync false and state 0. None of them depend on the stored context.
         */
        @Override
        public int getPriority() {
            return 1;
        }

        @Override
        public void load() {

        }

        @Override
        public boolean loadSync() {
            return false;
        }

        @Override
        public int getState() {
            return 0;
        }

        @Override
        public boolean isLoaded() {
            return true;
        }

        @Override
        public boolean isInstalled() {
            return false;
        }

        @Override
        public boolean needsLoad() {
            return false;
        }

        /**
         * Requests, listeners, the application name and destroy calls are accepted and discarded,
         * so nothing queued here is ever run.
         */
        @Override
        public void addOperation(BaseRequest request) {

        }

        @Override
        public void flushOperations() {

        }

        @Override
        public void addListener(ModuleLifecycleListener listener) {

        }

        @Override
        public void setApplication(String application) {

        }

        @Override
        public void destroy() {

        }
    }
}
