package cn.brivovia.aegissdk.h5challenge.ui;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebView;

public class ChallengeWebView extends WebView {
	
	private String callBackId;
	
	public ChallengeWebView(Context context) {
		super(context);
	}
	
	public String getCallBackId() {
		return callBackId;
	}

	public void setCallBackId(String callBackId) {
		this.callBackId = callBackId;
	}
	
	/**
	 * Blanks the page and clears only the in-memory cache, pruning cookies only below API 21,
	 * then calls super.destroy().
	 */
	@Override
	public void destroy() {
		CookieManager clm = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        	clm.removeExpiredCookie();
        }

        loadUrl("about:blank");
        clearCache(false);
        super.destroy();
	}
}
