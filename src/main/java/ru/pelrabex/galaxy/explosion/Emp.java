/*
 * Tracks electromagnetic pulses that last TICKS game ticks within RADIUS blocks of their center.
 * pulse records each one in the shared PULSES list, jams force field generators, defenders and
 * player barriers in range at once, then plays particles and a sound. remaining and
 * remainingForGenerator read that list to tell how long a point or a generator column stays
 * affected. Positions in the spawn zone or on a road are spared in every check. Pulse ends are
 * stored as world ticks, while the player barrier end is stored in wall-clock milliseconds.
 */
package ru.pelrabex.galaxy.explosion;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1304;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4076;
import net.minecraft.class_5321;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.block.field.ForceFieldGeneratorBlock;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.entity.DefenderEntity;
import ru.pelrabex.galaxy.prof.EngineerBarrier;
import ru.pelrabex.galaxy.zone.Road;
import ru.pelrabex.galaxy.zone.SpawnZone;

/** ЭМИ: 3 минуты, в 12 блоках от центра импульса. */
public final class Emp {

    /**
     * Every range check compares squared distances against RADIUS squared, 144, so the area is a
     * sphere.
     */
    public static final double RADIUS = 12d;
    /**
     * At 20 ticks per second, 3600 ticks is 3 minutes.
     */
    public static final int TICKS = 3600;

    /**
     * The world key keeps pulses from different dimensions apart; until is the world tick at which
     * the pulse ends.
     */
    private record Pulse(class_5321<class_1937> world, class_243 center, long until) {
    }

    /**
     * One list serves all worlds, and prune removes entries only for the world it is given.
     */
    private static final List<Pulse> PULSES = new ArrayList<>();

    private Emp() {
    }

    public static void pulse(class_3218 world, class_243 center) {
        long now = world.method_8510();

        // Pruning before adding stops expired pulses of this world from piling up.
        prune(world, now);

        PULSES.add(new Pulse(world.method_27983(), center, now + TICKS));

        jamGenerators(world, center);
        // Defenders get the absolute end tick, while generators are given the duration TICKS.
        jamDefenders(world, center, now + TICKS);
        jamBarriers(world, center);

        world.method_14199(class_2398.field_29644,
                center.field_1352, center.field_1351 + 1, center.field_1350, 240, 6d, 3d, 6d, 0.6d);

        world.method_43128(null, center.field_1352, center.field_1351, center.field_1350,
                class_3417.field_19344, class_3419.field_15245, 6f, 0.5f);
    }

    /** Сколько тиков осталось под импульсом ЭМИ в этой точке. */
    public static int remaining(class_1937 world, class_243 at) {
        // Spawn zone and road positions always report 0, even inside a pulse.
        if (PULSES.isEmpty() || spared(world, class_2338.method_49638(at))) {
            return 0;
        }

        long now = world.method_8510();

        prune(world, now);

        long best = 0;

        for (Pulse pulse : PULSES) {
            // The longest remaining pulse wins. Example: a center at (0,64,0) and a point at
            // (6,64,8) give 36+64 = 100 ≤ 144, so a fresh pulse with until 4600 at now 1000
            // returns 3600.
            if (pulse.world().equals(world.method_27983()) && at.method_1025(pulse.center()) <= RADIUS * RADIUS) {
                best = Math.max(best, pulse.until() - now);
            }
        }

        // After prune, no pulse of this world ends more than TICKS ahead, so best fits in an int.
        return (int) best;
    }

    public static int remainingForGenerator(class_1937 world, class_2338 generator, int height) {
        if (PULSES.isEmpty() || spared(world, generator)) {
            return 0;
        }

        long now = world.method_8510();
        prune(world, now);

        // The generator and its field are treated as a vertical segment through block centers,
        // from the generator up height blocks, and the pulse Y is clamped onto it to find the
        // nearest point. Example: a generator at (0,60,0) with height 20 and a pulse at
        // (0.5,85,0.5) give top 80.5, dy −4.5 and 20.25 ≤ 144, so the generator counts.
        double x = generator.method_10263() + 0.5;
        double z = generator.method_10260() + 0.5;
        double bottom = generator.method_10264() + 0.5;
        // A negative height is treated as 0, leaving just the generator block.
        double top = generator.method_10264() + Math.max(0, height) + 0.5;
        long best = 0;

        for (Pulse pulse : PULSES) {
            if (!pulse.world().equals(world.method_27983())) {
                continue;
            }

            class_243 c = pulse.center();
            double y = Math.max(bottom, Math.min(top, c.field_1351));
            double dx = x - c.field_1352;
            double dy = y - c.field_1351;
            double dz = z - c.field_1350;

            if (dx * dx + dy * dy + dz * dz <= RADIUS * RADIUS) {
                best = Math.max(best, pulse.until() - now);
            }
        }

        return (int) best;
    }

