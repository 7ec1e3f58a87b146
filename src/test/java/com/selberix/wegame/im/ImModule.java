package com.selberix.wegame.im;

import com.selberix.wegame.im.core.IMCore;

import org.robolectric.util.ReflectionHelpers;

import java.util.Set;

/** The started app (ImApp.start) once the IM module's start, run on the module loader's thread, is through: its last step puts its fight-invite listener on IMCore. */
final class ImModule {

    static void start() throws Exception {
        ImApp.start();
        ImApp.await(() -> IMModuleApplication.getInstance() != null
                && ReflectionHelpers.<Set<?>>getField(IMCore.getInstance(), "statusObservers").contains(
                        ReflectionHelpers.getField(IMModuleApplication.getInstance(), "mInviteFightMessageListener")));
    }
}
