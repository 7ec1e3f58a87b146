/*
 * Drives the gateway client end to end against a StubServer on loopback. The first bootstrap
 * initializes MagaWrapper with a route table whose gateway host only the test's DNS resolves. It
 * also registers a global property and a response interceptor, then waits until the SDK pool is
 * idle and gateway gw1 has both a loopback address and the server's visitor id. Each test then
 * sends calls through NGService's retrofit and checks what reaches callbacks, the interceptor, the
 * app logger or the cache. The static lists and counter are shared by every test, because the
 * hooks that fill them are installed only once.
 */
package com.alibaba.mbg.maga.android;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mbg.maga.android.core.DnsPolicy;
import com.alibaba.mbg.maga.android.core.IDnsQuery;
import com.alibaba.mbg.maga.android.core.InitConfig;
import com.alibaba.mbg.maga.android.core.MagaConfig;
import com.alibaba.mbg.maga.android.core.MagaWrapper;
import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.adapter.NGCallback;
import com.alibaba.mbg.maga.android.core.adapter.NGMagaHttpCall;
import com.alibaba.mbg.maga.android.core.annotation.BusinessType;
import com.alibaba.mbg.maga.android.core.base.MagaManager;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.base.model.page.cursor.CursorPageResponseBase;
import com.alibaba.mbg.maga.android.core.base.model.page.cursor.CursorPageStrategy;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.RetrofitContext;
import com.alibaba.mbg.maga.android.core.retrofit.http.Body;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
import com.alibaba.mbg.maga.android.core.util.MagaSDKThreadPoolExecutorFactory;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gateway client against the server stand-in on loopback, bootstrapped once as the app does. */
@RunWith(RobolectricTestRunner.class)
public class GatewayTest {
    /**
     * Set by the first bootstrap; non-null means the SDK is already set up, so each later test
     * reuses the same server and client.
     */
    private static StubServer server;
    /**
     * Each log-helper entry as "action args". Copy-on-write because SDK threads append while the
     * test thread reads.
     */
    private static final List<String> stats = new CopyOnWriteArrayList<>();
    /**
     * Every host the SDK asked the app DNS for, in order; gatewayHostIsResolvedThroughTheAppDns
     * only checks membership.
     */
    private static final List<String> dnsQueries = new CopyOnWriteArrayList<>();
    /**
     * Response code of every call seen by the global interceptor, across all tests, so assertions
     * use contains rather than position.
     */
    private static final List<Integer> intercepted = new CopyOnWriteArrayList<>();
    /**
     * Counts echo replies the handler actually built; a "fail" request throws before the
     * increment, and a cache hit never reaches the handler.
     */
    private static final AtomicInteger echoes = new AtomicInteger();

    /**
     * Routed to the server handler "wegame-user.test.echo"; the BusinessType picks which backend's
     * gateways serve the call.
     */
    public interface EchoService {
        @POST("/api/wegame-user.test.echo?ver=1.0.0")
        @BusinessType("wegame-user")
        Call<EchoResponse> echo(@Body EchoRequest request);
    }

    /**
     * Backend "wegame-game", which the failover and non-JSON tests point at other gateways by
     * reloading the route table.
     */
    public interface GameService {
        @POST("/api/wegame-game.test.backup?ver=1.0.0")
        @BusinessType("wegame-game")
        Call<EchoResponse> backup(@Body EchoRequest request);
    }

    public static class EchoRequest extends NGRequest<EchoRequest.Data> {
        public static class Data {
            public String text;
        }

        @Override
        public String toString() {
            return "echo " + data.text;
        }
    }

    public static class EchoResponse extends NGResponse<EchoResponse.Result> {
        public static class Result {
            public String value;
        }
    }

