package com.selberix.wegame.core.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

/**
 * The part of a host activity's lifecycle the host application takes over (see WegameHost.getActivityHelper).
 */
public interface ActivityLifecycleDelegate {

    void onCreate(Bundle savedInstanceState);

    void installFactory(LayoutInflater inflater);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    /**
     * @return true when the intent was handled here
     */
    boolean onNewIntent(Intent intent);

    boolean handleBackPressed();

    boolean handleNavigateUp();

    ContextWrapper wrapContext(Context context);
}
