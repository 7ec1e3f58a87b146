/*
 * Renders a chat link with fixed text and background colours and no underline, and routes its
 * click by URL kind: native URLs open through Navigation only when their signature check passes,
 * and other URLs go either to the in-app web view or to the default URLSpan handling.
 */
package com.selberix.wegame.im.chat.misc;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.selberix.library.security.UrlSecurityContract;
import com.selberix.wegame.core.fragments.WegameWVUCWebViewFragment;
import com.selberix.wegame.core.pagerouting.Navigation;

public class ChatClickableSpan extends URLSpan {
    private int mTextColor;
    private int mBackgroundColor;

    public ChatClickableSpan(String url, int textColor, int backgroundColor) {
        super(url);
        mTextColor = textColor;
        mBackgroundColor = backgroundColor;
    }

    @Override
    public void updateDrawState(TextPaint drawString) {
        drawString.setColor(mTextColor);
        drawString.bgColor = mBackgroundColor;
        drawString.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        String url = getURL();
        if (url != null && !url.isEmpty()) {
            // Native URLs whose signature check fails are dropped, so the click does nothing.
            if (Navigation.isNativeUrl(url)) {
                if (Navigation.checkUrlSignature(url)) {
                    Navigation.openUrl(url);
                }
            } else {
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }
                if (UrlSecurityContract.getInstance().isTrustedUrl(url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    Navigation.startFragment(WegameWVUCWebViewFragment.class, bundle);
                } else {
                    super.onClick(widget);
                }
            }
        }
    }

}
