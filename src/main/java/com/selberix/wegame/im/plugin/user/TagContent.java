/*
 * Data holder for a tag message's id, name and type, parsed from message JSON. @Keep stops
 * shrinking tools from removing or renaming it.
 */
package com.selberix.wegame.im.plugin.user;

import android.support.annotation.Keep;

@Keep
public class TagContent {
    public long id;
    public String name;
    public int type;
}
