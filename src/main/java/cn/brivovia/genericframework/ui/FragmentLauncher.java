/*
 * Routes requests to show fragments by tag. Each tag maps to a module name given through
 * registerFragments, and the ModuleManager gives that module's entry, or its default module when
 * it has none under that name. If the entry is not loaded, the request is queued on it as an
 * operation and a load is started. Once the entry is loaded, the fragment gets the navigator and
 * its arguments, and is then either pushed into the current activity or sent to a host Activity by
 * an Intent that carries "ftag" names and "launcherMode" ints. In that second case the fragment
 * objects wait in the static pendingFragments map until the host takes them with
 * takePendingFragment. setModuleManager and setEnvironment must be called before any start, fetch
 * or release call.
 */
package cn.brivovia.genericframework.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.IFragmentCallback;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.NameValuePair;
import cn.brivovia.genericframework.basic.Navigator;
import cn.brivovia.genericframework.basic.ServiceManager;
import cn.brivovia.genericframework.basic.StatisticsReporter;
import cn.brivovia.genericframework.module.ModuleComponent;
import cn.brivovia.genericframework.module.ModuleEntry;
import cn.brivovia.genericframework.module.ModuleManager;
import cn.brivovia.genericframework.module.request.BatchRequest;
import cn.brivovia.genericframework.module.request.LookupRequest;
import cn.brivovia.genericframework.module.request.ModuleRequest;
import cn.brivovia.genericframework.module.request.StartRequest;

import java.util.Arrays;
import java.util.HashMap;

public class FragmentLauncher {

    /**
     * Static, so every instance shares it. It holds fragments waiting for a host Activity, keyed
     * by fragment name. Launching the same name again before the host takes it replaces the
     * earlier fragment.
     */
    private static HashMap<String, BaseFragment> pendingFragments = new HashMap<String, BaseFragment>(2);

    /**
     * Maps a fragment tag to its module name and is filled by registerFragments. A tag that was
     * never registered gives null here.
     */
    private HashMap<String, String> fragmentToModule = new HashMap<String, String>(2);

    /**
     * Maps a description key to its fragment tag and is also filled by registerFragments.
     */
    private HashMap<String, String> aliasMap = new HashMap<String, String>(2);

    private ModuleManager moduleManager;

    private Navigator navigator;

    private static FragmentLauncher sInstance;

    /**
     * Each construction overwrites sInstance, so getInstance returns the launcher created most
     * recently.
     */
    public FragmentLauncher() {
        sInstance = this;
    }

    public void setModuleManager(ModuleManager moduleManager) {
        this.moduleManager = moduleManager;
    }

    public void setEnvironment(Navigator environment) {
        this.navigator = environment;
    }

    /**
     * Finds the module entry for the tag. If that entry is not loaded, the call is stored as a
     * ModuleRequest with the same arguments and the method returns without launching. When a
     * loaded entry gives no fragment, nothing is launched. extra is the launch mode passed to
     * pushFragment or put in the Intent's launcherMode array.
     */
    public void startFragment(String tag, Bundle args, IResultListener listener, boolean useAnim, int extra) {
        String moduleName = getModuleName(tag);
        ModuleEntry moduleEntry = getModuleEntry(moduleName);
        if (!moduleEntry.isLoaded()) {
            ModuleRequest request = new ModuleRequest(tag, args, listener, useAnim, extra);
            moduleEntry.addOperation(request);
            loadModuleIfNeeded(moduleEntry);
            return;
        }

        BaseFragment fragment = moduleEntry.getFragment(tag);
        if (fragment != null) {
            fragment.setEnvironment(navigator);
            // With null args, setBundleArguments is not called, so the fragment keeps the
            // arguments it already had.
            if (args != null)
                fragment.setBundleArguments(args);
            fragment.setResultListener(listener);
            fragment.setUseAnim(useAnim);

            fragment.hideKeyboard();

            launchFragments(navigator.getActivity(), new BaseFragment[]{fragment}, new int[]{extra});
        }
    }