    /** Снят ли сейчас барьер игрока ЭМИ. */
    public static boolean barrierDown(class_3222 player) {
        // The end is compared with wall-clock time, so it does not follow world time changes the
        // way pulses do.
        return ((GalaxyPlayerDataHolder) player).galaxy$getState().empUntil() > System.currentTimeMillis();
    }

    private static void prune(class_1937 world, long now) {
        // Drops this world's pulses that have ended or whose end lies more than TICKS ahead, which
        // happens after the world time goes back. Example: until 4600 with the time set to 0 gives
        // 4600 > 3600, so the pulse is removed.
        PULSES.removeIf(pulse -> pulse.world().equals(world.method_27983())
                && (pulse.until() <= now
                    || pulse.until() - now > TICKS));
    }

    private static boolean spared(class_1937 world, class_2338 pos) {
        return SpawnZone.inside(world, pos)
                || Road.onRoad(world, pos.method_10263(), pos.method_10260());
    }

    /**
     * Глушит генераторы силового поля, если в радиусе оказался сам генератор (с полем над ним
     * или уже заглушённый) либо часть его поля.
     */
    private static void jamGenerators(class_3218 world, class_243 center) {
        // The scan covers the cube reaching 12 blocks from the center block, with Y clamped to the
        // world's height range. A center far outside that range leaves an empty range and returns.
        int reach = (int) Math.ceil(RADIUS);
        class_2338 c = class_2338.method_49638(center);
        int minX = c.method_10263() - reach;
        int maxX = c.method_10263() + reach;
        int minY = Math.max(world.method_31607(), c.method_10264() - reach);
        int maxY = Math.min(world.method_31600() - 1, c.method_10264() + reach);
        int minZ = c.method_10260() - reach;
        int maxZ = c.method_10260() + reach;

        if (minY > maxY)
            return;

        double radius = RADIUS * RADIUS;

        LongSet generators = new LongOpenHashSet();

        // Shifting by 4 turns block coordinates into chunk coordinates, and each chunk scans only
        // the part of the cube it covers.
        for (int cx = minX >> 4; cx <= maxX >> 4; cx++)
            for (int cz = minZ >> 4; cz <= maxZ >> 4; cz++) {

                class_2818 chunk = world.method_14178().method_21730(cx, cz);

                // Chunks for which the lookup returns null are skipped.
                if (chunk == null)
                    continue;

                int x0 = Math.max(minX, cx << 4);
                int x1 = Math.min(maxX, (cx << 4) + 15);
                int z0 = Math.max(minZ, cz << 4);
                int z1 = Math.min(maxZ, (cz << 4) + 15);

                for (int index = chunk.method_31602(minY); index <= chunk.method_31602(maxY); index++) {

                    class_2826 section = chunk.method_38259(index);

                    // Sections holding no generator and no field block are skipped whole, which
                    // avoids the per-block loop for them.
                    if (!section.method_19523(Emp::fieldPart))
                        continue;

                    // Converts the section index to its bottom block Y and limits the Y loop to
                    // the cube.
                    int bottom = class_4076.method_18688(chunk.method_31604(index));
                    int y0 = Math.max(minY, bottom);
                    int y1 = Math.min(maxY, bottom + 15);

                    for (int y = y0; y <= y1; y++)
                        for (int z = z0; z <= z1; z++)
                            for (int x = x0; x <= x1; x++) {
                                // Distances are measured from block centers, the same way squared
                                // does.
                                if (squared(x, y, z, center) > radius)
                                    continue;

                                class_2680 state = section.method_12254(x & 15, y & 15, z & 15);

                                if (state.method_27852(GalaxyBlocks.FORCE_FIELD_GENERATOR)) {
                                    // A generator counts if it is already jammed or has a field
                                    // block directly above it; a generator with no field is left
                                    // alone.
                                    if (state.method_11654(ForceFieldGeneratorBlock.JAMMED)
                                            || world.method_8320(new class_2338(x, y + 1, z))
                                                    .method_27852(GalaxyBlocks.FORCE_FIELD))
                                        generators.add(class_2338.method_10064(x, y, z));
                                    continue;
                                }

                                if (!state.method_27852(GalaxyBlocks.FORCE_FIELD))
                                    continue;

                                // генератор ищем только с нижнего блока столба поля внутри радиуса,
                                // чтобы не спускаться вниз от каждого блока
                                if (fieldBelow(world, x, y, z) && squared(x, y - 1, z, center) <= radius)
                                    continue;

                                // The LongSet merges duplicates when several columns, or the
                                // generator block itself, lead to the same generator.
                                long generator = generatorUnder(world, x, y, z);

                                if (generator != Long.MIN_VALUE)
                                    generators.add(generator);
                            }
                }
            }

        class_2338.class_2339 at = new class_2338.class_2339();

        for (long packed : generators) {
            at.method_16363(packed);

            // Generators in spared spots are not jammed, even when the pulse reaches them.
            if (spared(world, at))
                continue;

            ForceFieldGeneratorBlock.jam(world, at.method_10062(), TICKS);
        }
    }

