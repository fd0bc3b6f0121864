package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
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
 * station on the loopback is refused before anything is asked of it. A boombox plays such a station aloud.
 */
class RadioStationTest {

    /** An IPv4 address of this machine that RadioUrls lets through, or null. */
    private static InetAddress outward() throws Exception {
        // Takes the first matching address, in whatever order the system lists interfaces and
        // addresses.
        for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(face.getInetAddresses())) {
                // Loopback, site-local (10/8, 172.16/12, 192.168/16), link-local (169.254/16) and
                // wildcard addresses are skipped. A machine with only these makes the tests skip.
                if (address instanceof Inet4Address && !address.isLoopbackAddress() && !address.isSiteLocalAddress()
                        && !address.isLinkLocalAddress() && !address.isAnyLocalAddress()) return address;
            }
        }
        // Null makes each test skip through its assumption instead of failing.
        return null;
    }

    /** Silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz, stereo): the header, then zeros. */
    private static byte[] silence(int frames) {
        // One frame is 144 × 128000 / 44100 = 417 bytes with the padding bit clear, so frame i
        // starts at 417 × i. For example, 40 frames take 16680 bytes.
        byte[] mp3 = new byte[417 * frames];
        for (int i = 0; i < frames; i++) {
            // Only the three header bytes of each frame are set; the rest of the frame stays zero.
            mp3[417 * i] = (byte) 0xFF;
            mp3[417 * i + 1] = (byte) 0xFB;
            mp3[417 * i + 2] = (byte) 0x90;
        }
        return mp3;
    }

    /** A station on every address (so a loopback station would be answered too if the mod asked it): /wave.mp3, counted. */
    private static HttpServer serve(byte[] mp3, AtomicInteger asked) throws IOException {
        HttpServer station = HttpServer.create(new InetSocketAddress(0), 0);
        station.createContext("/wave.mp3", exchange -> {
            // The count goes up before the answer, so every request that reaches the handler is
            // counted even if writing the body fails.
            asked.incrementAndGet();
            exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
            // A known length makes the body end after the last frame instead of being sent in
            // chunks.
            exchange.sendResponseHeaders(200, mp3.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(mp3);
            }
        });
        station.start();
        return station;
    }

    /** Runs the lines with these stations in the server's config/galaxy-mod-radio.json (put back afterwards). */
    private static String withStations(String stations, String... lines) throws IOException {
        Path file = Path.of("config", "galaxy-mod-radio.json");
        // Any earlier file is kept byte for byte so later tests find it unchanged. Null marks that
        // there was none.
        byte[] before = Files.exists(file) ? Files.readAllBytes(file) : null;
        try {
            Files.createDirectories(file.getParent());
            // The server reads this file on "/galaxy radio reload", which each test sends before
            // choosing a station.
            Files.writeString(file, "{\"stations\": " + stations + "}");
            return ClientSession.run(lines);
        } finally {
            // Deleting the file, rather than writing an empty one, leaves the directory as the run
            // found it.
            if (before == null) Files.deleteIfExists(file);
            else Files.write(file, before);
        }
    }

    @Test
    void stationOnThisMachinePlaysAndLoopbackIsRefused() throws Exception {
        InetAddress host = outward();
        Assumptions.assumeTrue(host != null, "no address of this machine outside the loopback and private networks");
        AtomicInteger asked = new AtomicInteger();
        HttpServer station = serve(silence(40), asked);
        int port = station.getAddress().getPort();
        try {
            // Slot 37 picks up the headphones and slot 46 puts them into the equipment slot after
            // the table's 46. "tick 20" gives the stream time to be read and decoded before the
            // frame.
            String out = withStations("""
                    [{"name": "Test Wave", "genre": "mix", "url": "http://%s:%d/wave.mp3"},
                     {"name": "Home Wave", "genre": "mix", "url": "http://127.0.0.1:%d/wave.mp3"}]
                    """.formatted(host.getHostAddress(), port, port), "click Welcome skip", "server /give Alice galaxy-mod:headphones",
                    "server op: /galaxy radio reload", "server op: /galaxy unions", "server op: /tp Alice 24 64 20", "use 24 64 18",
                    "slot 37", "slot 46", "press ESCAPE", "/radio", "click Test Wave", "tick 20", "screen",
                    "click Home Wave", "tick 2", "click Radio stop");
            assertTrue(out.contains("[op] Radio reloaded: 2"), out);
            // This line shows the frames were actually decoded, not just that the station was
            // selected.
            assertTrue(out.contains("[sound] playing: PCM_SIGNED 44100.0 Hz, 16 bit, stereo"), out);
            assertTrue(out.contains("Radio now: Test Wave"), out);
            // the loopback station: refused by the mod, never asked
            assertFalse(out.contains("Radio now: Home Wave"), out);
            // Exactly one request, Test Wave's. A request for Home Wave would make it 2, because
            // the server also answers on the loopback.
            assertEquals(1, asked.get());
        } finally {
            // stop(0) closes the station at once, also after a failed assertion.
            station.stop(0);
        }
    }

    /**
     * The loud radio (LoudRadio, each 10 client ticks over the chunks the client holds): a boombox tuned on its screen is
     * heard aloud (the stream mixed down to mono) only once powered and while Alice is within its 20 blocks.
     */
    @Test
    void poweredBoomboxIsHeardNearIt() throws Exception {
        InetAddress host = outward();
        Assumptions.assumeTrue(host != null, "no address of this machine outside the loopback and private networks");
        HttpServer station = serve(silence(40), new AtomicInteger());
        try {
            // The boombox is tuned while unpowered, then powered while Alice stands 44 blocks off
            // in x (-1340 against -1296). Only the last teleport brings her back to 4 blocks in x
            // and 3 in z.
            String out = withStations("[{\"name\": \"Deep Blue\", \"genre\": \"mix\", \"url\": \"http://%s:%d/wave.mp3\"}]"
                    .formatted(host.getHostAddress(), station.getAddress().getPort()), "click Welcome skip",
                    "server op: /galaxy radio reload", "server op: /tp Alice -1300 64 2600", "server op: /setblock -1296 64 2603 galaxy-mod:boombox", "tick 3",
                    "use -1296 64 2603", "click Deep Blue", "tick 20", "server op: /tp Alice -1340 64 2600",
                    "server op: /setblock -1296 63 2603 minecraft:redstone_block", "tick 20", "server op: /tp Alice -1300 64 2600", "tick 20");
            assertTrue(out.contains("[Alice] Boombox unpowered: Deep Blue"), out);
            // not heard unpowered, nor 44 blocks off: only after the last teleport
            assertTrue(out.indexOf("[sound] playing: PCM_SIGNED 44100.0 Hz, 16 bit, mono") > out.lastIndexOf("commands.teleport"), out);
        } finally {
            station.stop(0);
        }
    }

    /** Headphones swapped for a speaker (slot 38) while a station plays in them: the headphone stream stops, told once. */
    @Test
    void headphonesSwappedForSpeakerStopOnce() throws Exception {
        InetAddress host = outward();
        Assumptions.assumeTrue(host != null, "no address of this machine outside the loopback and private networks");
        // 400 frames of 1152 samples last about 10.4 s at 44.1 kHz, against about 1 s for 40. This
        // keeps the stream playing when the headphones are swapped.
        HttpServer station = serve(silence(400), new AtomicInteger());
        try {
            // Slot 38 picks up the speaker, slot 46 swaps it for the headphones, and the second
            // slot 38 puts the headphones down.
            String out = withStations("[{\"name\": \"Test Wave\", \"genre\": \"mix\", \"url\": \"http://%s:%d/wave.mp3\"}]"
                    .formatted(host.getHostAddress(), station.getAddress().getPort()), "click Welcome skip",
                    "server /give Alice galaxy-mod:headphones", "server /give Alice galaxy-mod:speaker", "server op: /galaxy radio reload",
                    "server op: /galaxy unions", "server op: /tp Alice 24 64 20", "use 24 64 18", "slot 37", "slot 46", "press ESCAPE",
                    "/radio", "click Test Wave", "tick 20", "press ESCAPE", "use 24 64 18", "slot 38", "slot 46", "slot 38", "press ESCAPE", "tick 10");
            // split with -1 keeps trailing empty pieces, so n messages give n + 1 pieces; 2 means
            // exactly one.
            assertTrue(out.contains("[sound] playing: PCM_SIGNED 44100.0 Hz, 16 bit, stereo"), out);
            // once, not again each tick while the headphone station stays chosen
            assertEquals(2, out.split("\\(action bar\\) Radio taken off", -1).length, out);
        } finally {
            station.stop(0);
        }
    }
}
