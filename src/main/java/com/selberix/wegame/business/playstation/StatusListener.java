/*
 * Callbacks for three outcomes: ready, failed with a message, or cancelled.
 */
package com.selberix.wegame.business.playstation;

public interface StatusListener {
    void onReady();

    void onFailed(String msg);

    void onCancelled();
}