    @Before
    public void bootstrap() throws Exception {
        // Bootstrap runs once: JUnit calls @Before per test, and a second init would register
        // duplicate hooks and a second server.
        if (server != null) {
            return;
        }
        // Port 0 lets the OS pick a free port, read back later through routeTable() and domain().
        server = StubServer.start(0);
        server.handle("wegame-user.test.echo", call -> {
            // The text "fail" becomes server error 5001009 "login again", which
            // serverErrorReachesOnFailureAndTheInterceptors expects in onFailure and the
            // interceptor.
            if ("fail".equals(call.data.getString("text"))) {
                throw new StubServer.Failure(5001009, "login again");
            }
            echoes.incrementAndGet();
            EchoResponse.Result result = new EchoResponse.Result();
            // Echoes the text plus the sappId found under "ex" in the x-mg-client header, so
            // "hello" comes back as "hello|host-app" once the global property is sent.
            result.value = call.data.getString("text") + "|"
                    + JSON.parseObject(call.headers.get("x-mg-client")).getJSONObject("ex").getString("sappId");
            return result;
        });
        Application app = RuntimeEnvironment.getApplication();
        IDnsQuery dns = new IDnsQuery() {
            public void setPreResolveHosts(List<String> hosts) {
            }

            public void setPreResolveHosts(String host) {
            }

            public List<String> getResolveHostsFromCache(String host) {
                dnsQueries.add(host);
                return new ArrayList<>("gw.test".equals(host) ? Collections.singletonList("127.0.0.1")
                        : Collections.<String>emptyList());
            }
        };
        // The default route table names the gateway by a host only the app's DNS knows.
        InitConfig initConfig = new InitConfig.Builder(app).setAppName("wegame_android").setUtdId("device-1")
                .setAppVersion("1.6.0", 160)
                .setGatewayConfig(server.routeTable().toJSONString().replace("127.0.0.1:", "gw.test:")).build();
        // The log helper drops the category and keeps "action args", the form
        // callStatisticsReachTheAppLogger searches for.
        MagaConfig config = new MagaConfig.Builder().setInitConfig(initConfig)
                .setLogHelper((category, action, args) -> stats.add(action + " " + args))
                .setDnsPolicy(new DnsPolicy(true, 1), dns).setSignKey("key", "value").build();
        MagaWrapper.getInstance().init(app, config);
        MagaWrapper.getInstance().registerMagaService(new MagaService(app, config));
        // Registered after init; the echo handler reads it back from the request header, giving
        // the "|host-app" suffix.
        MagaManager.INSTANCE.registerGlobalProperty("sappId", "host-app");
        // Catches every response, including server errors.
        NGService.INSTANCE.addInterceptor((request, response) -> intercepted.add(response.code));
        ThreadPoolExecutor sdkPool = MagaSDKThreadPoolExecutorFactory.getDefaultThreadPoolExecutor();
        await(() -> sdkPool.getActiveCount() == 0 && sdkPool.getQueue().isEmpty()
                && "127.0.0.1".equals(MagaManager.INSTANCE.gatewayUrls.get("gw1").host())
                && serverVid().equals(MagaManager.INSTANCE.vidByGateway.get("gw1")));
    }

    /** The visitor id the server gave this device, or "none". */
    private static String serverVid() {
        // "device-1" is the utdId given to InitConfig, so this finds the visitor record the
        // bootstrap created; before that, the result is null and "none" is returned.
        JSONObject visitor = server.store.find("visitors", "deviceId", "device-1");
        return visitor == null ? "none" : visitor.getString("vid");
    }

