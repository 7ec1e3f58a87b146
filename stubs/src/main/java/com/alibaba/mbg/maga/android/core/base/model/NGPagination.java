// Stand-in for the maga gateway SDK (outside, not served): where the next page of a paged reply starts.
package com.alibaba.mbg.maga.android.core.base.model;

public class NGPagination {
    /** The next page number, 0 or less on the last page. */
    public int nextPage;
}
