/*
 * Opens a challenge dialog for a native caller. showChallenge packs the callback id, page URL,
 * challenge signature, the native open type and a fresh web view id into a Bundle, hands it to a
 * new ChallengeView, and keeps that view in a static map under the callback id. onChallengeClosed
 * drops the entry, and the map is shared by every caller.
 */
package cn.brivovia.aegissdk.util;

import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import cn.brivovia.aegissdk.h5challenge.ui.ChallengeView;
import cn.brivovia.aegissdk.message.MessageType;

/**
 * Opens challenge dialogs for native callers and keeps each open one by its callback id.
 */
public class ChallengeHelper {
    /**
     * Keyed by callback id, so a second showChallenge with the same id replaces the earlier view
     * in the map.
     */
    private static final ConcurrentHashMap<String, ChallengeView> sViews = new ConcurrentHashMap<String, ChallengeView>();
    private static final AtomicLong sWebViewIds = new AtomicLong();

    public static boolean showChallenge(Context context, String callbackId, String url, String challengeSig) {
        Bundle bundle = new Bundle();
        bundle.putString("callbackId", callbackId);
        bundle.putString("hcUrl", url);
        bundle.putString("challengeSig", challengeSig);
        bundle.putInt("openType", MessageType.H5C_RESULTMSG_FOR_NATIVE.getId());
        // incrementAndGet gives 1 on the first call and a new value on each later one.
        bundle.putLong("webViewId", sWebViewIds.incrementAndGet());
        ChallengeView view = new ChallengeView();
        view.openDialog(context, bundle);
        // The view is registered only after openDialog returns, so a dialog that throws while
        // opening is never put in the map.
        sViews.put(callbackId, view);
        return true;
    }

    public static void onChallengeClosed(String callbackId) {
        // ConcurrentHashMap throws on a null key, so a null id is skipped.
        if (callbackId != null) {
            sViews.remove(callbackId);
        }
    }
}
