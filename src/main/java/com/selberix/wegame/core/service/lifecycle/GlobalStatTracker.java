/*
 * Reports app-level statistics: a startup event on each counted foreground, a one-time activation
 * event plus server call on first run, and foreground duration on going to background. attach
 * registers it with AppStateManager and hooks TechEventReporter into the timing hub. startTime is
 * set on entering foreground and read on leaving it, while ignoreNextStartup, set by onBackground,
 * makes the next onForeground skip its startup report.
 */
package com.selberix.wegame.core.service.lifecycle;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.selberix.library.aclog.AcLogger;
import com.selberix.library.aclog.PathTracker;
import com.selberix.library.aegis.AegisController;
import com.selberix.library.aegis.api.model.wegame_mis.event.ActivateResponse;
import com.selberix.library.aegis.api.service.wegame_mis.EventServiceImpl;
import com.selberix.library.log.Logger;
import com.selberix.library.stat.TimingStatisticianHub;
import com.selberix.library.util.RomUtil;
import com.selberix.uikit.activity.AppStateManager;
import com.selberix.uikit.tool.DeviceUtils;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.platformadapter.maso.MasoResultHelper;
import com.selberix.wegame.core.platformadapter.stat.TechEventReporter;
import com.selberix.wegame.event.open.dto.ActivateEventDTO;

public class GlobalStatTracker implements AppStateManager.AppStateListener, LifecycleCallback {

    private static final String ACTIVATED_KEY = "activited";
    private static final String ACTIVATE_TIME_KEY = "activite_time";

    private long startTime = 0;
    private boolean ignoreNextStartup = false;
    private boolean activated;

    @Override
    public void attach(Context context) {
        AppStateManager.getInstance().addListener(this);
        TimingStatisticianHub.getInstance().register(new TechEventReporter());
    }

    @Override
    public void detach(Context context) {

    }

    @Override
    public void onForeground() {
        // The flag is cleared as it is consumed, so only one startup is skipped per onBackground.
        if (ignoreNextStartup) {
            ignoreNextStartup = false;
            Logger.debug("GlobalStat >> ignore this startup stat");
        } else {
            Logger.info("GlobalStat >> statStartup");

            AcLogger.event("startup")
                    .addCommonParams().add("rom", RomUtil.getRomName())
                    .add("romver", RomUtil.getRomVersion())
                    .add("cpu", DeviceUtils.getHardware())
                    .commit()
            ;

            reportActivation();
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onBackground() {
        ignoreNextStartup = true;
    }

    @Override
    public boolean isFirstLaunch() {
        return activated;
    }

    private void reportActivation() {
        SharedPreferences preferences = WegameCore.getInstance().getDefaultPreferences();
        // The local is the stored flag and the field its inverse, so the field reads true exactly
        // on the run that performs the activation.
        boolean activated = preferences.getBoolean(ACTIVATED_KEY, false);
        this.activated = !activated;

        if (!activated) {
            Logger.info("GlobalStat >> statActivate");

            AcLogger.event("activate").addCommonParams().commit();

            // apply writes asynchronously; the flag is stored before the server call, so a request
            // whose result is an error is not sent again on a later launch.
            preferences.edit()
                    .putBoolean(ACTIVATED_KEY, true)
                    .putLong(ACTIVATE_TIME_KEY, System.currentTimeMillis())
                    .apply();

            AegisController.runWhenReady(new Runnable() {
                @Override
                public void run() {
                    ActivateEventDTO requestDTO = new ActivateEventDTO();
                    requestDTO.datagram = AegisController.getSecurityData();
                    // The security data is logged only as *** or null, never its contents.
                    Logger.debug("Aegis# getAegisSecurityData: %s", requestDTO.datagram == null ? null : "***");
                    ActivateResponse response = (ActivateResponse) EventServiceImpl.INSTANCE.activate(requestDTO).synExec();
                    // The response state is checked through MasoResultHelper; a non-null NGState
                    // is only logged, with no retry.
                    NGState ngState = MasoResultHelper.stateFromResponse(response);
                    if (ngState != null) {
                        Logger.debug("Aegis# ActivateEvent error: %s", ngState.msg);
                    }
                }
            });
        }
    }

    private void reportDuration() {
        // Integer division to whole seconds: 1999 ms gives 1, and anything under 1000 ms gives 0
        // and takes the warning branch with no event.
        long dur = (System.currentTimeMillis() - startTime) / 1000;
        // startTime stays 0 until the first foreground callback, so a background before then is
        // logged rather than reported.
        if (startTime > 0 && dur > 0) {
            Logger.warn("GlobalStat >> statDuration, duration=%d", dur);

            AcLogger.event("duration")
                    .add("lasting", String.valueOf(dur))
                    .submit();
        } else {
            Logger.warn("GlobalStat >> wrong duration on statDuration, startup=%d, duration=%d", startTime, dur);
        }
    }

    @Override
    public void onAppCreate() {

    }

    @Override
    public void onAppDestroy() {
        PathTracker.getInstance().clear();
    }

    @Override
    public void onAppIntoForeground() {
        Logger.info("GlobalStat >> onAppIntoForeground");
        AcLogger.markForeground(System.currentTimeMillis());
        // onForeground may set startTime too, but it is reset here so duration is measured even
        // when the startup report was skipped.
        onForeground();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onAppIntoBackground() {
        Logger.info("GlobalStat >> onAppIntoBackground");
        reportDuration();
        AcLogger.markBackground();
    }
}
