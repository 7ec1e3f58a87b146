// Stand-in for the maga gateway SDK (outside, not served): the JSON body of every gateway call.
package com.alibaba.mbg.maga.android.core.base.model;

public class NGRequest<D> {
    public D data;
}
