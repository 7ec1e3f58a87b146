/*
 * Sends one activation event through the gateway's generated event service twice. It expects a
 * StubServer to accept the first call and answer false to the repeat. bootstrap sets up the
 * gateway once per process: it starts the server, passes the server's route table as the gateway
 * config and registers the service. It then waits for the SDK's startup work to settle before any
 * call is made.
 */
package com.selberix.library.aegis.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.mbg.maga.android.MagaService;
import com.alibaba.mbg.maga.android.core.InitConfig;
import com.alibaba.mbg.maga.android.core.MagaConfig;
import com.alibaba.mbg.maga.android.core.MagaWrapper;
import com.alibaba.mbg.maga.android.core.base.MagaManager;
import com.alibaba.mbg.maga.android.core.util.MagaSDKThreadPoolExecutorFactory;
import com.selberix.library.aegis.api.model.wegame_mis.event.ActivateResponse;
import com.selberix.library.aegis.api.service.wegame_mis.EventServiceImpl;
import com.selberix.wegame.event.open.dto.ActivateEventDTO;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ActivateEventTest {

    /** Bootstraps the gateway against a server stand-in, unless an earlier test already did. */
    private static void bootstrap() throws Exception {
        // A non-null config means an earlier test in this process already bootstrapped the
        // gateway, so the whole setup is skipped.
        if (MagaManager.INSTANCE.getMagaConfig() != null) {
            return;
        }
        // Port 0 picks a free port, and the route table this server produces is handed to the
        // gateway below.
        StubServer server = StubServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        InitConfig initConfig = new InitConfig.Builder(app).setAppName("wegame_android").setUtdId("device-2")
                .setAppVersion("1.6.0", 160).setGatewayConfig(server.routeTable().toJSONString()).build();
        MagaConfig config = new MagaConfig.Builder().setInitConfig(initConfig).setSignKey("key", "value").build();
        MagaWrapper.getInstance().init(app, config);
        MagaWrapper.getInstance().registerMagaService(new MagaService(app, config));
        ThreadPoolExecutor pool = MagaSDKThreadPoolExecutorFactory.getDefaultThreadPoolExecutor();
        // Waits at most 200 rounds of 50 ms, about 10 s, until the SDK pool has no active or
        // queued task and a non-empty visitor id is set. Each round drains the main looper so that
        // posted callbacks run. On timeout the loop simply ends and the test goes on.
        for (int i = 0; i < 200 && !(pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                && MagaManager.INSTANCE.vid != null && !MagaManager.INSTANCE.vid.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void activationIsKeptByTheServerAndAnsweredFirstOnce() throws Exception {
        bootstrap();
        ActivateEventDTO event = new ActivateEventDTO();
        event.datagram = "first-launch";
        // synExec runs each call synchronously, so both responses exist before the assertions.
        ActivateResponse first = EventServiceImpl.INSTANCE.activate(event).synExec();
        ActivateResponse again = EventServiceImpl.INSTANCE.activate(event).synExec();

        assertEquals(StubServer.OK, first.result.state.code);
        assertTrue(first.result.value);
        // The same event object is sent again, and the server answers the repeat with false.
        assertFalse(again.result.value);
    }
}
