/*
 * Stand-in for the push host's phone channel (ws://push.tvapp.example/ottws/DEVICE, a WebSocket) and
 * the socket front of the stand-in server: the JDK HTTP server can't keep an upgraded connection, so
 * this listener on the proxy port answers WebSocket upgrades itself and passes every other
 * connection through to the HTTP server. A device's channel gets the phone's messages for that
 * device (or any) as text frames: {"type":"bind"} when the phone scanned the device's WeChat QR code
 * and, PLAY_AFTER later, {"type":"play","aid":..,"vid":..,"videoType":0} with the catalog's phone video.
 */
package stubserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import static stubserver.Shapes.m;

class Channel {

    static final long PLAY_AFTER = 3000;
    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final State mState;
    private final ServerSocket mSocket;
    private final int mBackend;
    private final ExecutorService mExecutor;
    private final List<Socket> mChannels = new ArrayList<>();

    Channel(State state, int port, int backend, ExecutorService executor) throws IOException {
        mState = state;
        mSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        mBackend = backend;
        mExecutor = executor;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        });
    }

    int port() {
        return mSocket.getLocalPort();
    }

    void close() {
        try {
            mSocket.close();
        } catch (IOException e) {
            // closing
        }
        synchronized (mChannels) {
            for (Socket s : mChannels) {
                quietClose(s);
            }
        }
    }

    /** The phone scanned the WeChat QR code of the device (its gid, or "" for any): a bind now, a play a little later. */
    static void scan(Catalog catalog, State state, String device) {
        Deque<State.Pending> q = State.queue(state.phone, device == null ? "" : device);
        q.add(new State.Pending("{\"type\":\"bind\"}", State.now()));
        q.add(new State.Pending(Shapes.GSON.toJson(m("type", "play", "aid", catalog.phone.album,
                "vid", catalog.phone.video, "videoType", 0)), State.now() + PLAY_AFTER));
        state.notifyAll();
    }

    private void accept() {
        while (!mSocket.isClosed()) {
            try {
                final Socket client = mSocket.accept();
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                });
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Socket client) {
        try {
            InputStream in = new BufferedInputStream(client.getInputStream());
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int tail = 0;
            int c;
            while (tail != 0x0D0A0D0A && (c = in.read()) >= 0) {
                head.write(c);
                tail = tail << 8 | c;
            }
            String text = head.toString("ISO-8859-1");
            String key = header(text, "Sec-WebSocket-Key");
            if (key != null && "websocket".equalsIgnoreCase(header(text, "Upgrade"))) {
                channel(client, in, text, key);
            } else {
                pass(client, in, head.toByteArray());
            }
        } catch (IOException e) {
            // the peer went away
        } finally {
            quietClose(client);
        }
    }

    private void pass(Socket client, final InputStream in, byte[] head) throws IOException {
        final Socket backend = new Socket("127.0.0.1", mBackend);
        try {
            final OutputStream out = backend.getOutputStream();
            out.write(head);
            out.flush();
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        copy(in, out);
                        backend.shutdownOutput();
                    } catch (IOException e) {
                        quietClose(backend);
                    }
                }
            });
            copy(backend.getInputStream(), client.getOutputStream());
        } finally {
            quietClose(backend);
        }
    }

    private void channel(final Socket client, InputStream in, String head, String key) throws IOException {
        String target = head.substring(head.indexOf(' ') + 1, head.indexOf(' ', head.indexOf(' ') + 1));
        String host = target.startsWith("http://") ? target.substring(7, target.indexOf('/', 7)) : header(head, "Host");
        String path = target.startsWith("http://") ? target.substring(target.indexOf('/', 7)) : target;
        host = host == null ? "" : host.replaceAll(":\\d+$", "");
        OutputStream out = client.getOutputStream();
        if (!host.endsWith("push.tvapp.example") || !path.startsWith("/ottws/")) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            return;
        }
        String device = path.substring("/ottws/".length());
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key.trim() + WS_GUID).getBytes(StandardCharsets.ISO_8859_1)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        synchronized (mChannels) {
            mChannels.add(client);
        }
        final DataInputStream frames = new DataInputStream(in);
        final OutputStream sink = out;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                read(client, frames, sink);
            }
        });
        try {
            while (!client.isClosed()) {
                String message = next(device, client);
                if (message != null) {
                    frame(out, 0x1, message.getBytes(StandardCharsets.UTF_8));
                }
            }
        } finally {
            synchronized (mChannels) {
                mChannels.remove(client);
            }
        }
    }

    /** The next phone message due for the device (or any), waiting at most a second; null if none is due. */
    private String next(String device, Socket client) {
        synchronized (mState) {
            String text = client.isClosed() ? null : mState.takeDue(mState.phone, device);
            if (text == null) {
                try {
                    mState.wait(mState.untilDue(mState.phone, device, 1000));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            return text;
        }
    }

    /** Reads the device's frames: answers a ping, and a close with a close. */
    private static void read(Socket client, DataInputStream in, OutputStream out) {
        try {
            while (true) {
                int b0 = in.readUnsignedByte();
                int b1 = in.readUnsignedByte();
                long length = b1 & 0x7F;
                if (length == 126) {
                    length = in.readUnsignedShort();
                } else if (length == 127) {
                    length = in.readLong();
                }
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) {
                    in.readFully(mask);
                }
                byte[] data = new byte[(int) length];
                in.readFully(data);
                for (int i = 0; i < data.length; i++) {
                    data[i] ^= mask[i % 4];
                }
                int opcode = b0 & 0x0F;
                if (opcode == 0x8) {
                    frame(out, 0x8, data);
                    break;
                } else if (opcode == 0x9) {
                    frame(out, 0xA, data);
                }
            }
        } catch (IOException e) {
            // the device went away
        }
        quietClose(client);
    }

    private static void frame(OutputStream out, int opcode, byte[] payload) throws IOException {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(0x80 | opcode);
        if (payload.length < 126) {
            f.write(payload.length);
        } else {
            f.write(126);
            f.write(payload.length >> 8);
            f.write(payload.length & 0xFF);
        }
        f.write(payload);
        synchronized (out) {
            out.write(f.toByteArray());
            out.flush();
        }
    }

    private static String header(String head, String name) {
        for (String line : head.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().toLowerCase(Locale.ROOT).equals(name.toLowerCase(Locale.ROOT))) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[16384];
        int n;
        while ((n = in.read(buf)) >= 0) {
            out.write(buf, 0, n);
            out.flush();
        }
    }

    private static void quietClose(Socket s) {
        try {
            s.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
