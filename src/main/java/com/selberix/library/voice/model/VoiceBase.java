/*
 * Holds a room id; the constructor calls the overridable reset hook.
 */
package com.selberix.library.voice.model;

public class VoiceBase {
    public String roomId;

    public VoiceBase() {
        this.reset();
    }

    public void reset() {
    }
}
