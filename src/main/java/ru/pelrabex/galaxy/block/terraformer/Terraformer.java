/*
 * Checks whether a terraformer multiblock is assembled, powered and inside a city zone, and runs
 * the chunk wipes it triggers. wipe hurts or removes the entities in a chunk and queues at most
 * one ChunkRegenerator per world and chunk in the shared JOBS list. register hooks tickJobs to the
 * end of every world tick, where each job belonging to the ticking world copies one section per
 * call and is dropped once it reports done or throws. busy is true while any job is still queued.
 */
package ru.pelrabex.galaxy.block.terraformer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_8110;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.block.factory.UraniumFactory;
import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZoneManager;
import ru.pelrabex.galaxy.zone.ZoneType;

/**
 * Terraformer multiblock checks and the server-wide queue of chunk regeneration jobs in {@link #JOBS}.
 * Each job's {@link ChunkRegenerator#step()} writes one section per world tick.
 */
public final class Terraformer {

    /** 100 seconds. */
    public static final int COUNTDOWN_TICKS = 2000;

    /** Damage dealt to living entities in a wiped chunk. */
    public static final float DAMAGE = 10_000f;

    public static final class_5321<class_8110> DAMAGE_TYPE = class_5321.method_29179(
            class_7924.field_42534, class_2960.method_60655("galaxy-mod", "terraform")
    );

    /**
     * One list serves every world; each entry keeps its own world, which tickJobs and wipe compare
     * by reference.
     */
    private static final List<ChunkRegenerator> JOBS = new ArrayList<>();

    private Terraformer() {
    }

    public static void register() {
        // Until this listener is registered, queued jobs never advance past generation.
        ServerTickEvents.END_WORLD_TICK.register(Terraformer::tickJobs);
    }

    public static boolean busy() {
        return !JOBS.isEmpty();
    }

    private static void tickJobs(class_3218 world) {
        // Removing through the iterator lets finished jobs leave the list mid-loop without a
        // concurrent modification error.
        Iterator<ChunkRegenerator> iterator = JOBS.iterator();
        while (iterator.hasNext()) {
            ChunkRegenerator job = iterator.next();
            if (job.world() != world) continue;
            try {
                // step returns false while the background generation is still running, so a job
                // can wait several ticks before its first section is written.
                if (job.step()) iterator.remove();
            } catch (RuntimeException e) {
                // Sections copied before the error stay in the world; the rest are never written.
                GalaxyMod.LOGGER.error("Terraformer: chunk {} could not be rewritten", job.pos(), e);
                iterator.remove();
            }
        }
    }

    public static boolean looksLike(class_1937 world, class_2338 synthesizer) {
        // With the synthesizer at y 64, the counter must be at y 65 and the force field generator
        // at y 66.
        return world.method_8320(synthesizer.method_10084()).method_27852(GalaxyBlocks.COUNTER)
                && world.method_8320(synthesizer.method_10086(2)).method_27852(GalaxyBlocks.FORCE_FIELD_GENERATOR);
    }

    /**
     * Whether the multiblock is fully assembled.
     */
    public static boolean complete(class_1937 world, class_2338 synthesizer) {
        return problem(world, synthesizer) == null;
    }

    /** The translation key of the first missing part, or {@code null} if the multiblock is complete. */
    public static String problem(class_1937 world, class_2338 synthesizer) {
        if (!looksLike(world, synthesizer)) {
            return "galaxy.terraformer.no_top";
        }
        // Arms are checked for every direction before any plutonium, so a missing arm is reported
        // ahead of missing plutonium.
        for (class_2350 direction : class_2350.class_2353.field_11062) {
            boolean cathode = world.method_8320(synthesizer.method_10093(direction))
                    .method_27852(GalaxyBlocks.SUPERCONDUCTOR);
            boolean anode = world.method_8320(synthesizer.method_10079(direction, 2))
                    .method_27852(GalaxyBlocks.SUPERCONDUCTOR);
            if (!cathode || !anode) {
                return "galaxy.terraformer.no_arms";
            }
        }
        for (class_2350 direction : class_2350.class_2353.field_11062) {
            // The plutonium block sits directly under the outer arm block, two steps out and one
            // down.
            if (!world.method_8320(synthesizer.method_10079(direction, 2).method_10074())
                    .method_27852(GalaxyBlocks.PLUTONIUM_BLOCK)) {
                return "galaxy.terraformer.no_plutonium";
            }
        }
        return null;
    }

    /**
     * Whether the block below the synthesizer carries current.
     */
    public static boolean powered(class_1937 world, class_2338 synthesizer) {
        return UraniumFactory.hasCurrent(world, synthesizer.method_10074());
    }

    /**
     * Whether the synthesizer block and all four corners of its chunk lie in one city zone.
     */
    public static boolean chunkInCity(class_3218 world, class_2338 synthesizer) {
        ZoneManager zones = ZoneManager.get(world.method_8503());
        Zone zone = zones.zoneAt(world.method_27983(), synthesizer);
        // A missing zone or a non-city zone fails before any corner is looked up.
        if (zone == null || zone.type() != ZoneType.CITY) return false;
        class_1923 chunk = new class_1923(synthesizer);
        int y = synthesizer.method_10264();
        // For chunk (2, -1) the corners span x 32 to 47 and z -16 to -1, all taken at the
        // synthesizer's height.
        for (class_2338 corner : new class_2338[]{
                new class_2338(chunk.method_8326(), y, chunk.method_8328()),
                new class_2338(chunk.method_8327(), y, chunk.method_8328()),
                new class_2338(chunk.method_8326(), y, chunk.method_8329()),
                new class_2338(chunk.method_8327(), y, chunk.method_8329())
        }) {
            // The comparison is by reference, so each corner must resolve to the very same Zone
            // object.
            if (zones.zoneAt(world.method_27983(), corner) != zone) return false;
        }
        return true;
    }

    /** Damages living entities in the chunk, discards all other entities, then queues the chunk for regeneration. */
    public static void wipe(class_3218 world, class_1923 chunk) {
        // The maximum x and z get +1.0 so the last block column of the chunk lies fully inside the
        // box, which spans the world's full height.
        class_238 area = new class_238(
                chunk.method_8326(), world.method_31607(), chunk.method_8328(),
                chunk.method_8327() + 1.0, world.method_31600(), chunk.method_8329() + 1.0
        );
        // A null excluded entity means nothing is skipped; players, being living, are damaged
        // rather than discarded.
        for (class_1297 entity : world.method_8335((class_1297) null, area)) {
            if (entity instanceof class_1309 living) {
                living.method_5643(world.method_48963().method_48795(DAMAGE_TYPE), DAMAGE);
            } else {
                entity.method_31472();
            }
        }
        for (ChunkRegenerator job : JOBS) {
            // Entities are hit on every call, but a chunk already queued in this world gets no
            // second job.
            if (job.world() == world && job.pos().equals(chunk)) return;
        }
        try {
            // If start throws, nothing is queued and the chunk keeps its current blocks.
            JOBS.add(ChunkRegenerator.start(world, chunk));
        } catch (RuntimeException e) {
            GalaxyMod.LOGGER.error("Terraformer: chunk {} could not be regenerated", chunk, e);
        }
    }
}
