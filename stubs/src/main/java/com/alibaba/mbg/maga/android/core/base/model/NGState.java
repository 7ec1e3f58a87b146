// Stand-in for the maga gateway SDK (outside, not served): the code and message of a failed call.
package com.alibaba.mbg.maga.android.core.base.model;

public class NGState {
    public int code;
    public String msg;
}
