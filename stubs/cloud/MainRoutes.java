/*
 * Part of the cloud stand-in (see CloudServer): the main screen: the update file and the installer of
 * the latest release (release()), the home's security switch (pubSafe, state kept by EnvRoutes), the
 * refresh notice (pubUpdate), and the socket.io endpoint.
 * The live link is socket.io 0.9 as AndroidAsync's SocketIOClient speaks it, served by AndroidAsync's
 * AsyncHttpServer on 127.0.0.1 at the port of ehome.socket_url: the handshake (/socket.io/1/ answers
 * "sid:heartbeat:timeout:websocket"), then a websocket at /socket.io/1/websocket/<sid> carrying
 * "1::" connect (sent after the client's first "2::" heartbeat, when it listens), "5:::{name,args}" events
 * and "0::" disconnect. The user is the query's uid; connections and events go to SocketHub.
 */
package cloud;

import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.http.WebSocket;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.InetAddress;
import java.net.URI;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainRoutes {

    private static volatile int versionCode = 1;
    private static volatile String versionName = "1.0";
    private static volatile byte[] apk = new byte[0];

    /** Publishes a release: the update file names it, the installer is served. The build's own is 1 / 1.0. */
    public static void release(int code, String name, byte[] installer) {
        versionCode = code;
        versionName = name;
        apk = installer;
    }

    static void register(CloudServer server) {
        server.route("/app/android/version.xml", (p, ex) -> "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>"
                + "<versionCode>" + versionCode + "</versionCode><versionName>" + versionName + "</versionName>"
                + "<url>http://" + ex.getRequestHeaders().getFirst("Host") + "/app/android/ehome.apk</url></update>");
        server.route("/app/android/ehome.apk", (p, ex) -> apk);
        // The hub arms or disarms and answers; the state is the one /env/info reports.
        SocketHub.on("pubSafe", (uid, args) -> {
            int safe = args.getJSONObject(0).getInt("safe");
            EnvRoutes.setSafe(uid, safe);
            SocketHub.publish(uid, "pubSafeChange", new JSONObject().put("state", 1).put("safe", safe));
        });
        // The user's other screens and phones refresh.
        SocketHub.on("pubUpdate", (uid, args) -> SocketHub.publish(uid, "pubUpdateChange", args.get(0)));
        listenSocket();
    }

    private static void listenSocket() {
        AsyncHttpServer socket = new AsyncHttpServer();
        HttpServerRequestCallback handshake = (request, response) ->
                response.send("text/plain", UUID.randomUUID().toString().replace("-", "") + ":60:60:websocket");
        socket.get("/socket.io/1/", handshake);
        socket.post("/socket.io/1/", handshake);
        socket.websocket("/socket.io/1/websocket/.*", MainRoutes::connected);
        try {
            int port = URI.create(System.getProperty("ehome.socket_url", "http://127.0.0.1:18019")).getPort();
            AsyncServer.getDefault().listen(InetAddress.getByName("127.0.0.1"), port, socket.getListenCallback());
        } catch (Exception e) {
            throw new IllegalStateException("云端替身的socket无法启动", e);
        }
    }

    private static void connected(WebSocket webSocket, AsyncHttpServerRequest request) {
        int uid = parseUid(request.getQuery().getString("uid"));
        // AndroidAsync's sockets are written on the server's own thread, whoever publishes
        SocketHub.Connection connection = (event, args) -> AsyncServer.getDefault().post(() -> {
            try {
                webSocket.send("5:::" + new JSONObject().put("name", event).put("args", args));
            } catch (Exception e) {
                webSocket.close();
            }
        });
        AtomicBoolean acknowledged = new AtomicBoolean();
        webSocket.setStringCallback(frame -> {
            String[] parts = frame.split(":", 4);
            try {
                switch (parts[0]) {
                    case "0":
                        webSocket.close();
                        break;
                    case "2":
                        // The client sends its first heartbeat while it attaches its listener (on the
                        // thread of its request's looper), so "1::" follows a little later; it is sent
                        // again a few times, since a "1::" that comes before the listener is lost and a
                        // client that is connected already passes over it.
                        if (!acknowledged.getAndSet(true)) {
                            for (int delay : new int[]{200, 1000, 3000}) {
                                AsyncServer.getDefault().postDelayed(() -> {
                                    if (webSocket.isOpen()) {
                                        webSocket.send("1::");
                                        if (delay == 200) {
                                            SocketHub.connected(uid, connection);
                                        }
                                    }
                                }, delay);
                            }
                        }
                        break;
                    case "5":
                        JSONObject message = new JSONObject(parts[3]);
                        JSONArray args = message.optJSONArray("args");
                        SocketHub.received(uid, message.getString("name"), args == null ? new JSONArray() : args);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        webSocket.setClosedCallback(ex -> SocketHub.disconnected(uid, connection));
    }

    private static int parseUid(String uid) {
        try {
            return Integer.parseInt(uid);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
