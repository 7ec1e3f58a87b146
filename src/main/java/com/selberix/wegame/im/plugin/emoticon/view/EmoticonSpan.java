package com.selberix.wegame.im.plugin.emoticon.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.selberix.wegame.im.plugin.emoticon.EmoticonManager;

/**
 * An emoticon in text: the image at url (EmoticonManager's cached drawable) drawn width x height in
 * place of its "[code]" characters.
 */
public class EmoticonSpan extends DynamicDrawableSpan {

    private final Context context;

    private final String url;

    private final int width;

    private final int height;

    public EmoticonSpan(Context context, String url, int width, int height) {
        super(ALIGN_BOTTOM);
        this.context = context;
        this.url = url;
        this.width = width;
        this.height = height;
    }

    /**
     * The image url the span was made from.
     */
    public String getCode() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public Drawable getDrawable() {
        Drawable drawable = EmoticonManager.getInstance().getDrawable(context, url);
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }
}
