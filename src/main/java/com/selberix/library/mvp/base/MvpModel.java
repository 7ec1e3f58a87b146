/*
 * Marker interface with no members; ListPresenter bounds its model type by it.
 */
package com.selberix.library.mvp.base;

public interface MvpModel {
}
