/*
 * Stand-in for the billboard and telemetry server behind FABRIK_APP_BASE_URL (not available here).
 * It listens on loopback and serves, for GET /billboards/{deviceId}, the JSON that its data file
 * holds under that device id (an empty list for a device it does not know), and keeps and prints
 * every telemetry post (POST /telemetry).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class BillboardServer {

    private final HttpServer httpServer;
    private final JsonObject billboardsByDevice;
    private final List<String> telemetry = new ArrayList<>();

    private BillboardServer(JsonObject billboardsByDevice) throws IOException {
        this.billboardsByDevice = billboardsByDevice;
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        httpServer.createContext("/billboards/", this::serveBillboards);
        httpServer.createContext("/telemetry", this::takeTelemetry);
        httpServer.start();
    }

    /**
     * Starts a server on a free loopback port with the billboards of the given data file, a JSON
     * object of device id to list of billboards.
     */
    public static BillboardServer start(Path dataFile) throws IOException {
        String data = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        return new BillboardServer(JsonParser.parseString(data).getAsJsonObject());
    }

    /**
     * The address the app's FABRIK_APP_BASE_URL setting takes.
     */
    public String getBaseUrl() {
        return "http://localhost:" + httpServer.getAddress().getPort() + "/";
    }

    /**
     * The body of every telemetry post so far, in order.
     */
    public synchronized List<String> getTelemetry() {
        return new ArrayList<>(telemetry);
    }

    public void stop() {
        httpServer.stop(0);
    }

    private void serveBillboards(HttpExchange exchange) throws IOException {
        String deviceId = exchange.getRequestURI().getPath().substring("/billboards/".length());
        JsonElement billboards = billboardsByDevice.get(deviceId);
        reply(exchange, billboards == null ? "[]" : billboards.toString());
    }

    private void takeTelemetry(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (this) {
            telemetry.add(body);
        }
        System.out.println("[server] telemetry " + body);
        reply(exchange, "{}");
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(bytes);
        }
    }
}
