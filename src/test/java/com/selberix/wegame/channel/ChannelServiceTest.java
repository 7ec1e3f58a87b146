/*
 * Runs ChannelService on the JVM against a ChannelServer on loopback that accepts only the verify
 * key ticket-7, as user 7. Each test calls open first: it starts the server on a free port,
 * creates and initialises the service with that port and a handler returning the given key,
 * installs a callback that queues each push's code, and opens the channel. tick and waitFor then
 * drive the main looper while the channel's threads and the server run in real time, and close
 * destroys the service and stops the server after each test.
 */
package com.selberix.wegame.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.selberix.wegame.channel.exception.ChannelException;
import com.selberix.wegame.channel.message.Call2;
import com.selberix.wegame.channel.message.ChannelMessage;
import com.selberix.wegame.channel.message.ChannelServiceEngine;
import com.selberix.wegame.channel.message.proto.DataMessage;
import com.selberix.wegame.channel.network.NetworkListener;
import com.selberix.wegame.channel.pipeline.Channel;
import com.google.protobuf.ByteString;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.ChannelServer;

/**
 * The channel against the loopback server stand-in. The channel's classes are instrumented so that
 * their clock is Robolectric's: heartbeats and timeouts come when a test moves the clock on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.selberix.wegame.channel")
public class ChannelServiceTest {

    /**
     * The key check maps ticket-7 to user id 7 and any other key to null, the refusal the
     * stale-key test depends on.
     */
    private final ChannelServer server = new ChannelServer(key -> "ticket-7".equals(key) ? "7" : null);
    /**
     * Filled from the channel's threads and read on the test thread, hence a blocking queue.
     */
    private final BlockingQueue<Integer> received = new LinkedBlockingQueue<>();
    private ChannelService service;

    @After
    public void close() throws Exception {
        service.onDestroy();
        server.stop();
    }

    /** Opens the channel with the verify key; the codes of the packets it receives are kept. */
    private void open(String verifyKey) throws Exception {
        // Port 0 lets the server pick a free port, which start returns for the connect settings.
        int port = server.start(0);
        service = Robolectric.buildService(ChannelService.class).create().get();
        // The message handler ignores its argument and returns the key given to open, so one setup
        // serves both accepted and refused keys.
        service.init(ChannelGlobalSetting.builder().setContext(RuntimeEnvironment.getApplication())
                .setConnectHost("127.0.0.1").setConnectPort(port)
                .setChannelName("test").setChannelVersion(ChannelBuildConfig.VERSION_NAME)
                .setMessageHandler(c -> verifyKey).build());
        service.getChannel().setCallback(new ChannelServiceEngine.ChannelEngineCallback() {
            public void onResponse(String session, String name, int code, byte[] data, String module, String type) {
            }

            public void onPush(String session, String name, int code, byte[] data, String module, String type,
                               int priority, String tag) {
                received.add(code);
            }

            public void onError(ChannelException error) {
            }
        });
        service.openChannel();
        // Only the accepted key is awaited to WORKING and has its code-2 packet taken here; for a
        // refused key that packet stays queued for the test to poll.
        if (verifyKey.equals("ticket-7")) {
            waitFor(() -> service.getStatus() == ChannelStatus.WORKING);
            // poll without a timeout returns at once, so the code-2 push must already be queued
            // when WORKING is seen.
            assertEquals(Integer.valueOf(2), received.poll());
        }
    }

    @Test
    public void loggedInChannelKeepsAliveWithHeartbeats() throws Exception {
        open("ticket-7");
        // Four ticks move the clock 40 s; the queue must then yield a code-8 packet while the
        // status stays WORKING.
        tick(4);
        assertEquals(Integer.valueOf(8), received.poll(60, TimeUnit.SECONDS));
        assertEquals(ChannelStatus.WORKING, service.getStatus());
    }

    @Test
    public void refusedVerifyKeyLeavesTheChannelIdle() throws Exception {
        open("stale-ticket");
        // A refused key still gets a code-2 push before the status falls back to INIT with no
        // session id.
        assertEquals(Integer.valueOf(2), received.poll(60, TimeUnit.SECONDS));
        waitFor(() -> service.getStatus() == ChannelStatus.INIT);
        assertEquals(null, service.getChannel().getSessionId());
    }

    @Test
    public void publishGetsItsReplyAndAnUnansweredOneTimesOut() throws Exception {
        open("ticket-7");
        // The handler answers chat with code 2000000 and the text user:data, so user 7 sending hi
        // gets 7:hi.
        server.handle("im", "chat", (user, data) -> new ChannelServer.Reply(2000000, user + ":" + new String(data)));
        Call2 answered = service.request("im", "chat", "hi".getBytes());
        // The answered call is polled by status rather than given a callback.
        waitFor(() -> answered.getStatus() == Call2.STATE_SUCCESS);
        assertEquals(2000000, answered.getErrorCode());
        assertEquals("7:hi", answered.getMessage());

        BlockingQueue<String> failures = new LinkedBlockingQueue<>();
        Call2 unanswered = service.request("im", "unserved", "hi".getBytes());
        unanswered.start(new Call2.Callback() {
            public void onResult(String traceId, int code, String message) {
            }

            public void onFailure(String traceId, int code, Throwable error) {
                failures.add(traceId);
            }
        });
        // Eleven ticks move the clock 110 s, enough for the unanswered call to time out; onFailure
        // then queues its trace id, which must equal the call's name.
        tick(11);
        assertEquals(unanswered.getName(), failures.poll(60, TimeUnit.SECONDS));
        assertEquals(Call2.STATE_TIMEOUT, unanswered.getStatus());
    }

    @Test
    public void pushOnSubscribedTopicReachesItsListener() throws Exception {
        open("ticket-7");
        BlockingQueue<ChannelMessage> pushed = new LinkedBlockingQueue<>();
        service.addListener("game", new String[]{"match"}, pushed::add);
        // push reports whether the server sent the message to user 7, which needs that user
        // connected.
        assertTrue(server.push("7", "game", "match", "{\"battleId\":1}".getBytes()));
        waitFor(() -> !pushed.isEmpty());
        ChannelMessage message = pushed.poll();
        assertEquals("game", message.getModule());
        assertEquals("match", message.getType());
        assertEquals("{\"battleId\":1}", new String(message.getData()));

        // the same push reaching the client in two reads, the second bringing the rest of its body
        byte[] body = DataMessage.newBuilder().setSender("server").setType("game").setSeq("match")
                .setData(ByteString.copyFromUtf8("{\"battleId\":2}")).build().toByteArray();
        // Builds one frame by hand: a four-byte prefix, an int, a 32-character UUID without
        // dashes, another int, the body length, then the protobuf body.
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(frame);
        out.write(new byte[]{0x10, 0, 0, 0});
        out.writeInt(1);
        out.write(UUID.randomUUID().toString().replace("-", "").getBytes());
        out.writeInt(5);
        out.writeInt(body.length);
        out.write(body);
        // The service's connection is read by reflection so raw bytes can be fed through it.
        Channel connection = ReflectionHelpers.getField(service.getChannel(), "connection");
        // The first 50 bytes hold the 48-byte head (4 + 4 + 32 + 4 + 4) and 2 body bytes; the rest
        // follows separately, so one push arrives split over two reads.
        connection.sendLater(Arrays.copyOfRange(frame.toByteArray(), 0, 50));
        connection.sendLater(Arrays.copyOfRange(frame.toByteArray(), 50, frame.size()));
        waitFor(() -> !pushed.isEmpty());
        // The listener must get the whole body as one message, so the two parts were joined.
        assertEquals("{\"battleId\":2}", new String(pushed.poll().getData()));
    }

    @Test
    public void reopenedChannelReconnectsWhenTheNetworkComesBack() throws Exception {
        open("ticket-7");
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        BlockingQueue<String> heard = new LinkedBlockingQueue<>();
        service.addConnectionListener(new NetworkListener() {
            public void onMobileConnected(Context c) {
            }

            public void onWifiConnected(Context c) {
                heard.add("wifi");
            }

            public void onDisconnected(Context c) {
            }
        });
        // Closing returns the status to INIT, so the reopen below starts from a closed channel.
        service.closeChannel();
        waitFor(() -> service.getStatus() == ChannelStatus.INIT);
        // With no active network the reopen does not connect: 300 ms later the status is still
        // INIT.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        service.openChannel();
        Thread.sleep(300);
        assertEquals(ChannelStatus.INIT, service.getStatus());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The connectivity broadcast with a connected wifi network must bring the channel back to
        // WORKING and call onWifiConnected on the added listener.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> service.getStatus() == ChannelStatus.WORKING);
        assertEquals("wifi", heard.poll());
    }

    @Test
    public void channelLeavesWorkingWhenTheServerHangsUp() throws Exception {
        open("ticket-7");
        // The test only requires the status to leave WORKING, not which status follows.
        server.stop();
        waitFor(() -> service.getStatus() != ChannelStatus.WORKING);
    }

    /** Moves the clock on by ten seconds at a time, letting the channel's threads follow. */
    private void tick(int times) throws InterruptedException {
        // Each step advances the looper's clock 10 s, running tasks due by then, and sleeps 100 ms
        // of real time so the channel's threads act before the next step.
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(100);
        }
    }

    /** Polls for up to 60 seconds: the channel's threads and the server run in real time. */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 1200 rounds of 50 ms make the 60 s; the final assert fails the test if the condition
        // never held.
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
