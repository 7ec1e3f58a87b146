/*
 * Passes each onResult call on to the delegate from setDelegate, dropping it while no delegate is
 * set.
 */
package cn.brivovia.genericframework.basic;

public class ForwardingStateListener implements MessageCallback {

    MessageCallback delegate;

    public void setDelegate(MessageCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResult(StateListener msg) {
        if (delegate != null) {
            delegate.onResult(msg);
        }
    }
}
