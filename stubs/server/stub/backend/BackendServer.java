/*
 * Stand-in for the app's backend (its real server can't be had here): a small in-memory HTTP
 * server on the JDK's com.sun.net.httpserver. It answers what ApiUrlBuilder builds:
 * API/bigpayapi.php?action=... (GET query, POST form or multipart), API/addValues.php and
 * API/bigpay_terms.html, and serves the images it stores. Every action answers
 * {return_status, return_message, data}, computed from BackendState.
 */
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class BackendServer {

    /** One backend action: reads the call, changes the state, answers the envelope. */
    interface Action {
        JSONObject run(Call call) throws Exception;
    }

    private final HttpServer server;
    private final BackendState state;
    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, Action> pages = new HashMap<>();
    /** Method and address of every request, as a web server's access log keeps them. */
    private final List<String> accessLog = new CopyOnWriteArrayList<>();

    public BackendServer(BackendState state, int port) throws IOException {
        this.state = state;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::handle);
        AccountActions.register(this);
        WalletActions.register(this);
        BankActions.register(this);
        TransferActions.register(this);
        HistoryActions.register(this);
        SettingActions.register(this);
    }

    /** Starts a server on a free port of 127.0.0.1 with the state of the data file. */
    public static BackendServer start() throws IOException {
        BackendServer backend = new BackendServer(BackendState.load(), 0);
        backend.server.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(BackendState.load(), Integer.parseInt(args[0]));
        backend.server.start();
        System.out.println("backend at " + backend.getHost());
    }

    /** The host the app is pointed at with the system property bigpay.host. */
    public String getHost() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public BackendState state() {
        return state;
    }

    public List<String> accessLog() {
        return accessLog;
    }

    public void stop() {
        server.stop(0);
    }

    void action(String name, Action action) {
        actions.put(name, action);
    }

    /** A path under API/ answered like an action, e.g. addValues.php. */
    void page(String path, Action action) {
        pages.put(path, action);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            accessLog.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                byte[] image = state.image(path.substring("/images/".length()));
                send(exchange, image == null ? 404 : 200, "image/jpeg", image == null ? new byte[0] : image);
                return;
            }
            if (path.equals("/API/bigpay_terms.html")) {
                send(exchange, 200, "text/html; charset=utf-8", state.termsPage().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call call = Call.read(exchange, state);
            Action action = path.equals("/API/bigpayapi.php")
                    ? actions.get(call.param("action")) : pages.get(path.substring(1));
            if (action == null) {
                send(exchange, 404, "text/plain", ("no such action " + call.param("action")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject answer;
            try {
                synchronized (state) {
                    answer = action.run(call);
                }
            } catch (Call.SessionExpired e) {
                answer = Call.reply(3, "session expired", new JSONObject());
            } catch (Call.WrongAccessPassword e) {
                answer = Call.reply(9, "wrong access password", new JSONObject());
            }
            send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A path answered by its own handler instead of the JSON envelope, e.g. an HTML page. */
    void context(String path, com.sun.net.httpserver.HttpHandler handler) {
        server.createContext(path, handler);
    }
}
