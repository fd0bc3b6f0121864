package ru.pelrabex.galaxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.function.Consumer;

import net.fabricmc.loader.impl.launch.Main;
import net.minecraft.class_3176;

/**
 * Runs steps on a new stand-in server as HostSession does: a String is a line as the start reads it
 * ("nick: /command", "tick n"), a Consumer acts on the running server between lines, for what no
 * line does yet (a block set in the world, an item in a player's hands), on a new world or on a saved one. Returns what it
 * printed; HostSession.last is the server.
 */
public final class HostSteps {
    private HostSteps() {}

    /** A step that acts on the running server (typed, for a lambda among the lines). */
    public static Object act(Consumer<class_3176> action) {
        // Returns the consumer unchanged, typed as Object, so it can sit in an Object array among
        // String lines; run casts it back.
        return action;
    }

    /** The online player of that name. */
    public static net.minecraft.class_3222 player(class_3176 server, String nick) {
        return server.method_3760().method_14566(nick);
    }

    /** The player uses the block there with an empty main hand, as the interact-block packet does (UseBlockCallback, then the block). */
    public static void use(net.minecraft.class_3222 player, net.minecraft.class_2338 pos) {
        // The hit is placed at the block's centre on the field_11036 face, with the flag false.
        player.field_13974.method_14262(player, player.method_51469(), player.method_6047(), net.minecraft.class_1268.field_5808,
                new net.minecraft.class_3965(net.minecraft.class_243.method_24953(pos), net.minecraft.class_2350.field_11036, pos, false));
    }

    /** A step: the player goes to each item entity within 8 blocks of him (the console's /tp there, a tick), as he would walk there to pick it up. */
    public static Object walkToItems(String nick) {
        return act(s -> {
            net.minecraft.class_3222 player = player(s, nick);
            // The items are listed once before the loop, so each is checked again before the
            // teleport.
            for (net.minecraft.class_1542 item : player.method_51469().method_8390(net.minecraft.class_1542.class, player.method_5829().method_1014(8.0), e -> true)) {
                if (item.method_31481()) continue;
                s.line("/tp " + nick + " " + item.method_23317() + " " + item.method_23318() + " " + item.method_23321());
                // One tick after each teleport, so the pickup happens before he moves on.
                s.line("tick 1");
                s.method_16075();
            }
        });
    }

    /**
     * A fresh temp world for each call.
     */
    public static String run(Object... steps) {
        try {
            return run(Files.createTempDirectory("galaxy-world"), steps);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The steps on the world in that folder, so a session sees what an earlier one saved. */
    @SuppressWarnings("unchecked")
    public static String run(java.nio.file.Path world, Object... steps) {
        // The same lock as HostSession's static synchronized run, so the two helpers never overlap
        // on System.out or on last.
        synchronized (HostSession.class) {
            System.setProperty("host.seed", "1");
            Main.initialize();
            PrintStream out = System.out;
            ByteArrayOutputStream printed = new ByteArrayOutputStream();
            System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
            try {
                class_3176 server = new class_3176(world, Set.of("op"));
                // Set before start, so a test can read the server even if a step fails.
                HostSession.last = server;
                server.start();
                for (Object step : steps) {
                    if (step instanceof String line) {
                        // Lines are trimmed; each is followed by method_16075 on the server.
                        server.line(line.trim());
                        server.method_16075();
                    } else {
                        ((Consumer<class_3176>) step).accept(server);
                    }
                }
                // Reached only when no step throws; the finally still restores System.out.
                server.stop();
            } finally {
                System.setOut(out);
            }
            String text = printed.toString(StandardCharsets.UTF_8);
            out.print(text);
            return text;
        }
    }
}
