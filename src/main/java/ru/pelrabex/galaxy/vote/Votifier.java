/*
 * Runs a background TCP listener that accepts vote messages from listing sites and hands each vote
 * to VoteRewards on the server thread. register hooks start and stop into the server lifecycle.
 * start loads or creates the RSA key pair and the v2 token through keys, opens the port and starts
 * a daemon thread running listen. Each connection gets a greeting with a fresh challenge. handle
 * then tells a signed v2 JSON envelope from a 256-byte RSA v1 block, and both are turned into the
 * v1 line format that accept parses. Key, token, socket and thread are static, so one listener
 * serves the whole process.
 */
package ru.pelrabex.galaxy.vote;

import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Принимает голоса с листов по протоколу Votifier (v1 и v2).
 */
public final class Votifier {
    /**
     * Sent first on every connection, followed by the challenge and a newline, and a v2 sender
     * must put that challenge inside its signed payload.
     */
    private static final String GREETING = "VOTIFIER 2 ";
    /** 0x733A ("s:") - маркер конверта протокола v2. */
    private static final short V2_MAGIC = 0x733A;
    /** Блок v1 - 256 байт под RSA 2048. */
    private static final int V1_BLOCK = 256;

    /**
     * Shared by start, stop and listen, and stop setting it to null is what ends the listen loop.
     */
    private static ServerSocket socket;
    private static Thread      thread;
    private static PrivateKey  privateKey;
    /** Секрет v2, читается из token.txt. */
    private static String token = "";
    /**
     * Bytes consumed on the current connection, reported in the warning in listen to show how far
     * reading got before a failure.
     */
    private static volatile int lastRead;

    private Votifier() {}

