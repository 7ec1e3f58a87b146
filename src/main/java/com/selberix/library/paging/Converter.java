/*
 * Turns one data source result into the items a block renders. SingletonConverter passes a
 * non-null result through, unchecked, as a one-item list.
 */
package com.selberix.library.paging;

import java.util.Collections;
import java.util.List;

public interface Converter<T, R> {

    List<T> convert(R result);


    class SingletonConverter<T> implements Converter<T, Object> {

        @Override
        public List<T> convert(Object result) {
            return result != null ? Collections.singletonList((T) result) : null;
        }
    }

}