    public void startFragments(String[] tags, Bundle[] args, int[] extra) {

        // The three arrays must have equal length. An empty tags array passes this check and then
        // throws on tags[0].
        if (tags.length != args.length || tags.length != extra.length) {
            throw new IllegalArgumentException("fragment and bundle have different length!");
        }

        // Only the first tag picks the module entry, and the whole batch is queued on that entry
        // or looked up in it.
        String moduleName = getModuleName(tags[0]);
        ModuleEntry moduleEntry = getModuleEntry(moduleName);
        if (!moduleEntry.isLoaded()) {
            BatchRequest request = new BatchRequest(tags, args, extra);
            moduleEntry.addOperation(request);
            loadModuleIfNeeded(moduleEntry);
            return;
        }

        // A tag that gives no fragment is left out of the arrays that are passed on.
        BaseFragment[] fragments = new BaseFragment[tags.length];
        int[] launchModes = new int[tags.length];
        int count = 0;

        for (int i = 0; i < tags.length; i++) {
            BaseFragment fragment = moduleEntry.getFragment(tags[i]);
            if (fragment != null) {
                fragments[count] = fragment;
                launchModes[count] = extra[i];
                count++;

                fragment.setEnvironment(navigator);
                if (args[i] != null) {
                    fragment.setBundleArguments(args[i]);
                }
                // Batch launches never animate and set no result listener.
                fragment.setUseAnim(false);
                fragment.hideKeyboard();
            }
        }

        // When no tag gives a fragment, nothing is launched.
        if (count == 0) {
            return;
        }
        // Example: tags {a, b, c} where b gives no fragment become fragments {A, C} with modes
        // {extra[0], extra[2]}, and count is 2.
        launchFragments(navigator.getActivity(), Arrays.copyOf(fragments, count), Arrays.copyOf(launchModes, count));
    }

    private void loadModuleIfNeeded(ModuleEntry moduleEntry) {
        // load is called only when the entry reports needsLoad. Requests queued on an entry that
        // does not report it wait without a new load call.
        if (moduleEntry.needsLoad()) {
            moduleEntry.load();
        }
    }

    /**
     * 显示Fragment
     */
    public void startDialogFragment(String tag, Bundle extra, IResultListener listener) {
        // If no BaseActivity is current, the request is dropped before any module lookup or
        // queuing happens.
        if (!(navigator.getActivity() instanceof BaseActivity)) {
            return;
        }

        String moduleName = getModuleName(tag);
        ModuleEntry moduleEntry = getModuleEntry(moduleName);
        if (!moduleEntry.isLoaded()) {
            StartRequest request = new StartRequest(tag, extra, listener);
            moduleEntry.addOperation(request);
            loadModuleIfNeeded(moduleEntry);
            return;
        }

        // The current BaseActivity shows the dialog, and no Intent or host Activity is involved.
        BaseDialogFragment fragment = moduleEntry.getDialogFragment(tag);
        fragment.setEnvironment(navigator);
        if (extra != null) {
            fragment.setBundleArguments(extra);
        }
        fragment.setResultListener(listener);
        ((BaseActivity) navigator.getActivity()).showDialogFragment(fragment);
    }

    /**
     * @param tag     对应fragment
     * @param extra   参数
     * @param useAnim 是否使用动画
     * @param flags   附加参数
     */
    public void startFragmentWithAnim(String tag, Bundle extra, boolean useAnim,
                                      int flags) {
        // Unlike startFragment, this always launches through an Intent and attaches no result
        // listener. flags becomes the Intent flags.
        String moduleName = getModuleName(tag);
        ModuleEntry moduleEntry = getModuleEntry(moduleName);
        if (!moduleEntry.isLoaded()) {
            ModuleRequest request = new ModuleRequest(tag, extra, useAnim, flags);
            moduleEntry.addOperation(request);
            loadModuleIfNeeded(moduleEntry);
            return;
        }

        BaseFragment baseFragment = moduleEntry.getFragment(tag);
        // When the loaded entry gives no fragment, the call ends without any launch.
        if (baseFragment == null) {
            return;
        }
        baseFragment.setEnvironment(navigator);
        if (extra != null) {
            baseFragment.setBundleArguments(extra);
        }
        baseFragment.setUseAnim(useAnim);

        baseFragment.hideKeyboard();

        launchFragment(navigator.getActivity(), baseFragment, flags);
    }

    /**
     * Returns null for a tag that was never registered.
     */
    private String getModuleName(String tag) {
        return fragmentToModule.get(tag);
    }

