/*
 * Lets a view recompute its layer type or stop automatic recomputation.
 */
package com.selberix.uikit.base;

public interface LayerTypeController {
    void updateLayerType();
    void setDisableAutoFitLayerType(boolean disable);
}
