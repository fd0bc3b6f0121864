/*
 * Checks and performs the biome shaper's work around a core block. assembled() tests the frame,
 * refusal() tests the world, the spawn area and zone permissions, and choices() lists the biomes
 * the world's generator can produce. apply() repeats these checks and rewrites the biome in the
 * 3×3 chunks centred on the core's chunk. It then sends the new biomes to players and consumes the
 * core and both plutonium blocks. withReady() lets the block show whether its frame is complete.
 */
package ru.pelrabex.galaxy.block.biome;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2791;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;
import net.minecraft.class_6544;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.zone.SpawnZone;
import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZoneBox;
import ru.pelrabex.galaxy.zone.ZoneManager;
import ru.pelrabex.galaxy.zone.ZonePermission;

/**
 * Преобразователь биома: ядро с блоками плутония сверху и снизу и
 * сверхпроводниками по диагоналям перекрашивает биом в чанках 3×3 вокруг себя.
 */
public final class BiomeShaper {

    /** Радиус в чанках вокруг чанка ядра. */
    public static final int RADIUS = 1;

    private BiomeShaper() {
    }

    /** Все ли блоки рамки на месте. */
    public static boolean assembled(class_1937 world, class_2338 core) {
        // The vertical directions are up and down, so both plutonium blocks must be present.
        for (class_2350 side : class_2350.class_2353.field_11064) {
            if (!world.method_8320(core.method_10093(side)).method_27852(GalaxyBlocks.PLUTONIUM_BLOCK)) {
                return false;
            }
        }
        // Stepping by 2 visits only -1 and 1, giving the four diagonal corners at the core's
        // height.
        for (int dx = -1; dx <= 1; dx += 2) {
            for (int dz = -1; dz <= 1; dz += 2) {
                if (!world.method_8320(core.method_10069(dx, 0, dz))
                        .method_27852(GalaxyBlocks.SUPERCONDUCTOR)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Биомы, которые может дать генератор этого мира, по порядку id. */
    public static List<class_2960> choices(class_3218 world) {
        List<class_2960> out = new ArrayList<>();
        // Collects every biome the world's biome source can produce, by id; entries without a key
        // are skipped.
        world.method_14178().method_12129().method_12098().method_28443()
                .forEach(entry -> entry.method_40230().ifPresent(key -> out.add(key.method_29177())));
        // Sorting by the full namespace:path text gives the same order on every call.
        out.sort(Comparator.comparing(class_2960::toString));
        return out;
    }

    /** Ключ причины, по которой перекрашивать здесь нельзя, или null. */
    public static String refusal(class_3222 player, class_3218 world, class_2338 core) {
        // Only the overworld may be reshaped.
        if (world.method_27983() != class_1937.field_25179) {
            return "galaxy.biome_shaper.error.world";
        }

        class_1923 center = new class_1923(core);
        // Shifting a chunk coordinate left by 4 gives its first block. For example, a core at x=40
        // is in chunk 2, so minX is 16 and the area spans x 16..63, size 48.
        int minX = (center.field_9181 - RADIUS) << 4;
        int minZ = (center.field_9180 - RADIUS) << 4;
        int size = (RADIUS * 2 + 1) * 16;

        int buffer = SpawnZone.bufferHalfSide();
        // Overlap test of two inclusive ranges against the square from -buffer to buffer on both
        // axes; sharing even one block column with the spawn buffer refuses.
        if (minX <= buffer && minX + size - 1 >= -buffer
                && minZ <= buffer && minZ + size - 1 >= -buffer) {
            return "galaxy.biome_shaper.error.capital";
        }

        // The box is built from the 48-block square and the whole world height.
        ZoneBox area = ZoneBox.of(minX, world.method_31607(), minZ,
                size, world.method_31605(), size);
        // Any intersecting zone in this world where the player lacks PLACE permission blocks the
        // change; zones the player may build in do not.
        for (Zone zone : ZoneManager.get(world.method_8503()).zones()) {
            if (zone.sameWorld(world.method_27983())
                    && zone.box().intersects(area)
                    && !zone.can(player.method_5667(), ZonePermission.PLACE)) {
                return "galaxy.biome_shaper.error.foreign";
            }
        }
        return null;
    }

    /** Перекрашивает биом в чанках вокруг ядра и убирает ядро с блоками плутония. */
    public static void apply(class_3222 player, class_2338 core, class_2960 biomeId) {
        // Stops with no message if the player is not in a server world, is more than 8 blocks from
        // the core, or the core block is gone.
        if (!(player.method_37908() instanceof class_3218 world)) return;
        if (player.method_5707(core.method_46558()) > 64) return;
        if (!world.method_8320(core).method_27852(GalaxyBlocks.BIOME_SHAPER)) return;

        // The frame and refusal checks are repeated here, so a change since the menu opened still
        // stops the shaping.
        if (!assembled(world, core)) {
            player.method_7353(class_2561.method_43471("galaxy.biome_shaper.error.frame")
                    .method_27692(class_124.field_1061), false);
            return;
        }

        String why = refusal(player, world, core);
        if (why != null) {
            player.method_7353(class_2561.method_43471(why).method_27692(class_124.field_1061), false);
            return;
        }

        // An id outside the generator's biomes is dropped silently.
        if (!choices(world).contains(biomeId)) return;

        class_6880<class_1959> biome = world.method_30349()
                .method_30530(class_7924.field_41236)
                .method_40264(class_5321.method_29179(class_7924.field_41236, biomeId))
                .orElse(null);
        // Also stops silently if the biome is missing from the registry.
        if (biome == null) return;

        class_1923 center = new class_1923(core);
        List<class_2791> changed = new ArrayList<>();
        // The multi-noise sampler from the world's noise config is required by the chunk's biome
        // fill, even though the supplier below ignores the noise.
        class_6544.class_6552 sampler =
                world.method_14178().method_41248().method_42371();

        for (int cx = center.field_9181 - RADIUS; cx <= center.field_9181 + RADIUS; cx++) {
            for (int cz = center.field_9180 - RADIUS; cz <= center.field_9180 + RADIUS; cz++) {
                class_2791 chunk = world.method_8497(cx, cz);

                // Весь чанк получает выбранный биом.
                chunk.method_38257(
                        (x, y, z, noise) -> biome,
                        sampler);
                // Marks each chunk for saving so the new biomes persist.
                chunk.method_12008(true);
                changed.add(chunk);
            }
        }
        // Игрокам рассылаются обновлённые биомы.
        world.method_14178().field_17254.method_49421(changed);

        // The core and the two plutonium blocks are consumed, while the superconductors stay. Flag
        // 3 notifies neighbours and sends the change to clients.
        world.method_8652(core, class_2246.field_10124.method_9564(), 3);
        for (class_2350 side : class_2350.class_2353.field_11064) {
            world.method_8652(core.method_10093(side), class_2246.field_10124.method_9564(), 3);
        }

        // Spawns 60 particles, spread 1.5, 1 and 1.5 around a point one block above the core's
        // centre.
        world.method_14199(class_2398.field_11207,
                core.method_10263() + 0.5, core.method_10264() + 1.0, core.method_10260() + 0.5,
                60, 1.5, 1.0, 1.5, 0.05);
        world.method_8396(null, core, class_3417.field_14703,
                class_3419.field_15245, 1.0f, 0.8f);

        // The biome's name is the translation key built from its id, biome.<namespace>.<path>.
        player.method_7353(class_2561.method_43469(
                        "galaxy.biome_shaper.done",
                        class_2561.method_43471("biome." + biomeId.method_12836() + "." + biomeId.method_12832()))
                .method_27692(class_124.field_1060), false);

        GalaxyMod.LOGGER.info("Преобразователь биома: {} перекрасил 3x3 чанка вокруг {} в {}",
                player.method_7334().getName(), core.method_23854(), biomeId);
    }

    /** Состояние блока с актуальным флагом готовности. */
    public static class_2680 withReady(class_1937 world, class_2338 core, class_2680 state) {
        // READY is set to whether the frame is currently complete.
        return state.method_11657(BiomeShaperBlock.READY, assembled(world, core));
    }

}