    /** Polls for up to 60 seconds: the bootstrap and the vid renewal run on the SDK's threads in real time. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // 1200 rounds of 50 ms gives the 60 seconds. Idling the paused main looper each round runs
        // callbacks posted to the UI thread. The final assert checks once more so a timeout fails
        // the test.
        for (int i = 0; i < 1200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    private static EchoRequest request(String text) {
        EchoRequest request = new EchoRequest();
        request.data = new EchoRequest.Data();
        request.data.text = text;
        return request;
    }

    private static NGCall<EchoResponse> echo(String text) {
        // The cast exposes NGCall's asynExec, synExec and cacheControl, which the plain Call type
        // lacks.
        return (NGCall<EchoResponse>) NGService.INSTANCE.retrofit.create(EchoService.class).echo(request(text));
    }

    @Test
    public void bootstrapAppliesTheFetchedRouteTableAndTheVisitorId() {
        // gw1 first for wegame-user comes from the route table the bootstrap fetched, not from any
        // loadConfig in a later test.
        assertEquals("gw1", MagaManager.INSTANCE.backendGateways.get("wegame-user").get(0).gatewayId);
        assertEquals(serverVid(), MagaManager.INSTANCE.vid);
    }

    @Test
    public void gatewayHostIsResolvedThroughTheAppDns() {
        // Only the DNS above maps gw.test, so this query is how gw1's host became 127.0.0.1.
        assertTrue(dnsQueries.contains("gw.test"));
    }

    @Test
    public void typedReplyReachesTheCallbackOnTheUiThreadWithGlobalProperties() throws Exception {
        AtomicReference<String> value = new AtomicReference<>();
        // onFailure also sets the value ("failure <code>"), so a failed call ends the wait at once
        // and shows up in the equality check below.
        echo("hello").asynExecCallbackOnUI(new NGCallback<EchoResponse>() {
            public void onResponse(Call<EchoResponse> call, EchoResponse response) {
                // Callbacks from asynExecCallbackOnUI must run on the main looper, which only
                // happens while await idles it.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                value.set(response.result.value);
            }

            public void onFailure(Call<EchoResponse> call, NGState state) {
                value.set("failure " + state.code);
            }
        });
        await(() -> value.get() != null);
        assertEquals("hello|host-app", value.get());
    }

    @Test
    public void serverErrorReachesOnFailureAndTheInterceptors() throws Exception {
        AtomicReference<NGState> failure = new AtomicReference<>();
        // asynExec is used here instead of the UI variant, so no looper affinity is asserted.
        echo("fail").asynExec(new NGCallback<EchoResponse>() {
            public void onResponse(Call<EchoResponse> call, EchoResponse response) {
            }

            public void onFailure(Call<EchoResponse> call, NGState state) {
                failure.set(state);
            }
        });
        await(() -> failure.get() != null);
        assertEquals(5001009, failure.get().code);
        assertEquals("login again", failure.get().msg);
        // The same 5001009 reaches the global interceptor as well as onFailure.
        assertTrue(intercepted.contains(5001009));
    }

    @Test
    public void callFailsOverToTheNextGatewayOfItsBackend() throws Exception {
        // A second server on its own port acts as gw2; its handler names its own domain so the
        // reply shows which gateway answered.
        StubServer backup = StubServer.start(0);
        try {
            backup.handle("wegame-game.test.backup", call -> {
                EchoResponse.Result result = new EchoResponse.Result();
                result.value = "from " + backup.domain();
                return result;
            });
            // The first gateway has no such API and answers 404.
            MagaManager.INSTANCE.loadConfig("{\"gateways\":[{\"gwId\":\"gw1\",\"domain\":\"" + server.domain()
                    + "\"},{\"gwId\":\"gw2\",\"domain\":\"" + backup.domain() + "\"}],\"gatewayOfBackend\":"
                    + "[{\"backendId\":\"wegame-game\",\"gateways\":[\"gw1\",\"gw2\"]}]}");
            // The route table loaded above lists gw1 then gw2 for wegame-game. gw1 has no handler
            // for the backup API, so the call must move on to gw2. Its reply carries gw2's domain
            // and is flagged isBackupGateWay.
            EchoResponse response = ((NGCall<EchoResponse>) NGService.INSTANCE.retrofit.create(GameService.class)
                    .backup(request("x"))).synExec();
            assertEquals("from " + backup.domain(), response.result.value);
            assertTrue(response.isBackupGateWay);
        } finally {
            backup.stop();
        }
    }

    @Test
    public void replyThatIsNotJsonEndsInAnErrorCode() throws Exception {
        // A plain HTTP server that answers every path with 200 and an HTML body, so the status is
        // fine but the body is not JSON.
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", exchange -> {
            byte[] html = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, html.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(html);
            }
        });
        page.start();
        try {
            // Only gw3, the HTML server, serves wegame-game here, so there is no other gateway to
            // fail over to.
            MagaManager.INSTANCE.loadConfig("{\"gateways\":[{\"gwId\":\"gw1\",\"domain\":\"" + server.domain()
                    + "\"},{\"gwId\":\"gw3\",\"domain\":\"127.0.0.1:" + page.getAddress().getPort()
                    + "\"}],\"gatewayOfBackend\":[{\"backendId\":\"wegame-game\",\"gateways\":[\"gw3\"]}]}");
            EchoResponse response = ((NGCall<EchoResponse>) NGService.INSTANCE.retrofit.create(GameService.class)
                    .backup(request("x"))).synExec();
            // The unparsable body comes back from synExec as response code 6000000 rather than as
            // an exception.
            assertEquals(6000000, response.code);
        } finally {
            // Zero means stop without waiting for open exchanges.
            page.stop(0);
        }
    }

    @Test
    public void cacheFirstAnswersTheRepeatedCallFromTheCache() {
        // A snapshot, because other tests also bump the shared counter.
        int before = echoes.get();
        NGCall<EchoResponse> first = echo("cached");
        // Both calls must opt into CACHE_FIRST; the first fills the cache, the second reads it.
        first.cacheControl(NGMagaHttpCall.CacheControl.CACHE_FIRST);
        assertEquals("cached|host-app", first.synExec().result.value);
        NGCall<EchoResponse> second = echo("cached");
        second.cacheControl(NGMagaHttpCall.CacheControl.CACHE_FIRST);
        EchoResponse cached = second.synExec();
        assertTrue(cached.isCached);
        assertEquals("cached|host-app", cached.result.value);
        // Only one handler run for two calls, so the second reply, flagged isCached, never reached
        // the server.
        assertEquals(before + 1, echoes.get());
    }

    @Test
    public void unknownVisitorIdIsRenewedAfter451() throws Exception {
        // A vid the server has never issued.
        MagaManager.INSTANCE.vidByGateway.put("gw1", "stale");
        // The server rejects the call with 451, which also starts an asynchronous vid renewal on
        // the SDK's threads.
        assertEquals(451, echo("again").synExec().code);
        // Renewal has finished when gw1's vid matches the server's record again.
        await(() -> serverVid().equals(MagaManager.INSTANCE.vidByGateway.get("gw1")));
    }

    @Test
    public void callStatisticsReachTheAppLogger() {
        echo("counted").synExec();
        // The list's toString joins all entries, so this finds the api path in any logged action's
        // args.
        assertTrue(stats.toString().contains("api=/wegame-user.test.echo?ver=1.0.0"));
    }

    @Test
    public void cursorPagingEndsWhenALaterPageIsEmpty() {
        CursorPageStrategy paging = new CursorPageStrategy();
        // A page of two items leaves more to fetch; the empty page that follows ends paging.
        paging.updateFromResponse(cursorPage("[{'pageFlag':'a'},{'pageFlag':'b'}]"));
        assertTrue(paging.hasMore());
        paging.updateFromResponse(cursorPage("[]"));
        assertFalse(paging.hasMore());
    }

    private static RetrofitContext<NGResponse<CursorPageResponseBase>> cursorPage(String list) {
        NGResponse<CursorPageResponseBase> response = new NGResponse<>();
        // fastjson accepts the single-quoted JSON; the list sits under result.data.list.
        response.result = JSON.parseObject("{'data':{'list':" + list + "}}", CursorPageResponseBase.class);
        // Wrapped as a success so updateFromResponse reads it as a normal reply; the second
        // argument is left null.
        return RetrofitContext.success(response, null);
    }
}
