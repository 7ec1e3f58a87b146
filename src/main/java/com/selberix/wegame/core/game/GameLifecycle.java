/*
 * Declares callbacks that match the Android activity lifecycle stages, with onCreate receiving the
 * saved-state Bundle.
 */
package com.selberix.wegame.core.game;

import android.os.Bundle;

public interface GameLifecycle {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
