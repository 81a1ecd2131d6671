/*
 * Stand-in for the tracking server, which can't be reached from here: a real HTTP server on a
 * loopback port that takes a POST on any path, keeps each event (path, query, form-encoded body)
 * for its caller, answers 200 and prints one line for each event as it arrives.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Tracker {
    /** One POST as it arrived. */
    public static final class Event {
        public final String path;
        public final String query;
        public final String body;

        Event(String path, String query, String body) {
            this.path = path;
            this.query = query;
            this.body = body;
        }

        public Map<String, String> queryParams() {
            return decode(query);
        }

        public Map<String, String> bodyParams() {
            return decode(body);
        }

        private static Map<String, String> decode(String form) {
            Map<String, String> params = new LinkedHashMap<>();
            if (form == null) {
                return params;
            }
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
            return params;
        }
    }

    private final HttpServer server;
    private final List<Event> events = new CopyOnWriteArrayList<>();

    private Tracker(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on a free loopback port. */
    public static Tracker start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        Tracker tracker = new Tracker(server);
        server.createContext("/", exchange -> {
            try {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    exchange.sendResponseHeaders(405, -1);
                    return;
                }
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Event event = new Event(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(), body);
                tracker.events.add(event);
                System.out.println("tracker: POST " + event.path + (event.query == null ? "" : "?" + event.query) + " body: " + body);
                byte[] answer = "ok".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        return tracker;
    }

    /** Base URL of this server: scheme, host and port. */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** Removes and returns the first event kept for that path; null if none has come. */
    public Event take(String path) {
        for (Event event : events) {
            if (event.path.equals(path) && events.remove(event)) {
                return event;
            }
        }
        return null;
    }

    /** Forgets every event kept so far. */
    public void clear() {
        events.clear();
    }
}
