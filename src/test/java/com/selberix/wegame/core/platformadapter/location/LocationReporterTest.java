/*
 * Starts a stub server and initializes the gateway client from its route table with a fixed uid.
 * It then feeds a location fix straight into the reporter's listener instead of waiting for a
 * location provider. The test polls the stub server's store for a record under that uid, checks
 * the saved fields, and then polls the core's default preferences for the report-time key. The
 * server is created in the test body and stopped by the @After hook.
 */
package com.selberix.wegame.core.platformadapter.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mbg.maga.android.MagaService;
import com.alibaba.mbg.maga.android.core.InitConfig;
import com.alibaba.mbg.maga.android.core.MagaConfig;
import com.alibaba.mbg.maga.android.core.MagaWrapper;
import com.alibaba.mbg.maga.android.core.base.MagaManager;
import com.amap.api.location.AMapLocation;
import com.selberix.wegame.core.TestHost;
import com.selberix.wegame.core.WegameCore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** A location fix is reported to the server stand-in through the gateway, and the report time is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.selberix.wegame.core.platformadapter.location")
public class LocationReporterTest {
    private StubServer server;

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Alternates looper idling with 25 ms sleeps for up to 800 rounds, about 20 seconds, then
     * asserts once more so that a timeout fails with the condition still false.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 800 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    @Test
    public void locationFixIsReportedAndItsTimeKept() throws Exception {
        server = StubServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        WegameCore.setup(app, new TestHost(), false);
        InitConfig initConfig = new InitConfig.Builder(app).setAppName("wegame_android").setUtdId("device-7")
                .setAppVersion("1.6.0", 160).setGatewayConfig(server.routeTable().toJSONString()).build();
        MagaConfig config = new MagaConfig.Builder().setInitConfig(initConfig).setSignKey("key", "value").build();
        MagaWrapper.getInstance().init(app, config);
        MagaWrapper.getInstance().registerMagaService(new MagaService(app, config));
        // The uid set here, 10001, is the key the test later searches the locations store by.
        MagaManager.INSTANCE.setUid(10001);

        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(30.25);
        fix.setLongitude(120.17);
        fix.setCity("Hangzhou");
        LocationReporter reporter = new LocationReporter(app);
        reporter.start();
        // The listener field is reachable directly because the test lives in the reporter's
        // package.
        reporter.locationListener.onLocationChanged(fix);

        await(() -> server.store.find("locations", "uid", 10001) != null);
        JSONObject reported = server.store.find("locations", "uid", 10001);
        // The stored latitude and city must match what was set on the fix above.
        assertEquals("30.25", reported.getString("latitude"));
        assertEquals("Hangzhou", reported.getString("city"));
        await(() -> WegameCore.getInstance().getDefaultPreferences().contains("last_location_rpt_time"));
    }
}
