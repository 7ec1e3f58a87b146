/*
 * Base class for screens that run inside a Navigator environment and may be loaded from a module.
 * Messaging, notification and result helpers all forward to the environment given through
 * setEnvironment, and they quietly do nothing without it. onCreate asks the engine to show the
 * fragment when no environment is set yet, then registers the notifications declared by
 * @RegisterNotifications; onDestroy removes them. Once setModuleEntry has run, getContext and
 * getLayoutInflater return either the host Activity or an ActivityContextWrapper around the module
 * context, and fragments loaded through the entry inherit this environment.
 */
package cn.brivovia.genericframework.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotifyListener;
import cn.brivovia.genericframework.basic.Navigator;
import cn.brivovia.genericframework.basic.NotifyMessage;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.genericframework.basic.UiSubscribe;
import cn.brivovia.genericframework.module.ModuleComponent;
import cn.brivovia.genericframework.module.ModuleEntry;
import cn.brivovia.genericframework.tools.DebugLog;

/**
 * Fragment 基类，所有的界面开发，最好按照此类的定制开发。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, INotifyListener, ModuleComponent {

    private static final String TAG = "BaseFragment";

    /**
     * 默认的启动模式，通常情况用此即可。
     */
    public static final int LAUNCHER_MODE_NORMAL = 0;

    /**
     * 复用模式的启动模式。
     */
    public static final int LAUNCHER_MODE_REUSE = 1;

    /**
     * 弹出回退栈的启动模式。
     */
    @SuppressWarnings("unused")
    public static final int LAUNCHER_MODE_POP_BACK_STACK = 2;

    /**
     * 每次都压在栈顶，栈中允许出现多个。
     * 通常情况请考虑 {@link cn.brivovia.genericframework.ui.BaseFragment#LAUNCHER_MODE_NORMAL}
     */
    @SuppressWarnings("unused")
    public static final int LAUNCHER_MODE_ADD_STACK = 3;

    /**
     * 获取宿主 Activity 的类。
     */
    public abstract Class getHostActivity();

    /**
     * 子类可以重写此方法，以拥有自己的子Fragment作为内容。<br/>
     * 默认为 android.R.id.content.
     *
     * @see android.R.id#content
     */
    @SuppressWarnings("unused")
    public int getContainer() {
        return android.R.id.content;
    }

    /**
     * 是否使用动画功能。
     */
    private boolean mUseAnim;

    /**
     * 设置是否使用动画功能。
     *
     * @param use 是否使用动画功能。取值true 或者 false.
     */
    @SuppressWarnings("unused")
    public void setUseAnim(boolean use) {
        mUseAnim = use;
    }

    /**
     * 是否使用动画功能。
     */
    public boolean isUseAnim() {
        return mUseAnim;
    }

    /**
     * 设置自定义的动画
     *
     * @param enter  进入
     * @param exit   退出
     * @param pEnter 返回-进入
     * @param pExit  返回-退出
     */
    @SuppressWarnings("unused")
    public void setCustomAnimations(
            int enter, int exit,
            int pEnter, int pExit) {
        mEnterAnimRes = enter;
        mExitAnimRes = exit;
        mPopEnterAnimRes = pEnter;
        mPopExitAnimRes = pExit;
    }

    /**
     * 回退到本界面之前的回调，默认不做任何事。
     *
     * @param backResult 回退时所携带的数据。
     */
    @SuppressWarnings("unused")
    public void beforePopBackStackTo(Bundle backResult) {
    }

    /**
     * 进入动画的资源ID。
     */
    public int mEnterAnimRes;
    /**
     * 退出动画的资源ID。
     */
    public int mExitAnimRes;
    /**
     * 返回时进入动画的资源ID。
     */
    public int mPopEnterAnimRes;
    /**
     * 返回时退出动画的资源ID。
     */
    public int mPopExitAnimRes;

    /**
     * 保存当前Fragment的参数Bundle
     */
    private Bundle mBundle = new Bundle();

    /**
     * 已废弃，请使用 {@link #setBundleArguments(Bundle)}。
     *
     * @param args Fragment.setArguments();
     */
    @Override
    @Deprecated
    public void setArguments(Bundle args) {
        // Arguments set here are kept by Fragment itself and are separate from the Bundle behind
        // getBundleArguments.
        super.setArguments(args);
    }

    /**
     * 设置当前Fragment所包含的所有参数
     *
     * @param bundle 所要设置的Bundle
     */
    public void setBundleArguments(Bundle bundle) {
        // Replaces the Bundle rather than merging into it. The field otherwise starts as an empty
        // Bundle, so getBundleArguments returns null only after null is passed here.
        mBundle = bundle;
    }

    /**
     * 获取当前所包含的所有参数
     *
     * @return 当前所持有的Bundle
     */
    public Bundle getBundleArguments() {
        return mBundle;
    }

    /**
     * Listener whose result is delivered once, on the first onResume after it is set, and then
     * cleared.
     */
    private IResultListener mSourceResultListener;

    /**
     * 设置来源的结果监听器，在 onResume 时回调其结果。
     *
     * @param listener 来源的结果监听器
     */
    @SuppressWarnings("unused")
    public void setSourceResultListener(IResultListener listener) {
        mSourceResultListener = listener;
    }

    /**
     * 获取来源的结果监听器
     *
     * @return IResultListener, 源
     */
    @SuppressWarnings("unused")
    public IResultListener getSourceResultListener() {
        return mSourceResultListener;
    }

    /**
     * 获取当前Fragment的名称，即类的全名
     *
     * @return 类名
     */
    public String getName() {
        return getClass().getName();
    }

    private IResultListener mIntentResultListener;

    /**
     * setResultBundle
     * as same as Activity.setResult()
     *
     * @param resultBundle Bundle
     */
    public void setResultBundle(Bundle resultBundle) {
        // Does nothing until the package-private setResultListener has installed a listener; the
        // Bundle is handed over as it is.
        if (mIntentResultListener != null) {
            mIntentResultListener.setResultBundle(resultBundle);
        }
    }

    void setResultListener(IResultListener resultListener) {
        mIntentResultListener = resultListener;
    }

    /**
     * Get IResultListener
     *
     * @return IResultListener
     */
    public IResultListener getResultListener() {
        return mIntentResultListener;
    }

    /**
     * 当前参数改变的监听器
     */
    private BundleListener mBundleArgumentListener;

    /**
     * 设置当前参数改变的监听器
     *
     * @param listener BundleListener
     */
    public void setBundleArgumentListener(BundleListener listener) {
        mBundleArgumentListener = listener;
    }

    /**
     * 当前Fragment的环境
     */
    private Navigator mEnv;

    /**
     * 设置当前Fragment的环境
     *
     * @param nav 当前Fragment的环境
     */
    @Override
    public void setEnvironment(Navigator nav) {
        mEnv = nav;
    }

    /**
     * 获取当前Fragment的环境
     *
     * @return nav 当前Fragment的环境
     */
    @Override
    public Navigator getEnvironment() {
        return mEnv;
    }

    /**
     * 发送一条消息 sendMessage
     *
     * @param messageName 消息Name
     */
    public void sendMessage(String messageName) {
        // Each messaging helper below checks mEnv and drops the call when no environment is set,
        // so calls made before setEnvironment are lost rather than queued.
        if (null != mEnv) {
            mEnv.openByName(messageName);
        }
    }

    /**
     * 发送一条消息 sendMessage
     *
     * @param messageName 消息Name
     * @param b           该消息所包含的需要传递的参数。
     */
    public void sendMessage(String messageName, Bundle b) {
        if (null != mEnv) {
            mEnv.openByName(messageName, b);
        }
    }

    /**
     * 发送一条消息，并通过监听器获取返回的结果
     *
     * @param messageName 消息名
     * @param b           该消息所包含的需要传递的参数
     * @param listener    结果返回时的回调
     */
    public void sendMessageForResult(String messageName, Bundle b, IResultListener listener) {
        if (null != mEnv) {
            mEnv.openByName(messageName, b, listener);
        }
    }

    /**
     * 同步发送一条消息并得到返回结果
     *
     * @param messageName 消息名
     * @param b           Bundle，消息所携带的内容数据
     * @return Bundle, 返回值；环境为空时返回 null
     */
    public Bundle sendMessageSync(String messageName, Bundle b) {
        return (null != mEnv) ? mEnv.getBundleByName(messageName, b) : null;
    }

    /**
     * 发送一条通知
     *
     * @param messageName 通知Name
     * @param b           该通知所包含的参数
     */
    public void sendNotification(String messageName, Bundle b) {
        if (null != mEnv) {
            mEnv.postNotification(messageName, b);
        }
    }

    /**
     * 注册一个通知的监听
     *
     * @param messageName 消息名称
     * @param listener    通知的监听
     */
    public void registerNotification(String messageName, INotifyListener listener) {
        if (null != mEnv) {
            mEnv.addObserverByName(messageName, listener);
        }
    }

    /**
     * 反注册一个通知的监听
     *
     * @param messageName 消息名称
     * @param listener    通知的监听
     */
    public void unregisterNotification(String messageName, INotifyListener listener) {
        if (null != mEnv) {
            mEnv.removeObserverByName(messageName, listener);
        }
    }

    /**
     * 注册注解中声明的所有通知
     */
    private void registerNotification() {
        // Registers this fragment itself as the observer for each tag listed in the class's
        // @RegisterNotifications. A class without the annotation yields an empty array, so nothing
        // happens, and nothing is registered when there is no environment either.
        UiSubscribe[] notifys = getNotification();
        if (null != mEnv) {
            for (UiSubscribe notification : notifys) {
                mEnv.addObserverByName(notification.tag(), this);
            }
        }
    }

    /**
     * 反注册注解中声明的所有通知
     */
    private void unregisterNotification() {
        // Walks the same annotation as registerNotification, so each tag added in onCreate is
        // removed in onDestroy with the same listener object.
        UiSubscribe[] notifys = getNotification();
        if (null != mEnv) {
            for (UiSubscribe notification : notifys) {
                mEnv.removeObserverByName(notification.tag(), this);
            }
        }
    }

    /**
     * 通过annotation 获取子类所需监听的通知。
     *
     * @return UiSubscribe
     * @see RegisterNotifications#notifications()
     */
    private UiSubscribe[] getNotification() {
        // Starts from an empty array so callers can loop without a null check, even when reading
        // the annotation fails.
        UiSubscribe[] result = new UiSubscribe[0];
        try {
            Class<?> clazz = getClass();
            RegisterNotifications notification = clazz.getAnnotation(RegisterNotifications.class);
            if (null != notification) {
                result = notification.notifications();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 返回 上一层。
     */
    @SuppressWarnings("unused")
    public void goBack() {
        if (mEnv.getActivity() != null) {
            // The keyboard is hidden before the Activity handles back, so it does not stay open
            // over the previous screen.
            hideKeyboard();
            mEnv.getActivity().onBackPressed();
        }
    }

    public void hideKeyboard() {
        // Prefers the environment's Activity and falls back to the fragment's own. The keyboard
        // can only be hidden through the window token of the focused view, so nothing happens when
        // no view has focus.
        Activity activity = null;
        if (mEnv != null) {
            activity = mEnv.getActivity();
        }
        if (activity == null) {
            activity = getActivity();
        }
        if (activity != null && activity.getCurrentFocus() != null) {
            IBinder binder = activity.getCurrentFocus().getWindowToken();
            if (binder != null) {
                hideKeyboard(activity, binder);
            }
        }
    }

    private boolean hideKeyboard(Context ctx, IBinder token) {
        InputMethodManager imm = (InputMethodManager)
                ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns false when the input method service is unavailable or not active; otherwise
        // returns what hideSoftInputFromWindow reports, with no flags.
        if (imm != null && imm.isActive()) {
            return imm.hideSoftInputFromWindow(token, 0);
        } else {
            return false;
        }
    }

    @SuppressWarnings("unused")
    public boolean onBackPressed() {
        // Subclasses may override this; the base implementation always returns false.
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The engine is asked to show this fragment only when no environment was set beforehand,
        // as loadFragment and the view-pager adapter do set one. Registration comes after this
        // call, so it uses whatever environment exists by then; if mEnv is still null, no
        // notifications are registered.
        if (mEnv == null) {
            GenericFramework.getInstance().getEngine().showFragment(this);
        }
        registerNotification();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A clickable root consumes touch events, so taps on this screen are not passed on to
        // views of a fragment shown beneath it in the same container.
        view.setClickable(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        performResultListener();
    }

    /**
     * 执行setSourceResultListener方法传递进来的IResultListener的结果回调，并在
     * 执行过后将mSourceResultListener设置为null。
     */
    private void performResultListener() {
        // Posting to the main looper delays the callback until after onResume has returned.
        // Nothing is posted when no source listener is set or the environment has no Activity.
        if (mSourceResultListener != null && mEnv.getActivity() != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            // 推迟到主线程的下一个消息循环中执行
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the field may have been cleared between posting and
                    // running, for example by an earlier task posted from a second onResume. The
                    // result Bundle is cleared and the field is nulled so the result is delivered
                    // only once.
                    if (mSourceResultListener != null) {
                        mSourceResultListener.performOnResult();
                        mSourceResultListener.setResultBundle(null);
                        mSourceResultListener = null;
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same annotation-declared observers that onCreate added.
        unregisterNotification();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    // 点击事件的冷却间隔
    private long mLastItemClickTimeInMS;

    private static final long ITEM_CLICK_COOLING_TIME_IN_MS = 500L;

    @Override
    public void onClick(View v) {
        if (overCoolingTime()) {
            // Records the time only when at least 500 ms have passed since the last recorded
            // click. Example: clicks at t=1000, 1300 and 1500 ms record 1000, keep 1000 (only 300
            // ms elapsed), then record 1500 (500 ms is not below the limit). The initial value 0
            // lets the first click pass.
            mLastItemClickTimeInMS = System.currentTimeMillis();
        }
    }

    // whether current click event is out of the cooling time
    private boolean overCoolingTime() {
        return System.currentTimeMillis() - mLastItemClickTimeInMS >= ITEM_CLICK_COOLING_TIME_IN_MS;
    }

    @Override
    public void onNotify(NotifyMessage message) {
    }

    /**
     * 当参数改变时的回调函数<br/>
     *
     * @param bundle Bundle
     */
    void notifyArgumentChanged(Bundle bundle) {
        if (mBundleArgumentListener != null) {
            // Called from within the package when new arguments arrive; ignored when no listener
            // is set.
            mBundleArgumentListener.onBundleReceived(bundle);
        }
    }


    private ModuleEntry mModuleEntry;

    @Override
    public void setModuleEntry(ModuleEntry entry) {
        // The entry can be set only once. A second call throws, even if it passes the same entry.
        if (mModuleEntry != null) {
            throw new IllegalArgumentException("Module entry has already set!");
        }
        mModuleEntry = entry;
    }

    private ActivityContextWrapper mActivityContextWrapper;

    @Override
    public Context getContext() {
        // Overrides Fragment.getContext, so every caller, including inflation and resource
        // lookups, gets the module-aware context. Throws when no module entry has been set.
        if (mModuleEntry == null) {
            throw new RuntimeException(String.format("getContext,  mModuleEntry is null, className = %s", getName()));
        }
        Activity activity = mEnv.getActivity();
        // 优先级为 1 的模块直接使用宿主 Activity
        if (mModuleEntry.getPriority() == 1) {
            return activity;
        } else {
            // For other priorities one wrapper is cached and rebuilt only when the environment's
            // Activity changes, for example after the host Activity is recreated. This way a
            // wrapper around a previous Activity is not handed out again.
            if (mActivityContextWrapper == null || !mActivityContextWrapper.isSameActivity(activity)) {
                mActivityContextWrapper = new ActivityContextWrapper(activity, mModuleEntry.getContext());
            }
            return mActivityContextWrapper;
        }
    }

    @Override
    public String getModuleRootPath() {
        // The three path getters read from the module entry and need setModuleEntry to have run
        // first.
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

    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        if (mModuleEntry == null) {
            throw new RuntimeException(String.format("getLayoutInflater,  mModuleEntry is null, className = %s", getName()));
        }
        // Priority 1 modules use the standard fragment inflater. Other modules get
        // LayoutInflater.from(getContext()), which goes through
        // ActivityContextWrapper.getSystemService and so inflates with module resources and the
        // merged theme.
        if (mModuleEntry.getPriority() == 1) {
            return super.getLayoutInflater(savedInstanceState);
        } else {
            return LayoutInflater.from(getContext());
        }
    }

    public BaseFragment loadFragment(String className) {
        if (mModuleEntry == null) {
            throw new RuntimeException(String.format("loadFragment,  mModuleEntry is null, className = %s", getName()));
        }
        BaseFragment fragment = mModuleEntry.getFragment(className);
        // Passes this fragment's environment to the loaded fragment. When that environment is
        // non-null, the new fragment's onCreate finds mEnv already set and does not ask the engine
        // to show it.
        fragment.setEnvironment(mEnv);
        return fragment;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Updates the Resources returned by getResources with the new configuration and the
        // current display metrics, so later lookups through them reflect the change.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        getResources().updateConfiguration(newConfig, dm);
    }



    public BaseDialogFragment loadDialogFragment(String className) {
        if (mModuleEntry == null) {
            throw new RuntimeException(String.format("loadDialogFragment,  mModuleEntry is null, className = %s", getName()));
        }
        // Works like loadFragment, but for dialog fragments obtained from the module entry.
        BaseDialogFragment baseDialogFragment = mModuleEntry.getDialogFragment(className);
        baseDialogFragment.setEnvironment(mEnv);
        return baseDialogFragment;
    }

    /**
     * 是否被覆盖
     */
    private boolean mCovered = false;

    /**
     * 设定是否被覆盖
     *
     * @param covered 是否被覆盖
     */
    public void setCovered(boolean covered) {
        // Only stores the flag; onCover and onUncover are separate callbacks and are not triggered
        // from here.
        mCovered = covered;
    }

    /**
     * Fragment是否被覆盖
     *
     * @return 是否被覆盖
     */
    public boolean isCovered() {
        return mCovered;
    }

    /**
     * 被Fragment覆盖的时候触发，回调方法
     */
    public void onCover() {
        // The base implementations of onCover and onUncover only log; subclasses override them to
        // react.
        DebugLog.log(TAG, String.format("onCover class=%s", this.getClass().getSimpleName()));
    }

    public void onUncover() {
        DebugLog.log(TAG, String.format("onUncover class=%s", this.getClass().getSimpleName()));

    }
}
