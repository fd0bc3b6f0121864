package ru.pelrabex.galaxy.client;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;

import org.junit.jupiter.api.Assumptions;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.main.Main;
import site.standin.SiteStandIn;

/**
 * Runs lines as the client's player "Alice" the way the client start does (Surefire's client run:
 * the agent and -Dfabric.side=client): the entrypoints and the client once per JVM, then a fresh
 * server in a new world folder, joined, reading the lines (see the client Main). "op" is an operator.
 * Returns what was printed.
 */
public final class ClientSession {
    private ClientSession() {}

    public static String run(String... lines) {
        return runWithOps(Set.of("op"), lines);
    }

    /** Runs the lines with these operators. */
    public static String runWithOps(Set<String> ops, String... lines) {
        try {
            // Each run gets a fresh temporary world folder.
            return run(Files.createTempDirectory("galaxy-client"), ops, lines);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the lines on the world in that folder (one a test prepared, e.g. with a data pack). */
    public static String run(java.nio.file.Path world, String... lines) {
        return run(world, Set.of("op"), lines);
    }

    /** Runs the lines on the world in that folder with these operators. */
    public static synchronized String run(java.nio.file.Path world, Set<String> ops, String... lines) {
        // -Dtest=... also runs these in the server-side execution: skipped there
        Assumptions.assumeTrue("client".equals(System.getProperty("fabric.side")), "client side only");
        // The method is synchronized because System.setOut is global for the JVM, so runs at the
        // same time would mix their output.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush sends each println into the buffer at once.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            site();
            // as on a clean clone: Continuity's packs not yet enabled by the mod (its marker), before the client starts
            if (started == null) Files.deleteIfExists(java.nio.file.Path.of("config", "galaxy-continuity.txt"));
            // The player's nick is passed as the launch argument.
            FabricLoaderImpl.INSTANCE.setLaunchArguments(new String[] {"--username", "Alice"});
            net.fabricmc.loader.impl.launch.Main.initialize();
            Main.start();
            // Only the first run prints the client's start, so that output is kept once.
            if (started == null) started = printed.toString(StandardCharsets.UTF_8);
            Main.session(world, ops, new BufferedReader(new StringReader(String.join("\n", lines))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            // The real System.out is restored even when the session fails.
            System.setOut(out);
        }
        String text = printed.toString(StandardCharsets.UTF_8);
        // The captured text is echoed to the real output so it still shows in the test log.
        out.print(text);
        return text;
    }

    /** The site stand-in the client's site address points at (-Dporakopatb.site), one per JVM, started before the mod; its secret is SITE_SECRET. */
    public static synchronized SiteStandIn site() {
        if (standIn == null) {
            try {
                // Port 0 lets the system pick a free port, and base() carries it.
                standIn = SiteStandIn.start(0, SITE_SECRET);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("porakopatb.site", standIn.base());
        }
        return standIn;
    }

    /** What the client's start printed (its first frames), once per JVM: by the first run. */
    public static String started;

    public static final String SITE_SECRET = "client-secret";
    private static SiteStandIn standIn;

    /** The mod's config text with the join checked through the site stand-in: authEnabled, clientCheckEnabled, its secret, verify and packs addresses. */
    public static String checkedConfig(String original) {
        // Every key not set below is kept as it was in the original text.
        com.google.gson.JsonObject config = com.google.gson.JsonParser.parseString(original).getAsJsonObject();
        config.addProperty("authEnabled", true);
        config.addProperty("clientCheckEnabled", true);
        config.addProperty("authSecret", SITE_SECRET);
        config.addProperty("authVerifyUrl", site().base() + "/api/auth/verify");
        config.addProperty("sitePacksUrl", site().base() + "/api/packs");
        return config.toString();
    }

    /** A saved inventory stack: slot, item id, count. */
    public static net.minecraft.class_2487 stack(int slot, String id, int count) {
        net.minecraft.class_2487 stack = new net.minecraft.class_2487();
        stack.method_10567("Slot", (byte) slot);
        stack.method_10582("id", id);
        stack.method_10569("count", count);
        return stack;
    }

    /** Alice's saved player: in the overworld, with these inventory stacks. */
    public static net.minecraft.class_2487 savedAlice(net.minecraft.class_2487... stacks) {
        net.minecraft.class_2499 inventory = new net.minecraft.class_2499();
        for (net.minecraft.class_2487 stack : stacks) inventory.add(stack);
        net.minecraft.class_2487 player = new net.minecraft.class_2487();
        player.method_10582("Dimension", "minecraft:overworld");
        player.method_10566("Inventory", inventory);
        return player;
    }

    /**
     * A new world whose playerdata holds Alice's saved player, for a session there; under her UUID as the identity registry
     * gives it (the offline one, unless it holds her nick under another).
     */
    public static java.nio.file.Path worldWith(net.minecraft.class_2487 alice) throws java.io.IOException {
        java.nio.file.Path world = Files.createTempDirectory("galaxy-client");
        // The second argument is the UUID used unless the registry holds her nick under another
        // one.
        java.util.UUID id = ru.pelrabex.galaxy.auth.Identity.of("Alice", java.util.UUID.fromString("10920508-d5d8-3eed-93d2-92f193afe7d7"));
        // The player file is named by that UUID under the world's playerdata.
        net.minecraft.class_2507.method_30614(alice, Files.createDirectories(world.resolve("playerdata")).resolve(id + ".dat"));
        return world;
    }
}
