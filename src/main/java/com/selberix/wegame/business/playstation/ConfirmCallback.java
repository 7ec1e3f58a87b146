/*
 * Callback with one method for the confirm outcome and one for cancel.
 */
package com.selberix.wegame.business.playstation;

public interface ConfirmCallback {
    void onConfirm();
    void onCancel();
}
