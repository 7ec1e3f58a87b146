/*
 * Static helpers that log ad impressions and clicks through AcLogger, each as one committed event
 * carrying the ad id and material id as decimal strings under adid and materialid.
 */
package com.selberix.wegame.business.game.ad.report;

import com.selberix.library.aclog.AcLogger;

public class AdTracker {
    private static final String EVENT_AD_SHOW = "ad_show";
    private static final String EVENT_AD_CLICK = "ad_click";

    public static void logShow(int adId, int materialId) {
        AcLogger.newEvent(EVENT_AD_SHOW).add("adid", String.valueOf(adId))
                .add("materialid", String.valueOf(materialId)).commit();
    }

    public static void logClick(int adId, int materialId) {
        AcLogger.newEvent(EVENT_AD_CLICK).add("adid", String.valueOf(adId))
                .add("materialid", String.valueOf(materialId)).commit();
    }
}
