package com.selberix.uikit.crop;

import android.os.Bundle;

/**
 * Receives what CropPicker picked: the Bundle holds the file under "output_filepath", or is null
 * when the choice dialog closed without a pick.
 */
public interface ResultCallback {
    void onResult(Bundle data);
}
