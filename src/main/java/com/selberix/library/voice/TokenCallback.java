/*
 * Receives a renewed channel token, as handed back by the dispatcher's renewToken.
 */
package com.selberix.library.voice;

public interface TokenCallback {
    void callBack(String token);
}
