/*
 * Exercises HttpUtil against a local HttpServer that is started on a free port before each test
 * and stopped after it. Its contexts echo what the client sent (query string, Cookie header), set
 * cookies, or stream a file. This lets the tests check encoding, cookie keeping across calls, and
 * download completion and failure through the listener.
 */
package com.normenix.comm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpUtilTest {

    private HttpServer server;
    private String base;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Echoes the raw, still-encoded query, so the test sees exactly how HttpUtil encoded the
        // parameters.
        server.createContext("/query", exchange -> answer(exchange, exchange.getRequestURI().getRawQuery()));
        server.createContext("/login", exchange -> {
            exchange.getResponseHeaders().add("Set-Cookie", "session=s1");
            answer(exchange, "");
        });
        server.createContext("/theme", exchange -> {
            exchange.getResponseHeaders().add("Set-Cookie", "theme=dark");
            answer(exchange, "");
        });
        // Echoes the Cookie header HttpUtil sent. When none was sent, getFirst gives null and
        // answer writes "null".
        server.createContext("/cookies", exchange -> answer(exchange, exchange.getRequestHeaders().getFirst("Cookie")));
        server.createContext("/file.txt", exchange -> {
            // sent in chunks, so without a length header
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("hello".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, String body) throws java.io.IOException {
        // String.valueOf turns a null body into the text "null" instead of throwing.
        byte[] bytes = String.valueOf(body).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Test
    public void queryValuesAreSentWhole() throws Exception {
        // Example: a&b=c d#e must come back as q=a%26b%3Dc+d%23e. The &, = and # are
        // percent-encoded so they cannot split the value, and the space becomes +.
        assertEquals("q=a%26b%3Dc+d%23e", HttpUtil.doGet(base + "/query", Collections.singletonMap("q", "a&b=c d#e")));
    }

    @Test
    public void cookiesOfLaterRepliesJoinTheSessionCookie() throws Exception {
        HttpUtil.doGet(base + "/login", null);
        HttpUtil.doGet(base + "/theme", null);
        String sent = HttpUtil.doGet(base + "/cookies", null);
        assertTrue(sent, sent.contains("session=s1"));
        assertTrue(sent, sent.contains("theme=dark"));
    }

    @Test
    public void downloadReadsABodyWithoutLengthAndReportsAFileItCannotWrite() throws Exception {
        File dir = Files.createTempDirectory("download").toFile();
        // Waits at most 10 seconds for the listener. The saved file must hold the chunked body
        // "hello" even though no length was sent.
        assertEquals("hello", new String(Files.readAllBytes(download(dir, "file.txt").get(10, TimeUnit.SECONDS).toPath()), StandardCharsets.UTF_8));

        // a folder stands where the file is to be written
        assertTrue(new File(dir, "busy.txt").mkdir());
        // Every download fetches /file.txt; the name only chooses the local file, here one blocked
        // by a directory.
        CompletableFuture<File> failed = download(dir, "busy.txt");
        try {
            failed.get(10, TimeUnit.SECONDS);
        } catch (java.util.concurrent.ExecutionException e) {
            // The failure must reach onError with a message that names the file.
            assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("busy.txt"));
            return;
        }
        // Reached only when the future completed normally, that is, onComplete was called for a
        // file that could not be written.
        throw new AssertionError("a file that cannot be written was reported complete");
    }

    /**
     * Adapts the listener to a future: onComplete completes it with the file, onError fails it
     * with the message, and progress is ignored.
     */
    private CompletableFuture<File> download(File dir, String name) {
        CompletableFuture<File> done = new CompletableFuture<>();
        HttpUtil.download(base + "/file.txt", dir.getPath(), name, new HttpUtil.OnDownloadListener() {
            @Override
            public void onProgress(long current, long total) {
            }

            @Override
            public void onComplete(File file) {
                done.complete(file);
            }

            @Override
            public void onError(String message) {
                done.completeExceptionally(new Exception(message));
            }
        });
        return done;
    }
}
