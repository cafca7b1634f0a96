/*
 * Stand-in for the app's remote servers (API, user, push, ad and media hosts), which can't be had here.
 * The JVM's proxy settings (http.proxyHost / http.proxyPort) send every plain-HTTP request of the app
 * to this one server, so the request line holds the full URL and requests are dispatched on host and path.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public class StubServer {

    private HttpServer mServer;

    /** Starts on the given port (0: any free port) of the loopback address and returns the port. */
    public int start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    dispatch(exchange);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain", String.valueOf(e));
                }
            }
        });
        mServer.start();
        return mServer.getAddress().getPort();
    }

    /** Starts the server and points this JVM's plain-HTTP traffic at it. */
    public int startAsProxy() throws IOException {
        int port = start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
        return port;
    }

    public void stop() {
        if (mServer != null) {
            mServer.stop(0);
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        send(exchange, 404, "text/plain", "no handler for " + host + uri.getPath());
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        new StubServer().start(port);
        System.out.println("stub server on 127.0.0.1:" + port + " (use it as the HTTP proxy)");
    }
}
