/*
 * Routes the app to its pages. A URL is split into a page alias and a Bundle of parameters. The
 * alias is then resolved to a registered custom PageNavigator, or through PageAliasRegistry to a
 * class name that is opened as an Activity or handed to the GenericFramework engine. Any URL
 * outside SHARE_URL_PREFIX is routed to the "h5" alias, with the URL placed in the bundle. The
 * reverse direction builds such URLs and intents from aliases, class names and bundles, and can
 * sign them with an MD5 over the sorted query parameters plus a salt read through ConfigService.
 * The only state is the static map of custom starters; everything else is read from the engine's
 * current activity at call time.
 */
package com.selberix.wegame.core.pagerouting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.tools.BundleBuilder;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.genericframework.ui.BaseFragment;

import com.selberix.library.log.Logger;
import com.selberix.library.stat.StatBuilder;
import com.selberix.library.util.Md5Utils;
import com.selberix.wegame.core.platformadapter.config.ConfigService;
import com.selberix.wegame.core.platformadapter.wg.SecurityUtil;
import com.selberix.wegame.core.service2.ServiceLocator;
import com.selberix.wegame.core.WegameCore;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 程序框架服务，提供了一些对通用的页面打开、业务流程流转的任务
 */
public class Navigation {

    /**
     * JISHI App URI SCHEME
     */
    public static final String APP_SCHEME = "jishi";

    /**
     * JISHI 分享链接 HOST
     */
    public static final String SHARE_HOST = "share.app.example/share";

    /**
     * JISHI 分享url固定前缀
     */
    public static final String SHARE_URL_PREFIX = APP_SCHEME + "://" + SHARE_HOST;

    public static final String PARAM_PAGE_ALIAS = "pageAlias";
    public static final String PARAM_FROM = "from";

    public static final String PARAM_NO_REDIRECT = "_noRedirect";
    public static final String PARAM_SIGN = "_sign";

    /**
     * Tested with a bitwise AND, so it can be combined with other bits; when set, the current
     * activity's fragment back stack is emptied before the page opens.
     */
    public static final int FLAG_POP_ALL = 0x10;

    /**
     * Keyed by page alias; a starter here wins over the alias registry in navigateToAlias.
     * ConcurrentHashMap rejects null keys and values, which is why register and unregister ignore
     * nulls.
     */
    private static ConcurrentHashMap<String/*pageAlias*/, PageNavigator> customStarters =
            new ConcurrentHashMap<String, PageNavigator>(2);

    // 注册自定义启动器，该启动器在start page流程中优先于框架提供的默认启动器
    public static void registerStarter(String pageAlias, PageNavigator starter) {
        // A second registration for the same alias replaces the first.
        if (pageAlias != null && starter != null) {
            customStarters.put(pageAlias, starter);
        }
    }

    public static void unregisterStarter(String pageAlias) {
        if (pageAlias != null) {
            customStarters.remove(pageAlias);
        }
    }

    // ****************************************************************************************************************
    // 启动页面
    // ****************************************************************************************************************

    public static Intent buildShareIntent(String targetAlias, String sourceUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String uriStr = SHARE_URL_PREFIX + "?" + PARAM_PAGE_ALIAS + "=" + targetAlias;
        if (!TextUtils.isEmpty(sourceUrl)) {
            uriStr = uriStr + "&" + PARAM_FROM + "=" + Uri.encode(sourceUrl);
        }
        Uri uri = Uri.parse(uriStr);
        intent.setData(uri);
        return intent;
    }

    public static Intent buildIntent(String url) {
        return buildIntent(url, null, null);
    }

    public static Intent buildIntentWithFrom(String url, String sourceUrl) {
        return buildIntent(url, sourceUrl, null);
    }