    private ModuleEntry getModuleEntry(String moduleName) {
        ModuleEntry module = moduleManager.getModule(moduleName);
        // When the manager has no entry under the name, the default module's entry is used, so a
        // tag with no entry goes to the default module.
        if (module == null) {
            module = moduleManager.getDefaultModule();
        }

        return module;
    }

    public void registerFragments(String module, NameValuePair[] descriptions) {
        if (descriptions == null || descriptions.length == 0)
            return;

        // value is the fragment tag and key is its alias. Registering the same value again moves
        // it to the newer module. injectEnvironment looks up by class name, so a value must equal
        // the fragment's class name to be found there.
        for (int i = 0; i < descriptions.length; i++) {
            fragmentToModule.put(descriptions[i].value, module);
            aliasMap.put(descriptions[i].key, descriptions[i].value);
        }
    }

    public void injectEnvironment(Fragment fragment) {
        // Fragments that do not implement ModuleComponent are left untouched. The module entry is
        // found from the fragment's class name, with the same default-module fallback.
        if (fragment instanceof ModuleComponent) {
            ModuleComponent moduleComponent = (ModuleComponent) fragment;
            moduleComponent.setEnvironment(navigator);
            moduleComponent.setModuleEntry(getModuleEntry(getModuleName(moduleComponent.getClass().getName())));
        }
    }

    /**
     * Fetch the fragment instance by fragment tag.
     */
    public void fetchFragment(String fragmentTag, IFragmentCallback callback) {
        if (TextUtils.isEmpty(fragmentTag) || callback == null) {
            return;
        }

        String moduleName = getModuleName(fragmentTag);
        // Unlike the start methods, an unregistered tag gets onClear here instead of falling back
        // to the default module.
        if (TextUtils.isEmpty(moduleName)) {
            callback.onClear();
            return;
        }

        ModuleEntry moduleEntry = getModuleEntry(moduleName);
        if (!moduleEntry.isLoaded()) {
            // The callback goes into the queued LookupRequest, and this method calls nothing back
            // yet.
            LookupRequest operation = new LookupRequest(fragmentTag, callback);
            moduleEntry.addOperation(operation);
            loadModuleIfNeeded(moduleEntry);
            return;
        }

        BaseFragment fragment = moduleEntry.getFragment(fragmentTag);
        if (fragment == null) {
            callback.onClear();
        } else {
            fragment.setEnvironment(navigator);

            if (callback != null) {
                callback.onFragmentAttached(fragment);
            }
        }
    }

