/*
 * Stand-in for the push channel's server (the TCP side of the server stand-in), for runs and tests
 * on loopback. It speaks the app's frames and channel messages (src/main/proto/channel.proto):
 * it logs a client in with the verify key the app sends (the Verifier names the user of a key, or
 * refuses it), answers heartbeats, hands each publish to the Handler registered for its module and
 * topic and sends that handler's reply back (a publish that no handler serves gets none), and
 * pushes a message on a topic to a logged-in user (push). Frames are sent plain (no gzip, no
 * encryption); gzip on a client's frame is undone.
 */
package stubserver;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.selberix.wegame.channel.message.proto.ConnectRequest2;
import com.selberix.wegame.channel.message.proto.DataMessage;
import com.selberix.wegame.channel.message.proto.LoginReply;
import com.selberix.wegame.channel.message.proto.PacketInfo;
import com.selberix.wegame.channel.message.proto.PacketMessage;
import com.selberix.wegame.channel.message.proto.PushMessage;
import com.selberix.wegame.channel.message.proto.ServiceConnectRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

public class ChannelServer {

    public static final int SUCCESS_CODE = 2000000;
    public static final int REFUSED_CODE = 401;

    /** Names the user whose verify key this is, or gives null to refuse the login. */
    public interface Verifier {
        String userOf(String verifyKey);
    }

    /** Serves a publish from a logged-in user; null sends no reply. */
    public interface Handler {
        Reply publish(String userId, byte[] data);
    }

    public static final class Reply {
        final int code;
        final String message;

        public Reply(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    private final Verifier verifier;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<Socket, Boolean> sockets = new ConcurrentHashMap<>();
    private ServerSocket serverSocket;

    public ChannelServer(Verifier verifier) {
        this.verifier = verifier;
    }

    /** Listens on 127.0.0.1 at port (0 takes a free one) and returns the port. */
    public int start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    sockets.put(socket, Boolean.TRUE);
                    Thread t = new Thread(() -> serve(new Session(socket)), "channel-server-client");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "channel-server");
        accept.setDaemon(true);
        accept.start();
        return serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
        for (Socket socket : sockets.keySet()) {
            socket.close();
        }
        sessions.clear();
    }

    public void handle(String module, String topic, Handler handler) {
        handlers.put(module + "/" + topic, handler);
    }

    /** Pushes data on module/topic to the user's channel; false when the user is not logged in. */
    public boolean push(String userId, String module, String topic, byte[] data) {
        Session session = sessions.get(userId);
        if (session == null) {
            return false;
        }
        return session.send(UUID.randomUUID().toString().replace("-", ""), 5, DataMessage.newBuilder()
                .setSender("server").setType(module).setSeq(topic).setData(ByteString.copyFrom(data)).build());
    }

    private void serve(Session session) {
        try {
            DataInputStream in = new DataInputStream(session.socket.getInputStream());
            while (true) {
                byte[] header = new byte[4];
                in.readFully(header);
                boolean gzip = (header[0] & 0x08) != 0;
                int count = in.readInt();
                for (int i = 0; i < count; i++) {
                    byte[] name = new byte[32];
                    in.readFully(name);
                    int code = in.readInt();
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    if (gzip) {
                        body = gunzip(body);
                    }
                    receive(session, new String(name, "UTF-8"), code, body);
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            sessions.remove(String.valueOf(session.userId), session);
            sockets.remove(session.socket);
            try {
                session.socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void receive(Session session, String name, int code, byte[] body) throws IOException {
        switch (code) {
            case 1: {
                String userId = verifier.userOf(ServiceConnectRequest.parseFrom(body).getVerifyKey());
                LoginReply.Builder reply = LoginReply.newBuilder();
                if (userId == null) {
                    reply.setInfo(info(REFUSED_CODE, "verify key refused"));
                } else {
                    session.userId = userId;
                    session.id = UUID.randomUUID().toString().replace("-", "");
                    sessions.put(userId, session);
                    reply.setInfo(info(SUCCESS_CODE, "ok")).setBody(session.id);
                }
                session.send(name, 2, reply.build());
                break;
            }
            case 3: {
                PacketMessage publish = PacketMessage.parseFrom(body);
                Handler handler = handlers.get(publish.getToken() + "/" + publish.getSignature());
                Reply reply = session.id == null || handler == null ? null
                        : handler.publish(session.userId, publish.getKey().toByteArray());
                if (reply != null) {
                    session.send(name, 4, ConnectRequest2.newBuilder().setInfo(info(reply.code, reply.message)).build());
                }
                break;
            }
            case 7:
                session.send(name, 8, PushMessage.newBuilder().setInfo(info(SUCCESS_CODE, "ok")).build());
                break;
            case 9:
                sessions.remove(String.valueOf(session.userId), session);
                session.id = null;
                break;
            default:
                // 6 acknowledges a push
                break;
        }
    }

    private static PacketInfo info(int code, String message) {
        return PacketInfo.newBuilder().setCode(code).setMsg(message).build();
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static final class Session {
        final Socket socket;
        volatile String userId;
        volatile String id;

        Session(Socket socket) {
            this.socket = socket;
        }

        /** Writes one frame: protocol version 1, one packet. */
        synchronized boolean send(String name, int code, MessageLite message) {
            try {
                byte[] body = message.toByteArray();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                out.write(new byte[]{0x10, 0, 0, 0});
                out.writeInt(1);
                out.write(name.getBytes("UTF-8"));
                out.writeInt(code);
                out.writeInt(body.length);
                out.write(body);
                socket.getOutputStream().write(bytes.toByteArray());
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }
}
