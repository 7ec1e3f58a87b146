/*
 * Holds the content, link and image URL of a card message, filled from a JSON payload by parse.
 */
package com.selberix.wegame.im.chat.item;

import android.support.annotation.Keep;

import com.selberix.library.util.JsonUtils;

@Keep
public class CardMessageInfo {

    public String content;
    public String link;
    public String imageUrl;

    public static CardMessageInfo parse(String payload) {
        return JsonUtils.fromJson(payload, CardMessageInfo.class);
    }

}
