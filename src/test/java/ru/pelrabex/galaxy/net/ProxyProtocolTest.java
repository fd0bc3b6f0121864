package ru.pelrabex.galaxy.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.Reader;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.HostSession;

/**
 * ProxyProtocolMixin on the start's TCP listener (-Dhost.port): from an address in proxyProtocolFrom the PROXY line
 * comes first, then the server list ping is answered; a connection from there without the line is closed; a login
 * is checked against bans by the line's address.
 */
class ProxyProtocolTest {

    @Test
    void trustedAddressSendsTheProxyLineFirst() throws Exception {
        // The port of a socket just opened and closed is free at that moment. It reaches the
        // server through host.port.
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Path world = Files.createTempDirectory("galaxy-world");
        SynchronousQueue<String> lines = new SynchronousQueue<>();
        // stdin hands the session one line at a time. A SynchronousQueue's offer returns only once
        // the session takes the line, so each offer waits for the steps before it.
        BufferedReader stdin = new BufferedReader(Reader.nullReader()) {
            @Override public String readLine() throws IOException {
                try {
                    return lines.take();
                } catch (InterruptedException e) {
                    throw new InterruptedIOException();
                }
            }
        };
        System.setProperty("host.port", String.valueOf(port));
        // The session runs on another thread, reading stdin until stop.
        CompletableFuture<String> session = CompletableFuture.supplyAsync(() -> HostSession.run(world, stdin));
        String status;
        int refused;
        String login;
        try {
            assertTrue(lines.offer("ada: hi", 60, TimeUnit.SECONDS));
            // taken once ada has joined, so the listener is bound and ada is in the status
            assertTrue(lines.offer("ping", 60, TimeUnit.SECONDS));
            // set once the server has started (its start loads the config)
            GalaxyConfig.get().proxyProtocolFrom = new ArrayList<>(List.of("127.0.0.1"));
            // The PROXY line, the handshake and the status request go in one write. The line must
            // be read off the front of the same buffer.
            try (Socket socket = new Socket("127.0.0.1", port)) {
                socket.setSoTimeout(10_000);
                ByteArrayOutputStream sent = new ByteArrayOutputStream();
                // PROXY v1: protocol, source, destination, source port, destination port, then
                // CRLF.
                sent.writeBytes(("PROXY TCP4 1.2.3.4 127.0.0.1 5555 " + port + "\r\n").getBytes(StandardCharsets.US_ASCII));
                sent.writeBytes(handshake(port, 1));
                // A frame of length 1 holding id 0, the status request.
                sent.writeBytes(new byte[] {1, 0});
                socket.getOutputStream().write(sent.toByteArray());
                DataInputStream in = new DataInputStream(socket.getInputStream());
                status = readString(in);
                // the ping (id 1, a long) comes back as the pong
                socket.getOutputStream().write(new byte[] {9, 1, 0, 0, 0, 0, 0, 0, 0, 42});
                // Length 9: the id byte and the long 42 sent back.
                assertEquals(9, readVarInt(in));
                assertEquals(1, readVarInt(in));
                assertEquals(42L, in.readLong());
            }
            try (Socket socket = new Socket("127.0.0.1", port)) {
                socket.setSoTimeout(10_000);
                socket.getOutputStream().write(handshake(port, 1));
                try {
                    refused = socket.getInputStream().read();
                } catch (SocketException reset) {
                    refused = -1;
                }
            }
            // a login from 1.2.3.4 by the PROXY line, that address banned: the join check reads the header's address
            assertTrue(lines.offer("/banip 1.2.3.4 1d proxied", 60, TimeUnit.SECONDS));
            try (Socket socket = new Socket("127.0.0.1", port)) {
                socket.setSoTimeout(10_000);
                ByteArrayOutputStream sent = new ByteArrayOutputStream();
                sent.writeBytes(("PROXY TCP4 1.2.3.4 127.0.0.1 5555 " + port + "\r\n").getBytes(StandardCharsets.US_ASCII));
                sent.writeBytes(handshake(port, 2));
                // the hello: id 0, the name, the UUID's two longs
                sent.writeBytes(new byte[] {21, 0, 3, 'e', 'v', 'e', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
                // 21 bytes: id 1, name length 1, name 3, UUID 16.
                socket.getOutputStream().write(sent.toByteArray());
                DataInputStream in = new DataInputStream(socket.getInputStream());
                // the hello is checked on a server tick
                for (int i = 0; i < 200 && in.available() == 0; i++) assertTrue(lines.offer("tick 1", 60, TimeUnit.SECONDS));
                login = readString(in);
            }
            assertTrue(lines.offer("/unbanip 1.2.3.4", 60, TimeUnit.SECONDS));
        } finally {
            // stop is always offered so the session thread ends. The property and the address list
            // are reset for other tests.
            lines.offer("stop", 60, TimeUnit.SECONDS);
            System.clearProperty("host.port");
            GalaxyConfig.get().proxyProtocolFrom = new ArrayList<>();
        }
        // The session must end before the results are checked.
        session.get(60, TimeUnit.SECONDS);
        assertTrue(status.contains("\"name\":\"ada\""), status);
        // An open connection that sends nothing would time out after 10 s and throw, not return
        // -1.
        assertEquals(-1, refused, "no PROXY line from a trusted address: closed");
        assertTrue(login.contains("proxied"), login);
    }

    /** The handshake's frame: protocol 767, the address, the port, the intent (1 status, 2 login). */
    private static byte[] handshake(int port, int intent) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.writeBytes(new byte[] {0, (byte) 0xFF, 0x05, 9});
        body.writeBytes("127.0.0.1".getBytes(StandardCharsets.US_ASCII));
        // The port as a big-endian unsigned short, then the intent.
        body.writeBytes(new byte[] {(byte) (port >> 8), (byte) port, (byte) intent});
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        // A one-byte length holds only while the body is under 128 bytes. Here it is 4 + 9 + 3 =
        // 16.
        frame.write(body.size());
        frame.writeBytes(body.toByteArray());
        return frame.toByteArray();
    }

    /** A frame of id 0 holding a string (the status response's JSON, the login disconnect's text). */
    private static String readString(DataInputStream in) throws IOException {
        // The frame length is skipped.
        readVarInt(in);
        assertEquals(0, readVarInt(in));
        // The string's VarInt length prefix.
        byte[] json = new byte[readVarInt(in)];
        in.readFully(json);
        return new String(json, StandardCharsets.UTF_8);
    }

    private static int readVarInt(DataInputStream in) throws IOException {
        int value = 0;
        // VarInt: seven bits per byte, lowest first, while the top bit is set. No cap on the byte
        // count here.
        for (int shift = 0; ; shift += 7) {
            byte b = in.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }
}
