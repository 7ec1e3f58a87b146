/*
 * Connects the app to the Aegis SDK. It starts the SDK on a worker thread and queues callers'
 * tasks until start-up succeeds. It fetches security data tagged with the HTTP user agent, and it
 * pops an H5 challenge over the current activity when a response code asks for one. The sdkReady
 * flag and the pendingTasks list are shared by initSdk and runWhenReady and change only under the
 * pendingTasks lock, so each task is either queued before the flag flips or dispatched after it.
 */
package com.selberix.library.aegis;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import cn.brivovia.aegissdk.AegisClientSDKManager;
import cn.brivovia.aegissdk.h5challenge.inter.IH5ChallengeCallBack;
import cn.brivovia.aegissdk.h5challenge.inter.IH5ChallengeComponent;
import cn.brivovia.aegissdk.securitydata.inter.ISecurityDataComponent;
import cn.brivovia.genericframework.basic.GenericFramework;

import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.library.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class AegisController {
    private static final String LOG_TAG = "aegis";
    /**
     * Becomes true only after a successful init. If init fails, it stays false and queued tasks
     * are never run.
     */
    private static boolean sdkReady = false;
    private static List<Runnable> pendingTasks = new ArrayList<Runnable>();

    /**
     * get aegis security data
     */
    @NonNull
    public static synchronized String getSecurityData() {
        String securityData = null;
        ISecurityDataComponent dataSdk = AegisClientSDKManager.getInstance().getSecurityDataComponent();
        // Any exception from the SDK, including a missing data component, is swallowed here and
        // ends in the empty-string fallback below, which keeps the NonNull promise.
        try {
            securityData = dataSdk.getSecurityData(UserAgent.getUserAgent(GenericFramework.getInstance().getEngine().getContext()));
        } catch (Exception e) {
        }
        if (securityData == null) {
            securityData = "";
        }
        return securityData;
    }

    /**
     * 如果有aegis验证码，弹出验证码
     *
     * @return 是否为需要验证码的返回码
     */
    public static boolean handleResponseCode(String aegisParam, int code) {
        boolean needShowAegis = false;
        Logger.debug("请求返回码: %d", code);
        // Only code 5000033 triggers the challenge; every other code returns false without
        // touching the UI.
        if (code == 5000033) {
            needShowAegis = true;
            showChallenge(aegisParam);
        }
        return needShowAegis;
    }

    /**
     * 弹验证码
     */
    private static void showChallenge(String aegisParam) {
        Logger.debug("%s# AegisController handleMessage to show challenge", LOG_TAG);
        final Activity activity = GenericFramework.getInstance().getEngine().getCurrentActivity();
        // A missing or finishing activity means nothing is shown, yet handleResponseCode still
        // reports true.
        if (activity != null && !activity.isFinishing()) {
            // 调用H5验证码组件，弹出H5验证码框，并获取结果
            IH5ChallengeComponent h5ChallengeComponent = AegisClientSDKManager.getInstance().getH5ChallengeComponent();
            Logger.debug("%s# AegisController handleMessage popH5Challenge", LOG_TAG);
            boolean showSuccess = h5ChallengeComponent.popH5Challenge(activity, aegisParam, new IH5ChallengeCallBack() {
                @Override
                public void onResult(boolean result, String msg, String challengeData, Integer challengeType) {
                    Logger.debug("%s# AegisController handleMessage popH5Challenge. get result:%s, msg:%s, challengeData:%s, challengeType:%s",
                            LOG_TAG, result, msg, challengeData, challengeType);
                    AegisChallengeResult data = new AegisChallengeResult();
                    data.challengeResult = result;
                    data.challengeMsg = msg;
                    data.challengeData = challengeData;
                    data.challengeType = challengeType;
                }
            });
            if (!showSuccess) {
                AegisChallengeResult data = new AegisChallengeResult();
                data.challengeType = -1;
            }
        }
    }

    public static void initSdk(final Context context) {
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                if (AegisClientSDKManager.getInstance().init(context, "<aegis-app-key>", "<aegis-app-key>", null)) {
                    List<Runnable> tasks;
                    // Flipping the flag and draining the queue under one lock means no
                    // runWhenReady call can add a task after the copy is taken and be left behind.
                    synchronized (pendingTasks) {
                        sdkReady = true;
                        tasks = new ArrayList<Runnable>(pendingTasks);
                        pendingTasks.clear();
                    }
                    if (!tasks.isEmpty()) {
                        // Queued tasks run one after another on the init thread, outside the lock,
                        // so a slow task does not block new runWhenReady calls.
                        for (Runnable task : tasks) {
                            task.run();
                        }
                    }
                }
            }
        });
    }

    public static void runWhenReady(final Runnable runnable) {
        // Null is ignored. Before the SDK is ready the task is queued; afterwards it is handed to
        // ThreadHelper, so it does not run on the caller's thread.
        if (runnable == null) {
            return;
        }
        synchronized (pendingTasks) {
            if (!sdkReady) {
                pendingTasks.add(runnable);
                return;
            }
        }
        ThreadHelper.execute(runnable);
    }


}
