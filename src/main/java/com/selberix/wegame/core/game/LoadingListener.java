/*
 * Receives a single flag saying whether loading is in progress.
 */
package com.selberix.wegame.core.game;

public interface LoadingListener {

    void onLoadingChanged(boolean isLoading);
}
