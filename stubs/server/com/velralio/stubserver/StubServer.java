/*
 * Stub server: the working replacement of the customer-service backend, run in-process by the start
 * and by tests. A JDK HttpServer on 127.0.0.1 that takes every POST, routes it by the LAST path
 * segment (the API name) to a registered Handler, and answers JSON carrying "IsError" (and, on
 * error, "ErrorMessage"/"ErrorCode"); a request whose "sessionToken" header is not a live session
 * gets error "session_1001". GET /files/<name> serves stored pictures back. The state lives
 * in the store classes (Users, Orders, Complaints, Chats, Files), fresh for every started server.
 */
package com.velralio.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    /** The folder of the data files; the working directory is the project root when tests run. */
    public static File dataDir() {
        return new File(System.getProperty("stubserver.data", "stubs/server/data"));
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final List<String> calls = new ArrayList<>();
    private final Map<String, Request> lastRequests = new HashMap<>();
    private final boolean verbose = Boolean.getBoolean("stubserver.verbose");

    private final Users users;
    private final Orders orders;
    private final Complaints complaints;
    private final Chats chats;
    private final Files files;

    /** Starts a server on a free port. */
    public static StubServer start() {
        return start(0);
    }

    /** Starts a server on the given port (0 = a free one). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start: " + e, e);
        }
    }

    private StubServer(int port) throws IOException {
        users = new Users(new File(dataDir(), "users.json"));
        orders = new Orders(new File(dataDir(), "orders.json"));
        complaints = new Complaints();
        chats = new Chats();
        files = new Files();
        registerApis();

        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
    }

    /** Every area registers its API names here. */
    private void registerApis() {
        HomeApi.register(this);
        PhoneApi.register(this);
        ComplaintApi.register(this);
        ChatApi.register(this);
    }

    /** "http://127.0.0.1:PORT/", the value for CustomerConstants.SERVER_URL / AppConstants.SERVER_URL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The URL under which a stored file is served back. */
    public String fileUrl(String name) {
        return baseUrl() + "files/" + name;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Binds an API name (the last path segment) to a handler; a later call for the same name replaces it. */
    public synchronized void register(String apiName, Handler handler) {
        handlers.put(apiName, handler);
    }

    public Users users() {
        return users;
    }

    public Orders orders() {
        return orders;
    }

    public Complaints complaints() {
        return complaints;
    }

    public Chats chats() {
        return chats;
    }

    public Files files() {
        return files;
    }

    /** The API names received so far, in arrival order (for tests). */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    /** The last request received for an API name, or null (for tests). */
    public synchronized Request lastRequest(String apiName) {
        return lastRequests.get(apiName);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            byte[] body = readAll(exchange.getRequestBody());
            if ("GET".equals(method) && path.startsWith("/files/")) {
                serveFile(exchange, URLDecoder.decode(path.substring("/files/".length()), "UTF-8"));
            } else if ("POST".equals(method)) {
                Request request = new Request(apiName(path), path, exchange.getRequestHeaders(), body);
                sendJson(exchange, 200, dispatch(request));
            } else {
                sendJson(exchange, 405, Reply.error("bad_method", method + " " + path + " is not served"));
            }
        } catch (RuntimeException e) {
            sendJson(exchange, 500, Reply.error("server_error", String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private JSONObject dispatch(Request request) {
        Handler handler;
        synchronized (this) {
            calls.add(request.apiName());
            lastRequests.put(request.apiName(), request);
            handler = handlers.get(request.apiName());
        }
        JSONObject reply;
        String token = request.header("sessionToken");
        if (token != null && !token.isEmpty() && users.bySession(token) == null) {
            reply = Reply.error("session_1001", "登陆已经过期，请您重新登陆!");
        } else if (handler == null) {
            reply = Reply.error("unknown_api", "unknown API: " + request.apiName());
        } else {
            try {
                reply = handler.handle(request);
                if (reply == null) {
                    reply = Reply.ok();
                } else if (!reply.containsKey("IsError")) {
                    reply.put("IsError", false);
                }
            } catch (ApiException e) {
                reply = Reply.error(e.code(), e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                reply = Reply.error("server_error", request.apiName() + " failed: " + e);
            }
        }
        if (verbose) {
            System.err.println("[stub-server] " + request.path() + " " + request.text() + " -> " + toJson(reply));
        }
        return reply;
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        Files.Stored stored = files.get(name);
        if (stored == null) {
            sendJson(exchange, 404, Reply.error("not_found", "no file " + name));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", stored.contentType);
        exchange.sendResponseHeaders(200, stored.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(stored.bytes);
        }
    }

    /** The last non-empty path segment: ".../mtools/appChat/getRecentChat" -> "getRecentChat". */
    static String apiName(String path) {
        String p = path;
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.substring(p.lastIndexOf('/') + 1);
    }

    static String toJson(Object value) {
        return JSON.toJSONString(value, SerializerFeature.DisableCircularReferenceDetect);
    }

    private static void sendJson(HttpExchange exchange, int status, JSONObject reply) throws IOException {
        byte[] bytes = toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            return input.readAllBytes();
        }
    }
}
