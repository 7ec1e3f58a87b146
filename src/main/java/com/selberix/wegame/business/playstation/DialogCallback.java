/*
 * Callback with one method per dialog outcome, positive and negative.
 */
package com.selberix.wegame.business.playstation;

public interface DialogCallback {
    void onPositive();
    void onNegative();
}
