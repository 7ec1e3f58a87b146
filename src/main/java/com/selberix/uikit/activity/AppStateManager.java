/*
 * Derives app-level state from lifecycle calls that activities forward, and tells weakly held
 * listeners about it. Create fires when the first activity starts and foreground when the first
 * one resumes. Background fires when none remain resumed, and destroy when none remain started.
 * Activities are told apart by a key made of class name plus hash code. Started keys sit in a list
 * and resumed keys in a stack whose top is treated as the top activity. A separate page-name stack
 * maps the top registered activity to its current page name. The collections are not synchronized,
 * and each start or resume call must be matched by its stop or pause call, or the counts drift.
 */
package com.selberix.uikit.activity;

import android.app.Activity;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

public class AppStateManager {
    /**
     * Created lazily by getInstance and never replaced.
     */
    private static AppStateManager instance;

    /**
     * Page name per activity key. registerPageName and setPageName fill it, and onActivityStopped
     * drops the entry.
     */
    private final Map<String, String> pageNames = new HashMap<String, String>();

    /**
     * Keys in order of registration, with the top giving getCurrentPageName. A key is pushed only
     * when it is not already on top.
     */
    private final Stack<String> pageNameStack = new Stack<String>();

    /**
     * Keys of activities between onStart and onStop, kept without duplicates. Its size going from
     * 0 to 1 fires create, and from 1 to 0 fires destroy.
     */
    private final List<String> startedActivities = new ArrayList<String>();

    /**
     * Keys of resumed activities, newest on top. Its size going from 0 to 1 fires foreground, and
     * back to 0 fires background.
     */
    private final Stack<String> resumedActivities = new Stack<String>();

    /**
     * Key of the very first activity started. It is cleared when that activity pauses.
     */
    private String launchActivityKey = null;

    /**
     * Stays true once the launch key is set, so no later first-start is taken as the launch
     * activity again.
     */
    private boolean hasLaunchActivity = false;

    /**
     * Key of an activity that started while none were started, after the launch case has been
     * used. It is cleared when that activity pauses.
     */
    private String currentActivityKey = null;

    /**
     * Held weakly so the manager does not keep a paused or finished activity alive.
     */
    private WeakReference<Activity> currentActivity = null;

    /**
     * The set is backed by a ConcurrentHashMap, so listeners can be added or removed while a
     * notify loop iterates, without a ConcurrentModificationException.
     */
    private Set<WeakReference<AppStateListener>> listeners = Collections.newSetFromMap(new ConcurrentHashMap<WeakReference<AppStateListener>, Boolean>());


    public static AppStateManager getInstance() {
        if (instance == null) {
            synchronized (AppStateManager.class) {
                if (instance == null) {
                    instance = new AppStateManager();
                }
            }
        }
        return instance;
    }

    private AppStateManager() {}

    /**
     * Each call wraps the listener in a new WeakReference, and WeakReference compares by identity.
     * Adding the same listener twice therefore stores two entries, and it gets every notice twice.
     */
    public void addListener(AppStateListener listener) {
        if (listener != null) {
            listeners.add(new WeakReference<AppStateListener>(listener));
        }
    }

    /**
     * Scans all entries but removes only the last one found for this listener. Earlier duplicate
     * entries stay in the set.
     */
    public void removeListener(AppStateListener listener) {
        if (listener != null) {
            WeakReference<AppStateListener> removeObject = null;
            for (WeakReference<AppStateListener> weakListener : listeners) {
                if (weakListener != null && weakListener.get() == listener) {
                    removeObject = weakListener;
                }
            }
            if (removeObject != null) {
                listeners.remove(removeObject);
            }
        }
    }

    /**
     * 请在 Application 的 child activity 的onStart 中调用
     */
    public void onActivityStarted(Activity current) {
        if (current == null) {
            return;
        }
        String key = buildActivityKey(current);
        // A second start for the same instance is ignored, so it neither adds a key nor fires
        // create again.
        if (!startedActivities.contains(key)) {
            startedActivities.add(key);
            // Only the step from zero started activities to one fires create.
            if (startedActivities.size() == 1) {
                // The first start ever records the launch key. Every later first-start records its
                // key as the current activity key instead.
                if (!hasLaunchActivity && launchActivityKey == null) {
                    launchActivityKey = key;
                    hasLaunchActivity = true;
                } else {
                    currentActivityKey = key;
                }

                notifyAppCreate();
            }
        }
    }

    /**
     * 请在 Application 的 child activity 的onResume 中调用
     */
    public void onActivityResumed(Activity current) {
        if (current == null) {
            return;
        }
        String key = buildActivityKey(current);
        // A key already on the stack is not pushed again. A repeated resume therefore neither
        // moves it to the top nor refreshes currentActivity.
        if (!resumedActivities.contains(key)) {
            resumedActivities.push(key);
            currentActivity = new WeakReference<Activity>(current);

            if (resumedActivities.size() == 1) {
                notifyAppIntoForeground();
            }
        }
    }