    /**
     * Only subscribes start and stop to lifecycle events, so it must run before the server starts.
     */
    public static void register() {
        ServerLifecycleEvents.SERVER_STARTED.register(Votifier::start);
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> stop());
    }

    private static void start(MinecraftServer server) {
        GalaxyConfig cfg = GalaxyConfig.get();
        // No port is opened when voting is disabled. Any failure during setup is logged and the
        // server keeps running without the listener.
        if (!cfg.voteEnabled) return;
        try {
            var dir = FabricLoader.getInstance().getConfigDir().resolve("galaxy-votifier");
            Files.createDirectories(dir);
            keys(dir);
            socket = new ServerSocket(cfg.votePort);
            thread = new Thread(() -> listen(server), "galaxy-votifier");
            // A daemon thread, so a blocked accept cannot keep the JVM alive.
            thread.setDaemon(true);
            thread.start();
            GalaxyMod.LOGGER.info("[голоса] жду на порту {}; ключ и токен - в {}",
                    cfg.votePort, dir);
        } catch (Exception e) {
            GalaxyMod.LOGGER.error("[голоса] не поднялся приём голосов: {}", e.toString());
        }
    }

    private static void stop() {
        // Closing the socket makes the blocked accept in listen throw, and the loop then sees the
        // closed or null socket and exits.
        try { if (socket != null) socket.close(); } catch (IOException ignored) {}
        socket = null;
        thread = null;
    }

    private static void keys(Path dir) throws Exception {
        var pub = dir.resolve("public.key");
        var priv = dir.resolve("private.key");
        var tok = dir.resolve("token.txt");

        // If either key file is missing, a new 2048-bit pair overwrites both files. Sites holding
        // the old public key must then be given the new one.
        if (!Files.exists(pub) || !Files.exists(priv)) {
            var gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(2048);
            var pair = gen.generateKeyPair();
            Files.writeString(pub, Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
            Files.writeString(priv, Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));
            GalaxyMod.LOGGER.info("[голоса] заведена пара ключей, открытый ключ для мониторингов лежит в {}", pub);
        }
        if (!Files.exists(tok)) {
            // 24 random bytes encode to a 32-character Base64 token, and an existing token file is
            // kept across restarts.
            var bytes = new byte[24];
            new SecureRandom().nextBytes(bytes);
            Files.writeString(tok, Base64.getEncoder().encodeToString(bytes));
        }

        // The private key is stored as Base64 of its PKCS#8 encoding, which this spec reads back.
        // trim removes a trailing newline left by a text editor.
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
                Base64.getDecoder().decode(Files.readString(priv).trim())));
        token = Files.readString(tok).trim();

        // Открытый ключ выводится в лог при каждом старте.
        GalaxyMod.LOGGER.info("[голоса] открытый ключ: {}", Files.readString(pub).trim());
        GalaxyMod.LOGGER.info("[голоса] токен v2 лежит в {}", tok);
    }

    private static void listen(MinecraftServer server) {
        // Connections are served one at a time on this thread, and the 5 s read timeout stops a
        // silent sender from holding up the next ones.
        while (socket != null && !socket.isClosed()) {
            InetAddress from = null;
            try (Socket client = socket.accept()) {
                from = client.getInetAddress();
                client.setSoTimeout(5000);
                handle(server, client);
            } catch (Exception e) {
                // После закрытия сокета ошибка accept ожидаема и не логируется.
                if (socket != null && !socket.isClosed())
                    GalaxyMod.LOGGER.warn("[голоса] соединение с {} не разобрано, прочитано {} байт: {}",
                            from == null ? "?" : from.getHostAddress(), lastRead, e.toString());
            }
        }
    }

    private static void handle(MinecraftServer server, Socket client) throws Exception {
        // Reset for each connection so a warning reports bytes from this connection only.
        lastRead = 0;
        // Случайный вызов на каждое соединение.
        String challenge = Long.toHexString(new SecureRandom().nextLong());

        var out = client.getOutputStream();
        // The greeting is written before anything is read, since a v2 sender needs the challenge
        // to build its payload.
        out.write((GREETING + challenge + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();

        // По первым двум байтам отличаем конверт v2 от блока v1.
        var in = new DataInputStream(client.getInputStream());
        byte[] head = new byte[2];
        in.readFully(head);
        lastRead = 2;
        // Combines the two bytes big-endian, so 0x73 followed by 0x3A gives 0x733A.
        int first = ((head[0] & 0xFF) << 8) | (head[1] & 0xFF);

        String vote;
        if (first == V2_MAGIC) {
            vote = readV2(in, challenge);
            // The JSON reply is sent only for v2, and only after the signature and challenge
            // checks pass. A failed check throws first, so the sender gets no ok.
            out.write("{\"status\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
            out.flush();
        } else {
            // Два уже прочитанных байта - начало блока v1.
            byte[] block = new byte[V1_BLOCK];
            block[0] = head[0];
            block[1] = head[1];
            in.readFully(block, 2, V1_BLOCK - 2);
            lastRead = V1_BLOCK;
            // The 256 bytes must decrypt under privateKey with PKCS#1 padding. Otherwise doFinal
            // throws and the catch in listen drops the vote.
            var cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            vote = new String(cipher.doFinal(block), StandardCharsets.UTF_8);
        }
        accept(server, vote);
    }

    /** Конверт v2: u16 длина и JSON с полями payload и signature;
     *  подпись - HMAC-SHA256 от payload на токене, в Base64. */
    private static String readV2(DataInputStream in, String challenge) throws Exception {
        // The length is an unsigned 16-bit big-endian value, so an envelope holds at most 65,535
        // bytes.
        int length = in.readUnsignedShort();
        var raw = new byte[length];
        in.readFully(raw);

        var envelope = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
        String payload = envelope.get("payload").getAsString();
        String sig = envelope.get("signature").getAsString();

        // Подпись сверяется с payload в том виде, в каком он пришёл.
        var mac = Mac.getInstance("HmacSHA256");
        // The HMAC key is the UTF-8 bytes of the token text itself, not the bytes its Base64
        // decodes to.
        mac.init(new SecretKeySpec(token.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] want = mac.doFinal(payload.getBytes(StandardCharsets.UTF_8));
        byte[] got = Base64.getDecoder().decode(sig);
        if (!Arrays.equals(want, got)) throw new IllegalStateException("подпись голоса не сошлась");

        var voteJson = JsonParser.parseString(payload).getAsJsonObject();
        // The challenge in the signed payload must equal the one sent on this connection, so an
        // envelope recorded earlier fails on any later connection.
        if (!voteJson.has("challenge") || !challenge.equals(voteJson.get("challenge").getAsString()))
            throw new IllegalStateException("вызов не сошёлся");

        // Приводим голос к строчному формату v1, который разбирает accept().
        return "VOTE\n"
                + voteJson.get("serviceName").getAsString() + "\n"
                + voteJson.get("username").getAsString() + "\n"
                + (voteJson.has("address") ? voteJson.get("address").getAsString() : "") + "\n"
                + (voteJson.has("timestamp") ? voteJson.get("timestamp").getAsString() : "") + "\n";
    }

    /** Разбирает голос в формате v1 и начисляет его на главном потоке сервера. */
    private static void accept(MinecraftServer server, String vote) {
        // split drops trailing empty strings, which is why only three lines are required when
        // address and timestamp are empty.
        String[] lines = vote.split("\n");
        // VOTE\nservice\nnick\naddress\ntimestamp
        if (lines.length < 3 || !"VOTE".equals(lines[0].trim())) {
            GalaxyMod.LOGGER.warn("[голоса] непонятный голос: {}", vote.replace('\n', ' ').trim());
            return;
        }
        String service = lines[1].trim();
        String nick = lines[2].trim();
        if (nick.isEmpty()) return;

        // award is queued onto the server thread through execute, so VoteRewards is never changed
        // from the listener thread.
        server.execute(() -> VoteRewards.get(server).award(server, nick, service));
    }
}
