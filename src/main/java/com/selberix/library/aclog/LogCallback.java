/*
 * Receives a log URL and a callback to report completion.
 */
package com.selberix.library.aclog;

public interface LogCallback {
    void onResult(String logUrl, CompletionCallback completionCallback);
}
