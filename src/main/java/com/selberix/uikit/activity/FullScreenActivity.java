/*
 * Keeps its window in full-screen mode. It turns the mode on after creation, and again each time
 * the window gains focus, so system UI flags cleared in between are set again.
 */
package com.selberix.uikit.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.selberix.wegame.core.activity.BaseSimpleActivity;

public class FullScreenActivity extends BaseSimpleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen(true);
    }

	/**
	 * Reads the decor view's current visibility flags and sets or clears only the given bits,
	 * leaving all others as they are.
	 */
	private void setSystemUiFlags(int flags, boolean on) {
		int oldVis = getWindow().getDecorView().getSystemUiVisibility();
		int newVis = oldVis;
		if (on) {
			newVis |= flags;
		} else {
			newVis &= ~flags;
		}
		getWindow().getDecorView().setSystemUiVisibility(newVis);
	}

	private void setFullscreen(boolean fullscreen) {
		// Above API 17 it uses system UI visibility flags. Immersive sticky is added only from API
		// 19; below that the extra flag is 0 and adds nothing. Older levels use the window's
		// fullscreen flag.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
			int KITKAT_FULL_SCREEN_FLAG = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY: 0x00000000;
			setSystemUiFlags(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | KITKAT_FULL_SCREEN_FLAG, fullscreen);
		} else {
			if (fullscreen) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			setFullscreen(true);
		}
	}
}
