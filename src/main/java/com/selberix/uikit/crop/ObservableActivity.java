package com.selberix.uikit.crop;

import android.app.Activity;

/**
 * Base activity of the crop screen.
 */
public class ObservableActivity extends Activity {
}
