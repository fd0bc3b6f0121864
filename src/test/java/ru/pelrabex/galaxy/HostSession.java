package ru.pelrabex.galaxy;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.fabricmc.loader.impl.launch.Main;
import net.minecraft.class_3176;

/**
 * Runs lines on the stand-in server the way the start does: the mixin agent is on Surefire's
 * argLine, Main runs the mod's entrypoints once per JVM, then a fresh server in a new world
 * folder reads the lines ("nick: /command", "tick n", "leave nick") and stops. Returns what it printed.
 */
public final class HostSession {
    /**
     * Only static helpers; no instances.
     */
    private HostSession() {}

    /** The server of the last run, stopped, for what a test reads from its worlds. */
    public static class_3176 last;

    /** Runs the lines on a new world; "op" is given permission level 4. */
    public static String run(String... lines) {
        try {
            // A fresh temp folder, so every run starts from an empty world.
            return run(Files.createTempDirectory("galaxy-world"), lines);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A new world folder whose data pack holds one file (e.g. "minecraft/tags/block/field_33715.json": a tag, or a recipe), for a session there. */
    public static Path worldWithData(String file, String json) {
        try {
            Path world = Files.createTempDirectory("galaxy-world");
            // The pack folder is "test"; file is a path under its data folder.
            Path path = world.resolve("datapacks/test/data").resolve(file);
            Files.createDirectories(path.getParent());
            Files.writeString(path, json);
            return world;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the lines on the world in that folder, so a second session sees what the first saved. */
    public static String run(Path world, String... lines) {
        // One line per step, in order, each read as the start reads it.
        return run(world, new BufferedReader(new StringReader(String.join("\n", lines))));
    }

    /** Runs the lines the reader gives (e.g. one at a time, while a test does something between two lines). */
    public static synchronized String run(Path world, BufferedReader in) {
        // The worlds' random is seeded, so what the mod draws from it (e.g. /newland's spot) repeats.
        System.setProperty("host.seed", "1");
        // Entrypoints run only once per JVM; later calls leave the mod's state as earlier tests
        // left it.
        Main.initialize();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush, so nothing printed is lost when the stream is swapped back.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            last = new class_3176(world, Set.of("op"));
            last.run(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            // Restored even when the server throws, so later output is not swallowed.
            System.setOut(out);
        }
        String text = printed.toString(StandardCharsets.UTF_8);
        // The captured text is echoed, so it still shows in the test log.
        out.print(text);
        return text;
    }
}
