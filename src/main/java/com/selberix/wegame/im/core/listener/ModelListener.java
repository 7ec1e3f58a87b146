/*
 * Notified when a draft model changes; the DraftInfo passed may be null.
 */
package com.selberix.wegame.im.core.listener;

import android.support.annotation.Nullable;

import com.selberix.wegame.im.core.model.draft.DraftInfo;

public interface ModelListener {

    void onModelChanged(@Nullable DraftInfo model);

}
