/*
 * Adapts a one-item conversion to the list-based Converter, returning a single-element list, or
 * null when convertItem returns null.
 */
package com.selberix.library.paging;

import java.util.Collections;
import java.util.List;

public abstract class AbstractConverter<T, R> implements Converter<T, R> {

    @Override
    public List<T> convert(R result) {
        T item = convertItem(result);
        return item != null ? Collections.singletonList(item) : null;
    }

    public abstract T convertItem(R result);

}
