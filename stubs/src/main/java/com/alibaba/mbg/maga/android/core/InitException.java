// Stand-in for the maga gateway SDK (outside, not served): thrown when the SDK is started out of order.
package com.alibaba.mbg.maga.android.core;

public class InitException extends Exception {
    public InitException(String message) {
        super(message);
    }
}
