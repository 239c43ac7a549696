/*
 * Stand-in for the app's cloud: its vendor's server, which commands the home's hubs and so is not
 * rebuilt here. One plain server on 127.0.0.1 that answers the HTTP API ServerClient calls (each a
 * POST with one form field "json", replies {"errCode":1,"result":...}), keeps its state in memory
 * and answers from what it was sent. Each area's endpoints are in its own *Routes class.
 * The address comes from the system property ehome.http_url (the pom points it at 127.0.0.1).
 */
package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class CloudServer {

    /** One endpoint: the request's parameters in, the whole JSON reply out. */
    public interface Route {
        Object handle(JSONObject params, HttpExchange exchange) throws Exception;
    }

    private static CloudServer instance;

    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    public final URI address;

    private CloudServer(URI address) throws IOException {
        this.address = address;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", address.getPort()), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-http");
            t.setDaemon(true);
            return t;
        }));
        AccountRoutes.register(this);
        MainRoutes.register(this);
        DeviceRoutes.register(this);
        IrRoutes.register(this);
        ModeRoutes.register(this);
        AlarmRoutes.register(this);
        EnvRoutes.register(this);
        RingRoutes.register(this);
        UserRoutes.register(this);
        http.start();
    }

    /** Starts the server once per class loader; a second start returns the running one. */
    public static synchronized CloudServer start() {
        if (instance == null) {
            try {
                instance = new CloudServer(URI.create(System.getProperty("ehome.http_url", "http://127.0.0.1:18018")));
            } catch (IOException e) {
                throw new IllegalStateException("云端替身无法启动", e);
            }
        }
        return instance;
    }

    public static CloudServer get() {
        return start();
    }

    /** Sets the endpoint at path; returns the one it replaces. */
    public Route route(String path, Route route) {
        return routes.put(path, route);
    }

    public static JSONObject ok(Object result) {
        try {
            return new JSONObject().put("errCode", 1).put("result", result == null ? JSONObject.NULL : result);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static JSONObject fail(int code, String message) {
        try {
            return new JSONObject().put("errCode", code).put("errMsg", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Route route = routes.get(exchange.getRequestURI().getPath());
            if (route == null) {
                reply(exchange, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object result = route.handle(params(exchange), exchange);
            if (result instanceof byte[]) {
                reply(exchange, 200, "application/octet-stream", (byte[]) result);
            } else if (result != null) {
                String type = result instanceof JSONObject || result instanceof JSONArray
                        ? "application/json; charset=utf-8" : "text/plain; charset=utf-8";
                reply(exchange, 200, type, result.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The form field "json" (or the query) of a request; a multipart body is left to its route. */
    private static JSONObject params(HttpExchange exchange) throws IOException, JSONException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            form.putAll(decodeForm(query));
        }
        if (type == null || !type.startsWith("multipart/")) {
            form.putAll(decodeForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        }
        JSONObject params = form.containsKey("json") ? new JSONObject(form.remove("json")) : new JSONObject();
        for (Map.Entry<String, String> e : form.entrySet()) {
            params.put(e.getKey(), e.getValue());
        }
        return params;
    }

    static Map<String, String> decodeForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