    /**
     * 请在 Application 的 child activity 的onPause 中调用
     */
    public void onActivityPaused(Activity current) {
        if (current == null) {
            return;
        }
        String key = buildActivityKey(current);
        // Clearing these on pause makes isCurrentActivityTop and isLaunchActivityTop false from
        // then on, even if the same activity resumes again.
        if (currentActivityKey != null && currentActivityKey.equals(key)) {
            currentActivityKey = null;
        }

        if (launchActivityKey != null && launchActivityKey.equals(key)) {
            launchActivityKey = null;
        }

        // Stack.remove(Object) removes the first matching key wherever it sits, not only at the
        // top.
        resumedActivities.remove(key);
        // The reference is cleared only when it points to this very activity. Pausing an older
        // activity leaves a newer current one in place.
        if (currentActivity != null && currentActivity.get() == current) {
            currentActivity = null;
        }

        if (resumedActivities.isEmpty()) {
            notifyAppIntoBackground();
        }
    }

    /**
     * 请在 Application 的 child activity 的 onStop 中调用
     */
    public void onActivityStopped(Activity current) {
        if (current == null) {
            return;
        }
        String key = buildActivityKey(current);
        startedActivities.remove(key);

        // Page names are dropped at stop, not at pause. A paused activity that is still visible
        // keeps its name.
        pageNameStack.remove(key);
        pageNames.remove(key);

        if (startedActivities.size() == 0) {
            notifyAppDestroy();
        }
    }

    /**
     * Returns true only while the launch activity has not paused since it started and its key is
     * on top of the resumed stack.
     */
    public boolean isLaunchActivityTop() {
        if (launchActivityKey == null || resumedActivities.isEmpty()) {
            return false;
        }
        String top = resumedActivities.peek();
        return launchActivityKey.equals(top);
    }

    public boolean isCurrentActivityTop() {
        if (currentActivityKey == null || resumedActivities.isEmpty()) {
            return false;
        }
        String top = resumedActivities.peek();
        return currentActivityKey.equals(top);
    }

    /**
     * get start activity count.
     *
     * @return count
     */
    public int getStartedCount() {
        return startedActivities.size();
    }

    /**
     * get active activity count.
     *
     * @return count
     */
    public int getResumedCount() {
        return resumedActivities.size();
    }

    /**
     * get active activity.
     * <p>
     * NOTE: active activity is lifecycle method onResumed.
     *
     * @return Activity
     */
    public Activity getCurrentActivity() {
        // Returns null when nothing is resumed, even if the reference still holds an activity. It
        // also returns null once the activity has been garbage collected.
        if (currentActivity == null || resumedActivities.size() <= 0) {
            return null;
        }
        return currentActivity.get();
    }

    /**
     * Returns the name mapped to the top of the page stack. It gives an empty string when the
     * stack is empty or that key has no name.
     */
    public String getCurrentPageName() {
        String pageName = "";
        if (!pageNameStack.isEmpty() && !pageNames.isEmpty()) {
            String top = pageNameStack.peek();
            pageName = pageNames.get(top);
        }
        return pageName == null ? "" : pageName;
    }

    public void registerPageName(Activity activity, String pageName) {
        if (activity == null || pageName == null) {
            return;
        }

        String key = buildActivityKey(activity);

        // Example: registering A, then B, then B again leaves the stack as [A, B]. The second B
        // call only replaces B's name in the map.
        if (!pageNameStack.isEmpty()) {
            String oldKey = pageNameStack.peek();
            // only push when the top key belongs to another instance
            if (!key.equals(oldKey)) {
                pageNameStack.push(key);
            }
        } else {
            pageNameStack.push(key);
        }

        pageNames.put(key, pageName);
    }

    /**
     * 允许改变页面名称
     */
    public void setPageName(String pageName) {
        if (pageName == null) {
            return;
        }

        if (pageNameStack.isEmpty()) {
            return;
        }

        String key = pageNameStack.peek();
        if (key != null) {
            pageNames.put(key, pageName);
        }
    }

    @NonNull
    private String buildActivityKey(@NonNull Object current) {
        // Builds the key from the class name followed by the decimal hashCode. Two instances of
        // one class differ only through their hash codes.
        return current.getClass().getName() + current.hashCode();
    }

    public boolean hasResumedActivity() {
        return resumedActivities.size() > 0;
    }

    /**
     * This notify method and the three below it skip references whose listener has been collected.
     * They call the rest in set order, with no fixed sequence.
     */
    private void notifyAppIntoForeground() {
        for (WeakReference<AppStateListener> listener : listeners) {
            AppStateListener target = listener.get();
            if (target == null) {
                continue;
            }
            target.onAppIntoForeground();
        }
    }

    private void notifyAppIntoBackground() {
        for (WeakReference<AppStateListener> listener : listeners) {
            AppStateListener target = listener.get();
            if (target == null) {
                continue;
            }
            target.onAppIntoBackground();
        }
    }

    private void notifyAppCreate() {
        for (WeakReference<AppStateListener> listener : listeners) {
            AppStateListener target = listener.get();
            if (target == null) {
                continue;
            }
            target.onAppCreate();
        }
    }

    private void notifyAppDestroy() {
        for (WeakReference<AppStateListener> listener : listeners) {
            AppStateListener target = listener.get();
            if (target == null) {
                continue;
            }
            target.onAppDestroy();
        }
    }

    /**
     * Provides empty callbacks so a subclass overrides only the events it needs.
     */
    public static class AppStateAdapter implements AppStateListener {
        @Override
        public void onAppCreate() {
        }
        @Override
        public void onAppDestroy() {
        }
        @Override
        public void onAppIntoForeground() {
        }
        @Override
        public void onAppIntoBackground() {
        }
    }

    public interface AppStateListener {
        void onAppCreate();
        void onAppDestroy();
        void onAppIntoForeground();
        void onAppIntoBackground();
    }

}
