/* Stand-in for the sticker store server (outside code). Each folder under its directory is a
 * pack. GET /packs.json answers {"packs":[{"name":"<pack>","stickers":["<file>", ...]}, ...]};
 * GET /<pack>/<file> answers the file.
 * Run: java -cp <classes> org.aurona.lib.store.StickerStoreServer stubs/store 8080 */
package org.aurona.lib.store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class StickerStoreServer {

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), Integer.parseInt(args[1]));
    }

    /** Serves the directory on 127.0.0.1 (port 0: a free one, see getAddress()). */
    public static HttpServer start(final File dir, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                File file = new File(dir, path);
                byte[] body = null;
                if (path.equals("/packs.json")) {
                    body = packList(dir).getBytes(StandardCharsets.UTF_8);
                } else if (!path.contains("..") && file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                }
                if (body == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.sendResponseHeaders(200, body.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static String packList(File dir) {
        StringBuilder json = new StringBuilder("{\"packs\":[");
        File[] packs = dir.listFiles(File::isDirectory);
        Arrays.sort(packs);
        for (int i = 0; i < packs.length; i++) {
            String[] files = packs[i].list();
            Arrays.sort(files);
            json.append(i > 0 ? "," : "").append("{\"name\":\"").append(packs[i].getName()).append("\",\"stickers\":[");
            for (int j = 0; j < files.length; j++) {
                json.append(j > 0 ? "," : "").append('"').append(files[j]).append('"');
            }
            json.append("]}");
        }
        return json.append("]}").toString();
    }
}
