package ru.pelrabex.galaxy.block.terraformer;

import java.util.EnumSet;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.minecraft.class_1923;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2794;
import net.minecraft.class_2806;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_2839;
import net.minecraft.class_2843;
import net.minecraft.class_2893;
import net.minecraft.class_2902;
import net.minecraft.class_3215;
import net.minecraft.class_3218;
import net.minecraft.class_3233;
import net.minecraft.class_4296;
import net.minecraft.class_5138;
import net.minecraft.class_6748;
import net.minecraft.class_7138;
import net.minecraft.class_7924;
import net.minecraft.class_9761;
import net.minecraft.class_9762;
import net.minecraft.class_9768;

import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Regenerates the natural terrain of one chunk on a background thread into a fresh proto chunk;
 * {@link #step()} then copies it into the live world one section per call.
 */
public final class ChunkRegenerator {

    private final class_3218 world;
    private final class_1923 pos;
    /** The finished natural chunk; blocks are poured into the world out of this section by section. */
    private final class_2839 fresh;
    private final class_3233 region;

    /**
     * Written only by the generator thread and read by the tick thread; volatile so step() sees
     * the flag and, through it, the finished fresh chunk.
     */
    private volatile boolean ready;
    private volatile boolean failed;
    /**
     * Index of the next section to copy; touched only by step() on the world tick thread.
     */
    private int section;

    /**
     * Chunks on each side of the centre in the generation region, giving the 17x17 grid: 2 * 8 + 1
     * = 17.
     */
    private static final int CARVER_RADIUS = 8;

    private ChunkRegenerator(class_3218 world, class_1923 pos, class_2839 fresh, class_3233 region) {
        this.world = world;
        this.pos = pos;
        this.fresh = fresh;
        this.region = region;
    }

    public class_3218 world() {
        return world;
    }

    public class_1923 pos() {
        return pos;
    }

    public static ChunkRegenerator start(class_3218 world, class_1923 pos) {
        class_2378<class_1959> biomes = world.method_30349().method_30530(class_7924.field_41236);
        class_2818 current = world.method_8497(pos.field_9181, pos.field_9180);

        class_2839 fresh = new class_2839(pos, class_2843.field_12950, world, biomes, null);
        // The fresh chunk takes its upgrade-relevant state from the live one before any generation
        // runs on it.
        fresh.method_12034(current.method_12016());
        fresh.method_12183(current.method_12179());

        class_3233 region = region(world, pos, fresh, biomes);
        ChunkRegenerator job = new ChunkRegenerator(world, pos, fresh, region);

        // Generation runs on a background thread; the tick only copies the finished chunk,
        // one section per tick.
        Thread thread = new Thread(job::generate, "galaxy-terraformer " + pos);
        // Daemon, so a job still generating never keeps the JVM alive at shutdown; an unfinished
        // job is simply lost.
        thread.setDaemon(true);
        thread.start();
        return job;
    }

    private void generate() {
        try {
            class_3215 manager = world.method_14178();
            class_2794 generator = manager.method_12129();
            class_7138 noiseConfig = manager.method_41248();
            // Structure lookups go through the region, so they see the fixed neighbours rather
            // than the live chunk map.
            class_5138 structures = world.method_27056().method_29951(region);

            fresh.method_38257(generator.method_12098(), noiseConfig.method_42371());
            fresh.method_12308(class_2806.field_12794);
            // join() blocks this background thread until noise filling finishes, so the following
            // steps see a filled chunk.
            generator.method_12088(
                    class_6748.method_39336(), noiseConfig, structures, fresh
            ).join();

            // Each status is set before its generator call, in the order surface, carvers,
            // features, so every step finds the chunk in the state it expects.
            fresh.method_12308(class_2806.field_12804);
            generator.method_12110(region, structures, noiseConfig, fresh);
            fresh.method_12308(class_2806.field_12796);
            generator.method_12108(region, world.method_8412(), noiseConfig, region.method_22385(), structures, fresh,
                    class_2893.class_2894.field_13169);
            // Heightmaps are computed before the features are placed.
            class_2902.method_16684(fresh,
                    EnumSet.of(class_2902.class_2903.field_13197, class_2902.class_2903.field_13203,
                            class_2902.class_2903.field_13200, class_2902.class_2903.field_13202));

            fresh.method_12308(class_2806.field_12801);
            // ready is set last, after the final step; any throw above leaves it false and sets
            // failed instead.
            generator.method_12102(region, fresh, structures);

            ready = true;
        } catch (Throwable t) {
            GalaxyMod.LOGGER.error("Terraformer: chunk {} could not be regenerated", pos, t);
            failed = true;
        }
    }

    /**
     * The 17x17 zone around the chunk: the fresh one is in the centre, the direct neighbours are copies of the live
     * ones, the rest are blank proto chunks.
     */
    private static class_3233 region(class_3218 world, class_1923 centre, class_2839 fresh,
                                     class_2378<class_1959> biomes) {
        class_9762<class_9761> holders = class_9762.method_60483(centre.field_9181, centre.field_9180, CARVER_RADIUS, (x, z) -> {
            // The centre holder must return fresh itself so generation writes land in the chunk
            // that step() later copies.
            if (x == centre.field_9181 && z == centre.field_9180) return new FixedHolder(fresh);
            // Only the eight direct neighbours are copied from the world; features and carvers
            // read them, while farther chunks stay blank to avoid loading 289 live chunks.
            if (Math.abs(x - centre.field_9181) <= 1 && Math.abs(z - centre.field_9180) <= 1) {
                return new FixedHolder(copyOf(world, world.method_8497(x, z), biomes));
            }
            return new FixedHolder(blank(world, new class_1923(x, z), biomes));
        });
        // The region is built around fresh as its centre chunk; writes that spill outside it hit
        // frozen copies or blanks and never reach the world.
        return new class_3233(world, holders, class_9768.field_51900.method_60518(class_2806.field_12795), fresh);
    }

    /** An empty proto chunk with nothing generated in it. */
    private static class_2839 blank(class_3218 world, class_1923 pos, class_2378<class_1959> biomes) {
        class_2839 chunk = new class_2839(pos, class_2843.field_12950, world, biomes, null);
        chunk.method_12308(class_2806.field_12803);
        return chunk;
    }

    /**
     * A frozen copy of a live chunk: block writes into it are ignored.
     */
    private static class_2839 copyOf(class_3218 world, class_2818 chunk, class_2378<class_1959> biomes) {
        class_2826[] source = chunk.method_12006();
        class_2826[] copy = new class_2826[source.length];
        for (int i = 0; i < source.length; i++) {
            // Each section's palettes are copied so generation on this thread never shares
            // containers with the live chunk.
            copy[i] = new class_2826(source[i].method_12265().method_39957(), source[i].method_38294().method_44350());
        }
        class_2839 proto = new class_2839(chunk.method_12004(), class_2843.field_12950, copy,
                new class_4296(), new class_4296(), world, biomes, null) {
            @Override
            public class_2680 method_12010(class_2338 pos,
                                           class_2680 state,
                                           boolean moved) {
                // Block writes are dropped, so features reaching into a neighbour leave both the
                // copy and the live world unchanged.
                return state;
            }
        };
        proto.method_12308(class_2806.field_12803);
        return proto;
    }

    /**
     * Copies one section of the regenerated chunk into the world.
     *
     * @return {@code true} once every section is written or generation has failed, {@code false} otherwise
     */
    public boolean step() {
        if (failed) return true;
        if (!ready) return false;

        class_2826[] sections = fresh.method_12006();
        if (section >= sections.length) return true;

        class_2826 fromFresh = sections[section];
        // Section i covers world Y from the bottom Y + 16*i, e.g. bottom -64 and section 5 gives Y
        // -64 + 80 = 16.
        int baseY = world.method_31607() + section * 16;
        class_2338.class_2339 at = new class_2338.class_2339();
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    class_2680 state = fromFresh.method_12254(x, y, z);
                    at.method_10103(pos.method_8326() + x, baseY + y, pos.method_8328() + z);
                    // Only blocks that differ are written.
                    if (!world.method_8320(at).equals(state)) {
                        // 50: sent to clients, without neighbour updates and without drops.
                        world.method_8652(at, state, 50);
                    }
                }
            }
        }
        section++;
        if (section >= sections.length) {
            // Block entities are carried only after the last section, when the new blocks, and so
            // the live block entities created for them, all exist.
            carryBlockEntities();
            // The chunk is now as the world first generated it: the chunk-generation listeners hear of it.
            ServerChunkEvents.CHUNK_GENERATE.invoker().onChunkGenerate(world, world.method_8497(pos.field_9181, pos.field_9180));
            return true;
        }
        return false;
    }

    /**
     * Copies the data of the generated block entities into live block entities of the same type.
     */
    private void carryBlockEntities() {
        for (Map.Entry<class_2338, class_2586> entry : fresh.method_12309().entrySet()) {
            class_2586 live = world.method_8321(entry.getKey());
            // Data is copied only when a live block entity of the same type already stands there;
            // otherwise the entry is skipped.
            if (live != null && live.method_11017() == entry.getValue().method_11017()) {
                live.method_58690(entry.getValue().method_38244(world.method_30349()), world.method_30349());
                live.method_5431();
            }
        }
    }

    /** A chunk holder that hands out the same chunk whatever status is asked for. */
    private static final class FixedHolder extends class_9761 {
        private final class_2791 chunk;

        FixedHolder(class_2791 chunk) {
            super(chunk.method_12004());
            this.chunk = chunk;
        }

        @Override
        public class_2791 method_60457(class_2806 status) {
            return chunk;
        }

        @Override
        public class_2791 method_60463(class_2806 status) {
            return chunk;
        }

        @Override
        public class_2791 method_60471() {
            return chunk;
        }

        /**
         * Every status query reports the full chunk status, so the region treats each held chunk
         * as already available and generates nothing further.
         */
        @Override
        public class_2806 method_60472() {
            return class_2806.field_12803;
        }

        @Override
        public class_2806 method_60476() {
            return class_2806.field_12803;
        }

        @Override
        public int method_14005() {
            return 0;
        }

        @Override
        public int method_17208() {
            return 0;
        }
    }
}