    public static Intent buildIntent(String url, String sourceUrl, Bundle extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // appendQueryParameter encodes sourceUrl itself, so it must be passed unencoded; extras
        // travel on the intent, not in the URI.
        Uri uri = Uri.parse(url);
        if (sourceUrl != null && sourceUrl.length() > 0) {
            uri = uri.buildUpon().appendQueryParameter(PARAM_FROM, sourceUrl).build();
        }
        intent.setData(uri);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    public static boolean isNativeUrl(String uri) {
        if (TextUtils.isEmpty(uri)) return false;
        return uri.toLowerCase().startsWith(SHARE_URL_PREFIX);
    }

    public static void startFragment(Class<? extends BaseFragment> fragmentClazz) {
        // Fragments are opened by fully qualified class name, which the engine resolves.
        startPage(fragmentClazz.getName(), null, 0);
    }

    public static void startFragment(Class<? extends BaseFragment> fragmentClazz, Bundle bundle) {
        startPage(fragmentClazz.getName(), bundle, 0);
    }

    public static void startFragment(Class<? extends BaseFragment> fragmentClazz, Bundle bundle, int flags) {
        startPage(fragmentClazz.getName(), bundle, flags);
    }

    public static void startPage(String pageName) {
        // Passes an empty Bundle rather than null, unlike startFragment(Class).
        startPage(pageName, new Bundle(), 0);
    }

    public static void startPage(String pageName, Bundle bundle) {
        startPage(pageName, bundle, 0);
    }

    /**
     * 启动页面
     *
     * @param pageName 页面名称，一般是指Fragment的类名
     * @param bundle   携带的参数
     * @param flags    启动标记
     */
    public static void startPage(String pageName, Bundle bundle, int flags) {
        // Building the message walks every bundle entry, so it is done only when all log levels
        // are enabled.
        if (Logger.isAllEnabled()) {
            Logger.info(buildLogMessage(pageName, bundle, flags));
        }

        // Popping happens before the home-page override below, so FLAG_POP_ALL still clears the
        // stack for the home page; e.g. flags 0x11 pops, then 0x11 is passed on for other pages.
        if ((flags & FLAG_POP_ALL) > 0) {
            popAllFragments();
        }

        // 首页使用固定的启动标记
        if ("com.selberix.wegame.business.home.HomeFragment".equals(pageName)) {
            // Replaces all of the caller's flags; FLAG_POP_ALL has already been applied above.
            flags = 2;
        }

        // The alias table also names activities (the launcher, the older game host); the framework
        // opens fragments only, so those start as activities, with the bundle as their extras.
        Class<?> page = null;
        try {
            page = Class.forName(pageName);
        } catch (ClassNotFoundException e) {
            // not in this package: the framework looks the page up in its modules
        }
        // Only Activity subclasses take this path; fragments and names not found on the class path
        // fall through to the engine.
        if (page != null && android.app.Activity.class.isAssignableFrom(page)) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not itself an Activity; the caller's flags are not passed to activity
            // starts.
            Intent intent = new Intent(WegameCore.getInstance().getContext(), page).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            WegameCore.getInstance().getContext().startActivity(bundle != null ? intent.putExtras(bundle) : intent);
            return;
        }

        // The engine receives the possibly overridden flags.
        GenericFramework
                .getInstance()
                .getEngine()
                .openByName(pageName, bundle, false, flags);
    }

    public static void startPageWithListener(String pageName,
                                             Bundle bundle,
                                             IResultListener listener) {
        // Flags default to 0, so nothing is popped.
        startPageWithListener(pageName, bundle, 0, listener);
    }

    public static void startPageWithListener(String pageName,
                                             Bundle bundle, int flags,
                                             IResultListener listener) {
        if (Logger.isAllEnabled()) {
            Logger.info(buildLogMessage(pageName, bundle, flags));
        }

        if ((flags & FLAG_POP_ALL) > 0) {
            popAllFragments();
        }

        // 首页使用固定的启动标记，且不等待返回结果
        if ("com.selberix.wegame.business.home.HomeFragment".equals(pageName)) {
            // On the home page the listener is not passed on, so it is never called, and the
            // caller's flags are replaced by 2.
            GenericFramework
                    .getInstance()
                    .getEngine()
                    .openByName(pageName, bundle, false, 2);
        } else {
            // Other pages open without animation; apart from FLAG_POP_ALL the flags are not used
            // here, and the listener gets the page's result through the engine.
            GenericFramework
                    .getInstance()
                    .getEngine()
                    .openByNameNoAnim(pageName, bundle, listener);
        }
    }

    // ****************************************************************************************************************
    // 外部链接跳转
    // ****************************************************************************************************************

    public static void openUrl(String url) {
        // No extra data and no navigation flags.
        openUrl(url, null, 0);
    }

    public static void openUrl(String url, Bundle extras) {
        openUrl(url, extras, 0);
    }