    /**
     * Four outcomes: push the fragments into the current Activity, start the host Activity by
     * Intent, report and drop them when the Activity is finishing, or throw when there is neither
     * an Activity nor a host. If an Activity exists that is not a BaseActivity and no host class
     * is given, nothing happens.
     */
    private void launchFragments(Activity baseActivity, BaseFragment[] baseFragments, int[] args) {
        // The host class comes from the first fragment only, and the hosts of later fragments are
        // not checked.
        Class<?> hostActivity = baseFragments[0].getHostActivity();

        if (baseActivity != null) {
            // Pushing in place needs the exact host class (a subclass does not match), a
            // BaseActivity that is not finishing, and canPushFragment. The fragments are pushed in
            // array order, each with its own mode.
            if (!baseActivity.isFinishing() && baseActivity.getClass() == hostActivity && baseActivity instanceof BaseActivity
                    && ((BaseActivity) baseActivity).canPushFragment()) {
                for (int i = 0; i < baseFragments.length; i++) {
                    ((BaseActivity) baseActivity).pushFragment(baseFragments[i], args[i]);
                }
            } else if (hostActivity != null) {
                String[] tags = new String[baseFragments.length];

                for (int i = 0; i < baseFragments.length; i++) {
                    // Fragments are parked by name before startActivity. The host can then take
                    // them through takePendingFragment using the names in ftag, which is in the
                    // same order as launcherMode.
                    pendingFragments.put(baseFragments[i].getName(), baseFragments[i]);
                    tags[i] = baseFragments[i].getName();
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setClass(baseActivity, hostActivity);
                intent.putExtra("ftag", tags);
                intent.putExtra("launcherMode", args);
                baseActivity.startActivity(intent);
                // The transition uses the last fragment's enter and exit resources. Passing 0, 0
                // turns the transition off.
                if (baseFragments[baseFragments.length - 1].isUseAnim()) {
                    baseActivity.overridePendingTransition(baseFragments[baseFragments.length - 1].mEnterAnimRes,
                            baseFragments[baseFragments.length - 1].mExitAnimRes);
                } else {
                    baseActivity.overridePendingTransition(0, 0);
                }
            } else if (baseActivity instanceof BaseActivity) {

                // A finishing activity gets no push. Instead, the fragment names are joined with
                // commas and reported as a statistics event, and the fragments are dropped.
                if (baseActivity.isFinishing()) {
                    StringBuffer sb = new StringBuffer();
                    for (BaseFragment baseFragment : baseFragments) {
                        sb.append(baseFragment.getName()).append(",");
                    }
                    // 删除逗号
                    sb.deleteCharAt(sb.length() - 1);

                    StatisticsReporter mStatsAgent = ServiceManager.getInstance().getService(StatisticsReporter.class);

                    HashMap<String, String> statMap = new HashMap<String, String>();
                    statMap.put("fragment_name", sb.toString());
                    mStatsAgent.reportEvent("act_has_destroy_push_fragment", statMap);
                } else {
                    for (int i = 0; i < baseFragments.length; i++) {
                        ((BaseActivity) baseActivity).pushFragment(baseFragments[i], args[i]);
                    }
                }
            }
        } else {
            // With no Activity, a host class is required, and without one a RuntimeException is
            // thrown.
            if (hostActivity != null) {
                String[] tags = new String[baseFragments.length];
                for (int i = 0; i < baseFragments.length; i++) {
                    pendingFragments.put(baseFragments[i].getName(), baseFragments[i]);
                    tags[i] = baseFragments[i].getName();
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setClass(navigator.getContext(), hostActivity);
                intent.putExtra("ftag", tags);
                intent.putExtra("launcherMode", args);

                // setFlags replaces any flags already set. NEW_TASK lets the start work from a
                // Context that is not an Activity, which Android otherwise rejects.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                navigator.getContext().startActivity(intent);
            } else {
                throw new RuntimeException("Framework can't handle startFragment: baseActivity == null && hostActivity == null");
            }
        }
    }

    /**
     * Always goes through an Intent, even when the current Activity is the host. The launch mode
     * is fixed at 0 and flags becomes the Intent flags. The current Activity's class is used when
     * the fragment names no host.
     */
    private void launchFragment(Activity activity, BaseFragment baseFragment, int flags) {
        Class<?> hostActivity = baseFragment.getHostActivity();
        if (hostActivity == null) {
            if (activity == null) {
                throw new RuntimeException("Framework can't handle startFragment: baseActivity == null && hostActivity == null");
            }
            // With no declared host, the current Activity's class becomes the host, so a new
            // instance of it is started.
            hostActivity = activity.getClass();
        }

        pendingFragments.put(baseFragment.getName(), baseFragment);
        String[] sTag = new String[1];
        sTag[0] = baseFragment.getName();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(activity != null ? activity : navigator.getContext(), hostActivity);
        intent.putExtra("ftag", sTag);
        intent.putExtra("launcherMode", new int[]{0});
        if (activity != null) {
            intent.setFlags(flags);
            activity.startActivity(intent);
        } else {
            // With no Activity, NEW_TASK is added to the caller's flags. For example, flags 0
            // becomes just FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(flags | Intent.FLAG_ACTIVITY_NEW_TASK);
            navigator.getContext().startActivity(intent);
        }
    }

    /**
     * 取出并移除等待宿主 Activity 接收的 Fragment
     */
    static BaseFragment takePendingFragment(String tag) {
        // Removal means each parked fragment is handed out once. An unknown name, or one already
        // taken, gives null.
        return pendingFragments.remove(tag);
    }

    static FragmentLauncher getInstance() {
        // Null until a FragmentLauncher has been constructed.
        return sInstance;
    }

    /**
     * 卸载模块
     */
    public void releaseFragmentModule(String fragmentTag) {
        // An empty tag does nothing. The entry is found with the same fallback as the start
        // methods, so when the tag's module has no entry, the default module's entry is destroyed.
        if (TextUtils.isEmpty(fragmentTag))
            return;

        String moduleName = getModuleName(fragmentTag);
        ModuleEntry moduleEntry = getModuleEntry(moduleName);
        if (moduleEntry != null)
            moduleEntry.destroy();
    }
}
