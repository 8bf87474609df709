// Stand-in for the app's push server (socket.io, engine.io 3) that push/connect/SocketUtils joins; runs on this machine.
package stubs.push;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.util.ReferenceCountUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the app's push server, which can't be had: a socket.io server on this machine
 * (netty-socketio, which speaks engine.io 3 as the app's socket.io-client does).
 * A phone connects with the query token=...&&email=...&&uniqueID=... (SocketUtils); the token is
 * checked with the cloud it is given (the cloud's user_download answers only a valid token), and
 * the phone is kept by its e-mail and uniqueID.
 * sendMessage (a MessageBody as a JSON string) gets an increasing numeric messageId and goes to
 * the user named in "to" on receiveMessage, a one-element JSON array string: at once to each of
 * that user's phones that is connected, and again at each connect until a phone acknowledges it
 * with receiveMessageSuccessed {"messageId": n}.
 * The HTTP call /pushto/phone/uniqueID/email/token, which a monitor makes once it is on its home
 * network, emits deviceConnect {"statuscode":"100"} to that phone.
 * Start: new PushServer(cloudHost).start(port) in-process (0 picks a free port), or
 * main(port, cloudHost); the app is pointed at it with the system property push.host.
 */
public class PushServer {

    private final String cloudHost;
    private SocketIOServer server;
    /** Messages not yet acknowledged, by the lower-cased e-mail of the user they are for. */
    private final Map<String, List<JsonObject>> pending = new HashMap<String, List<JsonObject>>();
    private int lastMessageId;

    /** cloudHost: the cloud whose tokens count, e.g. http://127.0.0.1:8080. */
    public PushServer(String cloudHost) {
        this.cloudHost = cloudHost;
    }

    public static void main(String[] args) throws IOException {
        int port = new PushServer(args.length > 1 ? args[1] : "http://127.0.0.1:8080")
                .start(args.length > 0 ? Integer.parseInt(args[0]) : 5089);
        System.out.println("push stand-in listening on http://127.0.0.1:" + port);
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) and returns the port. */
    public int start(int port) throws IOException {
        if (port == 0) {
            try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                port = free.getLocalPort();
            }
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setAuthorizationListener(data -> tokenCounts(data.getSingleUrlParam("email"), data.getSingleUrlParam("token")));
        server = new SocketIOServer(config);
        server.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(AUTHORIZE_HANDLER, "pushToPhone", new PushToPhone());
            }
        });
        server.addConnectListener(this::deliverPending);
        server.addEventListener("sendMessage", String.class, (client, data, ack) -> send(data));
        server.addEventListener("receiveMessageSuccessed", String.class, (client, data, ack) -> acknowledged(client, data));
        server.start();
        return port;
    }

    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    private static String email(SocketIOClient client) {
        String email = client.getHandshakeData().getSingleUrlParam("email");
        return email == null ? "" : email.toLowerCase();
    }

    private void send(String body) {
        JsonObject message = JsonParser.parseString(body).getAsJsonObject();
        String to = message.has("to") ? message.get("to").getAsString().toLowerCase() : "";
        synchronized (this) {
            message.addProperty("messageId", ++lastMessageId);
            pending.computeIfAbsent(to, k -> new ArrayList<JsonObject>()).add(message);
        }
        for (SocketIOClient client : server.getAllClients()) {
            if (email(client).equals(to)) {
                client.sendEvent("receiveMessage", "[" + message + "]");
            }
        }
    }

    private void deliverPending(SocketIOClient client) {
        List<JsonObject> waiting;
        synchronized (this) {
            waiting = new ArrayList<JsonObject>(pending.getOrDefault(email(client), new ArrayList<JsonObject>()));
        }
        for (JsonObject message : waiting) {
            client.sendEvent("receiveMessage", "[" + message + "]");
        }
    }

    private synchronized void acknowledged(SocketIOClient client, String body) {
        int id = JsonParser.parseString(body).getAsJsonObject().get("messageId").getAsInt();
        List<JsonObject> waiting = pending.get(email(client));
        if (waiting != null) {
            waiting.removeIf(m -> m.get("messageId").getAsInt() == id);
        }
    }

    /** Whether the cloud takes the token as the user's (its user_download answers Result 1). */
    private boolean tokenCounts(String email, String token) {
        if (email == null || token == null) {
            return false;
        }
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(cloudHost + "/api5/user_download.htm").openConnection();
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(("Un=" + URLEncoder.encode(email, "UTF-8") + "&VerifyToken=" + URLEncoder.encode(token, "UTF-8"))
                        .getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = http.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    reply.write(buf, 0, n);
                }
            }
            return JsonParser.parseString(reply.toString("UTF-8")).getAsJsonObject().get("Result").getAsInt() == 1;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** The monitor's call /pushto/phone/uniqueID/email/token: deviceConnect to that phone. */
    private class PushToPhone extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            if (!(msg instanceof FullHttpRequest)
                    || !new QueryStringDecoder(((FullHttpRequest) msg).uri()).path().startsWith("/pushto/phone/")) {
                ctx.fireChannelRead(msg);
                return;
            }
            String[] part = new QueryStringDecoder(((FullHttpRequest) msg).uri()).path().substring(14).split("/");
            ReferenceCountUtil.release(msg);
            int told = 0;
            if (part.length == 3 && tokenCounts(part[1], part[2])) {
                for (SocketIOClient client : server.getAllClients()) {
                    if (email(client).equals(part[1].toLowerCase())
                            && part[0].equals(client.getHandshakeData().getSingleUrlParam("uniqueID"))) {
                        client.sendEvent("deviceConnect", "{\"statuscode\":\"100\"}");
                        told++;
                    }
                }
            }
            FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                    told > 0 ? HttpResponseStatus.OK : HttpResponseStatus.NOT_FOUND, Unpooled.EMPTY_BUFFER);
            response.headers().set(HttpHeaderNames.CONTENT_LENGTH, 0);
            ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
        }
    }
}