    /**
     * 启动外部地址。
     *
     * @param url      页面URL地址
     * @param extras   需要传递的数据包
     * @param navFlags 导航参数
     */
    public static void openUrl(String url, Bundle extras, int navFlags) {
        // Every exception, including one from the page start, is logged and swallowed, so callers
        // get no signal that navigation failed.
        try {
            Logger.info("Navigation >> startUrl url: %s", url);

            // Copying keeps parameters written by extractPageAlias out of the caller's Bundle;
            // caller extras and URL parameters end up together, with URL values overwriting
            // same-named keys.
            final Bundle bundle = extras != null ? new Bundle(extras) : new Bundle();

            // 1.get page alias
            String pageAlias = extractPageAlias(url, bundle);

            // 2.find target page
            navigateToAlias(pageAlias, bundle, navFlags, url);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public static void navigateToAlias(String pageAlias, Bundle bundle, int navFlags, String url) {
        // From openUrl this happens only for a null or empty URL, since extractPageAlias otherwise
        // falls back to "h5".
        if (TextUtils.isEmpty(pageAlias)) {
            Logger.warn("Navigation >> pageAlias not found, abort startPage(): %s", url);
            reportNavigateError(pageAlias, bundle, url, "pageAlias not found");
        } else {
            // 3.get target page name and start it
            final PageNavigator pageNavigator = customStarters.get(pageAlias);
            // A custom starter also gets the original url and takes full charge: FLAG_POP_ALL and
            // the home-page override in startPage do not apply on this path.
            if (pageNavigator != null) {
                if (Logger.isAllEnabled()) {
                    Logger.debug("Navigation >> use custom page starter for %s", pageAlias);
                    Logger.info(buildLogMessage(pageAlias, bundle, navFlags));
                }
                pageNavigator.navigate(pageAlias, bundle, navFlags, url);
            } else {

                // Second lookup, alias to class name; an alias with no registered page is reported
                // rather than thrown.
                final String pageName = PageAliasRegistry.getPage(pageAlias);
                if (TextUtils.isEmpty(pageName)) {
                    Logger.warn("Navigation >> pageName not found, abort startPage(): %s", pageAlias);
                    reportNavigateError(pageAlias, bundle, url, "pageName not found");
                } else {
                    startPage(pageName, bundle, navFlags);
                }
            }
        }
    }

    private static void reportNavigateError(String pageAlias, Bundle bundle, String url, String msg) {
        // A null alias or url is recorded as the string "null" through String.valueOf, and every
        // bundle entry is added to the event so the failing parameters can be seen.
        StatBuilder.newBuilder("5003")
                .setAction("navigate_error")
                .setCode(101)
                .setMessage(msg)
                .put("pageAlias", String.valueOf(pageAlias))
                .put("url", String.valueOf(url))
                .putAll(bundle)
                .commit();
    }


    /**
     * 从url解析出pageAlias，并将其他参数放进bundle
     */
    public static String extractPageAlias(@NonNull String url, @NonNull Bundle bundle) {
        // Returns null only when url is empty or bundle is null; otherwise an alias is always
        // returned.
        String pageAlias = null;
        if (!TextUtils.isEmpty(url) && bundle != null) {
            Uri uri = Uri.parse(url);
            pageAlias = uri.getQueryParameter(Navigation.PARAM_PAGE_ALIAS);

            if (url.startsWith(Navigation.SHARE_URL_PREFIX) && !TextUtils.isEmpty(pageAlias)) {
                // 1.将pageAlias之外的所有参数放进bundle
                Set<String> paramNames = uri.getQueryParameterNames();
                if (paramNames != null) {
                    for (String paramName : paramNames) {
                        if (!TextUtils.isEmpty(paramName)) {
                            if (!Navigation.PARAM_PAGE_ALIAS.equals(paramName)) {
                                // Only the first value of a repeated parameter is stored, and
                                // every value is stored as a String.
                                String paramValue = uri.getQueryParameter(paramName);
                                if (!TextUtils.isEmpty(paramValue)) {
                                    bundle.putString(paramName, paramValue);
                                }
                            }
                        }
                    }
                }
            } else {
                // 1.非内置地址视为H5页面，把url地址放进bundle
                pageAlias = "h5";
                bundle.putString("url", url);
            }

        }
        return pageAlias;
    }


    // ****************************************************************************************************************
    // 辅助方法
    // ****************************************************************************************************************

    /**
     * 将链接字符串转换成可以跳转的H5链接
     */
    public static String wrapAsH5Url(@NonNull String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith(SHARE_URL_PREFIX)) {
            final Bundle extras = new BundleBuilder().putString("url", url).create();
            url = buildUri("h5", extras).toString();
        }
        return url;
    }

    /**
     * 对URL进行签名。
     * <p>
     * 对uri中的所有参数(除特殊的"_sign")按照key排序后计算hash，并作为"_sign"参数追加到url。
     *
     * @param url 原url
     * @return 含有签名的url
     */
    public static String signUrl(@NonNull String url) {
        // Because of the wrap, a non-empty signed URL is always native and so passes
        // checkUrlSignature's isNativeUrl test; a null result from computeSignature leaves the URL
        // unsigned.
        if (!TextUtils.isEmpty(url)) {
            url = wrapAsH5Url(url);

            // 计算签名
            final ConfigService configService = ServiceLocator.get(ConfigService.class);
            // Signer and verifier must read the same salt, and both derive it from config key
            // "configAssetKey" through SecurityUtil.
            String salt = SecurityUtil.getExtraData(configService.getConfigValue("configAssetKey"));

            Uri uri = Uri.parse(url);
            String signature = computeSignature(uri, Collections.singleton(PARAM_SIGN), salt);

            if (signature != null) {
                uri = uri.buildUpon().appendQueryParameter(PARAM_SIGN, signature).build();
                url = uri.toString();
            }
        }
        return url;
    }

    /**
     * 检查参数中是否正确签名
     */
    public static boolean checkUrlSignature(@NonNull String url) {
        boolean result = false;
        // Non-native URLs are rejected before any signature is looked at.
        if (!isNativeUrl(url)) {
            Logger.warn("Navigation >> check sign fail, target url is not a native url: %s", url);
        } else {
            result = isValidSignature(Uri.parse(url));
        }

        return result;
    }

    /**
     * 验证签名是否正确
     */
    public static boolean isValidSignature(Uri uri) {
        // A null uri is invalid even in debug builds.
        boolean result = false;
        if (uri == null) {
            result = false;

            // debug 直接放过，不验证
        } else if (WegameCore.getInstance().isDebuggable()) {
            // In debuggable builds every non-null uri passes without a signature.
            result = true;

            // 从请求URL中获取签名
        } else {
            String signature = uri.getQueryParameter(PARAM_SIGN);
            if (signature == null || signature.length() == 0) {
                Logger.warn("Navigation >> check sign fail, target url does not have signature: %s", uri);
            } else {

                String salt = SecurityUtil.getExtraData(ServiceLocator.get(ConfigService.class).getConfigValue("configAssetKey"));
                // Excluding _sign reproduces what signUrl hashed, since signUrl computed the hash
                // before appending _sign. A null expected value never equals the non-empty
                // signature, so a hashing failure means rejection.
                String expected = computeSignature(uri, Collections.singleton(PARAM_SIGN), salt);
                if (!signature.equals(expected)) {
                    Logger.warn("Navigation >> check sign fail, signature mismatch: %s", uri);
                } else {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * 根据页面类名构造可以打开该页面的uri，找不到页面别名时返回null。
     */
    public static Uri buildPageUri(String clazzName, @Nullable Bundle extras) {
        Uri uri = null;
        // Returns null when the class has no alias; otherwise extras are appended as in buildUri.
        String alias = PageAliasRegistry.getAlias(clazzName);
        if (alias != null) {
            uri = buildUri(alias, extras);
        }
        return uri;
    }

    /**
     * 构造按照Bundle参数具备打开功能的Uri。
     */
    @NonNull
    public static Uri buildUri(String pageAlias, @Nullable Bundle extras) {
        Uri uri = buildAliasUri(pageAlias);
        // Each value is written with toString, so typed extras such as ints come back as strings
        // through extractPageAlias, and null values are dropped. Bundle key order sets the
        // parameter order, which signatures ignore because computeSignature sorts.
        if (extras != null && !extras.isEmpty()) {
            Uri.Builder builder = uri.buildUpon();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value != null) {
                    builder.appendQueryParameter(key, value.toString());
                }
            }
            uri = builder.build();
        }
        return uri;
    }

    /**
     * 根据页面别名构造Uri
     */
    @NonNull
    public static Uri buildAliasUri(@NonNull String pageAlias) {
        // The alias is appended without encoding, so characters such as '&' or '#' in it would
        // break the query.
        return Uri.parse(Navigation.SHARE_URL_PREFIX + "?" + PARAM_PAGE_ALIAS + "=" + pageAlias);
    }

    public static Fragment getCurrentFragment() {
        // The cast expects the engine's current activity to be a BaseActivity, since any other
        // type throws ClassCastException; with no current activity the result is null.
        BaseActivity activity = (BaseActivity) GenericFramework.getInstance().getEngine().getCurrentActivity();

        Fragment fragment = null;
        if (activity != null) {
            fragment = activity.getCurrentFragment();
        }
        return fragment;
    }

    public static boolean isFragmentShown(Class<? extends BaseFragment> clazz) {
        boolean result = false;
        BaseActivity activity = (BaseActivity) GenericFramework.getInstance().getEngine().getCurrentActivity();
        if (activity == null) {
            result = false;
        } else {
            // Checks presence in the fragment manager's list, with subclasses of clazz matched
            // through isInstance, not whether the fragment is visible.
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null && fragments.size() > 0) {
                for (Fragment fragment : fragments) {
                    if (clazz.isInstance(fragment)) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    private static void popAllFragments() {
        BaseActivity activity = (BaseActivity) GenericFramework.getInstance().getEngine().getCurrentActivity();
        if (activity != null) {
            // Fragment manager exceptions are logged, not thrown, so the page start that follows
            // still runs.
            try {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                int backStackEntryCount = fragmentManager.getBackStackEntryCount();
                // With a null name and POP_BACK_STACK_INCLUSIVE, popBackStackImmediate pops every
                // entry; the loop is bounded by the count read before popping.
                for (int i = 0; i < backStackEntryCount; i++) {
                    fragmentManager.popBackStackImmediate((String) null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            } catch (Exception e) {
                Logger.warn("Navigation >> unexpected exception on popAllFragments()!");
                Logger.warn(e);

            }
        }
    }

    private static String computeSignature(Uri uri, Collection<String> exclude, String salt) {
        String sign = null;
        if (uri != null) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append(uri.getScheme())
                        .append("://")
                        .append(uri.getAuthority())
                        .append(uri.getPath());
                Set<String> paramNames = uri.getQueryParameterNames();
                // The '?' is added whenever the URI has any parameter, even if all are excluded,
                // so a URL holding only _sign hashes "...share?" plus the salt.
                if (!paramNames.isEmpty()) {
                    sb.append('?');
                    // TreeMap uses String natural order, which is case-sensitive: "Z" sorts before
                    // "a".
                    SortedMap sortedMap = new TreeMap();
                    for (String paramName : paramNames) {
                        if (paramName != null) {
                            if (exclude == null || !exclude.contains(paramName)) {
                                // Only the first value of a repeated key is included, so later
                                // duplicates are not covered by the hash.
                                String paramValue = uri.getQueryParameter(paramName);
                                if (paramValue != null) {
                                    sortedMap.put(paramName, paramValue);
                                }
                            }
                        }
                    }
                    if (sortedMap.size() > 0) {
                        Iterator iterator = sortedMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            sb.append((String) entry.getKey())
                                    .append('=')
                                    .append(Uri.encode((String) entry.getValue()))
                                    .append('&');
                        }
                        // Drops the trailing '&' after the last pair.
                        sb.deleteCharAt(sb.length() - 1);
                    }
                }
                // A missing salt hashes as an empty string instead of failing.
                if (salt == null) salt = "";
                sb.append(salt);
                // Lowercased so the check against the signature in the URL is exact string
                // equality.
                sign = Md5Utils.md5(sb.toString()).toLowerCase();
            } catch (Exception e) {
                Logger.warn(e);
                // On failure callers get null: signUrl leaves the URL unsigned and
                // isValidSignature rejects it.
                sign = null;
            }
        }

        return sign;
    }

    private static String buildLogMessage(String pageName, Bundle bundle, int flags) {
        StringBuilder sb = new StringBuilder();
        sb.append("Navigation >> start page: ").append(pageName);
        // A flag value of 0 is left out of the log line.
        if (flags > 0) {
            sb.append(" (flag=").append(flags).append(')');
        }
        sb.append('\n');
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value != null) {
                    sb.append("    - ").append(key).append(" : ").append(value.toString()).append('\n');
                }
            }
        }
        // Removes the final newline; at least one is always present from the header line.
        sb.deleteCharAt(sb.length() - 1);

        return sb.toString();
    }
}
