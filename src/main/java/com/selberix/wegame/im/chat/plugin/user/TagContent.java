/*
 * Plain data holder for a tag's id, name and type.
 */
package com.selberix.wegame.im.chat.plugin.user;

import android.support.annotation.Keep;

@Keep
public class TagContent {
    public long id;
    public String name;
    public int type;
}
