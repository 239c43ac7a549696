/*
 * Part of the cloud stand-in (see CloudServer): the live link's events. Each area registers what
 * it does with an event the app sends ("pubState", "pubIrdCmd", ...); publish() sends an event
 * ("pubStateChange", ...) to every connection of a user, as the cloud relays a hub's answer.
 * The socket.io transport itself (MainRoutes) hands connections and incoming events to this class.
 */
package cloud;

import org.json.JSONArray;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SocketHub {

    /** What the cloud does with an event a user's app sent. */
    public interface Listener {
        void onEvent(int uid, JSONArray args) throws Exception;
    }

    /** One live connection: sends an event to the app. */
    public interface Connection {
        void emit(String event, JSONArray args);
    }

    private static final Map<String, Listener> listeners = new ConcurrentHashMap<>();
    private static final Map<Integer, List<Connection>> connections = new ConcurrentHashMap<>();

    public static void on(String event, Listener listener) {
        listeners.put(event, listener);
    }

    public static void publish(int uid, String event, Object... args) {
        JSONArray array = new JSONArray();
        for (Object arg : args) {
            array.put(arg);
        }
        for (Connection connection : connections.getOrDefault(uid, new CopyOnWriteArrayList<>())) {
            connection.emit(event, array);
        }
    }

    static void connected(int uid, Connection connection) {
        connections.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>()).add(connection);
    }

    static void disconnected(int uid, Connection connection) {
        List<Connection> list = connections.get(uid);
        if (list != null) {
            list.remove(connection);
        }
    }

    static void received(int uid, String event, JSONArray args) throws Exception {
        Listener listener = listeners.get(event);
        if (listener != null) {
            listener.onEvent(uid, args);
        }
    }
}
