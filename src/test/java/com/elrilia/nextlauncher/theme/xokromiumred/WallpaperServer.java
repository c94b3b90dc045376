/*
 * A local HTTP server for the tests, mapping each request path onto the stubs/wallpapers folder.
 * It answers with the file's bytes, typed as JSON or PNG, or with 404. Static, synchronized start
 * and stop share one server, so several test classes can call start and only the first one binds
 * the port. awaitManifest runs the main looper until WallpaperCache has been filled.
 */
package com.elrilia.nextlauncher.theme.xokromiumred;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elrilia.nextlauncher.theme.xokromiumred.core.wallpaper.WallpaperCache;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Serves stubs/wallpapers at the port that config_wallpaper_manifest_url_xxhdpi names, as
 * `python3 -m http.server 8089 --directory stubs/wallpapers` does outside the tests.
 */
public final class WallpaperServer {

    /**
     * This fixed port must match the port in the manifest URL the app requests.
     */
    static final int PORT = 8089;
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        // Returning early means a second start() never tries to bind the port again.
        if (server != null) {
            return;
        }
        // A backlog of 0 lets HttpServer use the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/", exchange -> {
            // The request path is resolved against stubs/wallpapers relative to the JVM's working
            // directory.
            File file = new File("stubs/wallpapers", exchange.getRequestURI().getPath());
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                // Names ending in .json are served as application/json, and every other file as
                // image/png.
                exchange.getResponseHeaders().add("Content-Type", file.getName().endsWith(".json") ? "application/json" : "image/png");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                // A length of -1 sends no body, and close() ends the exchange.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            // stop(0) does not wait for open exchanges. Clearing the field lets a later start()
            // create a new server.
            server.stop(0);
            server = null;
        }
    }

    /** Runs the main looper until the manifest that ThemeApp requested has reached WallpaperCache. */
    public static boolean awaitManifest() throws InterruptedException {
        // Each round idles and then sleeps 25 ms, for at most 200 rounds. A timeout returns false
        // instead of throwing.
        for (int i = 0; i < 200 && WallpaperCache.wallpapers == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return WallpaperCache.wallpapers != null;
    }
}
