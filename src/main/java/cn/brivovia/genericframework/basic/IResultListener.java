package cn.brivovia.genericframework.basic;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Receives the result Bundle of a message or of a page opened for a result. It is Parcelable because
 * MessageBroker carries it inside the message Bundle; it is only ever read back in the same process.
 */
public abstract class IResultListener implements Parcelable {
    private Bundle mResultBundle;

    public abstract void onResult(Bundle bundle);

    /** Keeps the result of a page until performOnResult hands it on. */
    public void setResultBundle(Bundle resultBundle) {
        mResultBundle = resultBundle;
    }

    public void performOnResult() {
        onResult(mResultBundle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
