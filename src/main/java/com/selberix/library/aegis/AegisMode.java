/*
 * Annotation type carrying three int constants: 0, 1 and 2.
 */
package com.selberix.library.aegis;

public @interface AegisMode {
    int KIND_FIRST = 0;
    int KIND_SECOND = 1;
    int KIND_THIRD = 2;
}
