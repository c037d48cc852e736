/*
 * Stand-in for the servers that SpeedTestActivity measures against, for the tests and the start
 * (not part of the app). It listens on this machine's ports 80 (HTTP) and 443 (HTTPS) and serves
 * as a 100 Mbit/s link would: HEAD and GET get as many bytes as the last path segment names ("30MB",
 * "50MB.zip"; none otherwise), and an upload is read to its end before the answer. The JVM's hosts
 * file (hosts) points the app's host names here; certificate.sh makes its certificate.
 */
package speedtest;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class SpeedTestServer implements Closeable {
    private static final long BYTES_PER_SECOND = 100_000_000 / 8;
    private static final Pattern SIZE = Pattern.compile("(\\d+)(KB|MB)[^/]*$");

    private final List<ServerSocket> sockets = new ArrayList<>();
    private final ExecutorService threads = Executors.newCachedThreadPool();

    public static SpeedTestServer start() throws Exception {
        SpeedTestServer server = new SpeedTestServer();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server.listen(new ServerSocket(80, 50, loopback));

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/speedtest/server.p12")) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server.listen(tls.getServerSocketFactory().createServerSocket(443, 50, loopback));
        return server;
    }

    private void listen(ServerSocket socket) {
        sockets.add(socket);
        threads.execute(() -> {
            while (true) {
                try {
                    Socket client = socket.accept();
                    threads.execute(() -> answer(client));
                } catch (IOException closed) {
                    return;
                }
            }
        });
    }

    /** The number of bytes that a download path asks for. */
    static long sizeOf(String path) {
        Matcher size = SIZE.matcher(path);
        return size.find() ? Long.parseLong(size.group(1)) * (size.group(2).equals("KB") ? 1024 : 1024 * 1024) : 0;
    }

    private static void answer(Socket client) {
        byte[] buffer = new byte[64 * 1024];
        long started = System.nanoTime();
        try (Socket socket = client) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String[] request = readLine(in).split(" ");
            long uploaded = 0;
            for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
                if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                    uploaded = Long.parseLong(header.substring(15).trim());
                }
            }
            for (long left = uploaded; left > 0; ) {
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (read < 0) break;
                left -= read;
                pace(started, uploaded - left);
            }

            long size = request[0].equals("GET") || request[0].equals("HEAD") ? sizeOf(request[1]) : 0;
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + size
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            started = System.nanoTime();
            for (long sent = 0; request[0].equals("GET") && sent < size; ) {
                int chunk = (int) Math.min(buffer.length, size - sent);
                out.write(buffer, 0, chunk);
                sent += chunk;
                pace(started, sent);
            }
            out.flush();
        } catch (IOException | RuntimeException gone) {
            // The client closed the connection or sent no request.
        }
    }

    /** Waits until the bytes moved since started fit the link's rate. */
    private static void pace(long started, long bytes) {
        long due = started + bytes * 1_000_000_000L / BYTES_PER_SECOND;
        long wait = due - System.nanoTime();
        if (wait > 0) {
            try {
                Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) throw new IOException("connection closed");
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }

    @Override
    public void close() throws IOException {
        for (ServerSocket socket : sockets) socket.close();
        threads.shutdownNow();
    }
}
