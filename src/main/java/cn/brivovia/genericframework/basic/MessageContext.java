/*
 * Generic holder pairing a payload fixed at construction with an Activity and a ViewGroup
 * container. Both of those start as null and are set afterwards through setters.
 */
package cn.brivovia.genericframework.basic;

import android.app.Activity;
import android.view.ViewGroup;

public class MessageContext<T> {

    /**
     * Has no setter, so the payload cannot change after construction.
     */
    private T data;

    private Activity activity;

    private ViewGroup container;

    public MessageContext(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }
}
