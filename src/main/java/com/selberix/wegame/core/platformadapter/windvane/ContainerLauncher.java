package com.selberix.wegame.core.platformadapter.windvane;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.fragment.WVWebViewFragment;

public class ContainerLauncher {

    public static void openUCContainerActivity(Context context, String targetUrl, Bundle params) {
        // A null bundle is replaced with an empty one. A caller's bundle is written into directly,
        // and any value already under the URL key is overwritten.
        if (params == null) {
            params = new Bundle();
        }
        params.putString(WVWebViewFragment.URL, targetUrl);
        Intent intent = new Intent();
        intent.putExtras(params);
        intent.setData(Uri.parse("wegame://go/UCContainerActivity"));
        context.startActivity(intent);
    }

    public static void openUCFragmentContainerActivity(Context context, String targetUrl, Bundle params) {
        if (params == null) {
            params = new Bundle();
        }
        params.putString(WVWebViewFragment.URL, targetUrl);
        Intent intent = new Intent();
        intent.putExtras(params);
        intent.setData(Uri.parse("wegame://go/UCFragmentContainerActivity"));
        context.startActivity(intent);
    }
}
