/*
 * Accepts an AcLogUtils listener and exposes a flush operation.
 */
package com.selberix.library.aclog;

public interface Reporter {

    void setListener(AcLogUtils acLogUtils);

    void flush();
}
