/*
 * Extends the standard collection contract with a readiness flag and capacity.
 */
package com.selberix.library.util.collection;

import java.util.Collection;

public interface ExtendedCollection<E> extends Collection<E> {

    boolean isReady();

    int getCapacity();
}
