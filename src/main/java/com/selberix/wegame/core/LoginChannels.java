package com.selberix.wegame.core;

/**
 * Where a game is opened from; its text is the scene the game package is asked for under
 * (e.g. "yx" for the game list).
 */
public class LoginChannels {

    private final String source;

    public LoginChannels(String source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return source;
    }
}
