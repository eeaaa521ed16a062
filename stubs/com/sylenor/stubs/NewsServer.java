/*
 * Stand-in for the news server (Services' http://news.example/), which can't be had here; not the real server.
 * It serves the files under stubs/ on 127.0.0.1, to any method: API/Settings.php (the settings JSON), feed.xml
 * (the RSS feed), images/ and Banner_Images/. In its text files "{server}" is filled in with its own address.
 * It keeps each request it was sent (method, path, Content-Type and body), as an access log.
 */
package com.sylenor.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NewsServer {

    public final String url;
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public NewsServer(File root) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + "\n" + body);
            File file = new File(root, exchange.getRequestURI().getPath());
            byte[] out = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            if (out != null && !file.getName().endsWith(".png"))
                out = new String(out, StandardCharsets.UTF_8).replace("{server}", url).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
            if (out != null)
                exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