    private static boolean fieldPart(class_2680 state) {
        return state.method_27852(GalaxyBlocks.FORCE_FIELD_GENERATOR)
                || state.method_27852(GalaxyBlocks.FORCE_FIELD);
    }

    private static boolean fieldBelow(class_1937 world, int x, int y, int z) {
        return world.method_8320(new class_2338(x, y - 1, z)).method_27852(GalaxyBlocks.FORCE_FIELD);
    }

    private static long generatorUnder(class_1937 world, int x, int y, int z) {
        class_2338.class_2339 at = new class_2338.class_2339(x, y, z);

        // At most 130 blocks below the starting block are checked. The first non-field block
        // decides: a generator gives its packed position, while anything else, or passing the
        // world bottom, gives Long.MIN_VALUE, which the caller treats as none.
        for (int step = 0; step <= 129; step++) {
            at.method_10100(0, -1, 0);

            if (at.method_10264() < world.method_31607())
                return Long.MIN_VALUE;

            class_2680 state = world.method_8320(at);

            if (!state.method_27852(GalaxyBlocks.FORCE_FIELD)) {
                return state.method_27852(GalaxyBlocks.FORCE_FIELD_GENERATOR)
                        ? at.method_10063()
                        : Long.MIN_VALUE;
            }
        }

        return Long.MIN_VALUE;
    }

    private static double squared(int x, int y, int z, class_243 center) {
        double dx = x + 0.5 - center.field_1352;
        double dy = y + 0.5 - center.field_1351;
        double dz = z + 0.5 - center.field_1350;

        return dx * dx + dy * dy + dz * dz;
    }

    private static void jamDefenders(class_3218 world, class_243 center, long until) {

        // The box of RADIUS around the center is the coarse query, and the predicate narrows it to
        // the sphere.
        class_238 box = new class_238(center, center).method_1014(RADIUS);

        for (DefenderEntity defender : world.method_8390(DefenderEntity.class, box,
                d -> d.method_5707(center) <= RADIUS * RADIUS)) {

            if (spared(world, defender.method_24515()))
                continue;

            defender.jam(until);
        }
    }

    /** ЭМИ снимает барьер игроков в радиусе на 3 минуты; носителей нагрудника-барьера предупреждаем. */
    private static void jamBarriers(class_3218 world, class_243 center) {

        // 180000 ms is 3 minutes, matching the 3 passed to the message.
        long until = System.currentTimeMillis() + 180_000L;

        for (class_3222 player : world.method_18766(p -> p.method_5707(center) <= RADIUS * RADIUS)) {

            // Spectators and players standing in spared spots keep their barrier.
            if (player.method_7325() || spared(world, player.method_24515()))
                continue;

            ((GalaxyPlayerDataHolder) player).galaxy$getState().setEmpUntil(until);

            // Every player in range gets the barrier end time, but only wearers of a barrier
            // chestplate get the message.
            if (EngineerBarrier.isBarrierChest(player.method_6118(class_1304.field_6174))) {
                player.method_7353(class_2561.method_43469("galaxy.emp.barrier", 3)
                        .method_27692(class_124.field_1075), true);
            }
        }
    }
}
