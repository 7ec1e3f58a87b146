/*
 * Supplies Linkify2 with chat link spans that share one link colour and a transparent background.
 */
package com.selberix.wegame.im.chat.misc;

import android.graphics.Color;
import android.text.style.ClickableSpan;

import com.selberix.uikit.tool.Linkify2;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.im.R;

public class ChatSpanFactory implements Linkify2.SpanFactory {

    private static ChatSpanFactory instance;

    public static ChatSpanFactory getInstance() {
        if (instance == null) {
            instance = new ChatSpanFactory();
        }
        return instance;
    }

    /**
     * Read once, when the singleton is first built, so WegameCore's context must already be set up
     * by then.
     */
    private int textColor = WegameCore.getInstance().getContext().getResources()
            .getColor(R.color.c_link);

    @Override
    public ClickableSpan createSpan(String url) {
        return new ChatClickableSpan(url, textColor, Color.TRANSPARENT);
    }
}
