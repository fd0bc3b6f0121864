package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The radio in headphones: Alice puts headphones into the equipment slot that ExtraSlots hangs on a
 * vanilla screen (the crafting table of the unions quarter: slot 46, after the table's 46), and the
 * radio screen plays a station served from this machine, on an address outside the loopback and the
 * private networks (a few silent MP3 frames over HTTP), which RadioStream reads and decodes. A
 * station on the loopback is refused before anything is asked of it.
 */
class RadioStationTest {

    /** An IPv4 address of this machine that RadioUrls lets through, or null. */
    private static InetAddress outward() throws Exception {
        for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(face.getInetAddresses())) {
                if (address instanceof Inet4Address && !address.isLoopbackAddress() && !address.isSiteLocalAddress()
                        && !address.isLinkLocalAddress() && !address.isAnyLocalAddress()) return address;
            }
        }
        return null;
    }

    /** Silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz, stereo): the header, then zeros. */
    private static byte[] silence(int frames) {
        byte[] mp3 = new byte[417 * frames];
        for (int i = 0; i < frames; i++) {
            mp3[417 * i] = (byte) 0xFF;
            mp3[417 * i + 1] = (byte) 0xFB;
            mp3[417 * i + 2] = (byte) 0x90;
        }
        return mp3;
    }

    @Test
    void stationOnThisMachinePlaysAndLoopbackIsRefused() throws Exception {
        InetAddress host = outward();
        Assumptions.assumeTrue(host != null, "no address of this machine outside the loopback and private networks");
        byte[] mp3 = silence(40);
        AtomicInteger asked = new AtomicInteger();
        // on every address, so the loopback station would be answered too if the mod asked it
        HttpServer station = HttpServer.create(new InetSocketAddress(0), 0);
        station.createContext("/wave.mp3", exchange -> {
            asked.incrementAndGet();
            exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
            exchange.sendResponseHeaders(200, mp3.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(mp3);
            }
        });
        station.start();
        int port = station.getAddress().getPort();
        Path file = Path.of("config", "galaxy-mod-radio.json");
        byte[] before = Files.exists(file) ? Files.readAllBytes(file) : null;
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, """
                    {"stations": [{"name": "Test Wave", "genre": "mix", "url": "http://%s:%d/wave.mp3"},
                                  {"name": "Home Wave", "genre": "mix", "url": "http://127.0.0.1:%d/wave.mp3"}]}
                    """.formatted(host.getHostAddress(), port, port));
            String out = ClientSession.run("click Welcome skip", "server /give Alice galaxy-mod:headphones",
                    "server op: /galaxy radio reload", "server op: /galaxy unions", "use 24 64 18",
                    "slot 37", "slot 46", "press ESCAPE", "/radio", "click Test Wave", "tick 20", "screen",
                    "click Home Wave", "tick 2", "click Radio stop");
            assertTrue(out.contains("[op] Radio reloaded: 2"), out);
            assertTrue(out.contains("[sound] playing: PCM_SIGNED 44100.0 Hz, 16 bit, stereo"), out);
            assertTrue(out.contains("Radio now: Test Wave"), out);
            // the loopback station: refused by the mod, never asked
            assertFalse(out.contains("Radio now: Home Wave"), out);
            assertEquals(1, asked.get());
        } finally {
            station.stop(0);
            if (before == null) Files.deleteIfExists(file);
            else Files.write(file, before);
        }
    }
}
