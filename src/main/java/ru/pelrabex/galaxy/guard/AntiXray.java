/*
 * Scans every block of the loaded chunks in a square of (2·radius+1)² chunks centred on the given
 * point's chunk. For each kind of valuable ore it counts how many blocks there are and how many
 * touch air on at least one side. The result is a single line of text. For example, radius 2
 * covers 25 chunks, and any of them that are not loaded are skipped and left out of the count.
 */
package ru.pelrabex.galaxy.guard;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.block.GalaxyBlocks;

/**
 * Разовая проверка руды вокруг точки (/galaxy xraycheck): сколько ценной руды в загруженных
 * чанках радиуса и сколько её уже открыто воздухом. Много открытой руды при малом числе
 * руды вообще — повод присмотреться к тем, кто тут копал.
 */
public final class AntiXray {

    private AntiXray() {}

    /** Та же ценная руда, что считает XrayGuard. */
    private static Set<class_2248> ores() {
        // The set is built again on each call. Only membership is used, so order does not matter.
        return Set.of(class_2246.field_10442, class_2246.field_29029, class_2246.field_10013,
                class_2246.field_29220, class_2246.field_22109, GalaxyBlocks.NIOBIUM_ORE);
    }

    /** radius — в чанках вокруг чанка точки; незагруженные чанки пропускаются. */
    public static String check(class_3218 world, class_2338 center, int radius) {
        // When the check is disabled, the method returns at once without scanning.
        if (!GalaxyConfig.get().antiXrayEnabled) return "проверка выключена (antiXrayEnabled)";
        Set<class_2248> ores = ores();
        // A TreeMap lists ore names alphabetically in the report. Slot 0 holds the total, slot 1
        // the number exposed.
        Map<String, int[]> found = new TreeMap<>(); // путь блока -> {всего, открыто}
        // >> 4 divides by 16 and rounds toward negative infinity, so block x = -1 falls in chunk
        // -1, not chunk 0.
        int cx = center.method_10263() >> 4;
        int cz = center.method_10260() >> 4;
        int bottom = world.method_31607();
        int top = world.method_31600();
        int chunks = 0;
        // The two mutable positions are reused for every block, so no position object is created
        // per block.
        class_2338.class_2339 at = new class_2338.class_2339();
        class_2338.class_2339 near = new class_2338.class_2339();
        for (int x = cx - radius; x <= cx + radius; x++) {
            for (int z = cz - radius; z <= cz + radius; z++) {
                // Unloaded chunks are skipped here and are not counted in chunks.
                if (!world.method_8393(x, z)) continue;
                chunks++;
                // x << 4 is the first block coordinate of chunk x. The loop covers its 16 columns.
                for (int bx = x << 4; bx < (x << 4) + 16; bx++) {
                    for (int bz = z << 4; bz < (z << 4) + 16; bz++) {
                        // Y runs from the bottom up to, but not including, top.
                        for (int y = bottom; y < top; y++) {
                            class_2248 block = world.method_8320(at.method_10103(bx, y, bz)).method_26204();
                            if (!ores.contains(block)) continue;
                            int[] count = found.computeIfAbsent(
                                    class_7923.field_41175.method_10221(block).method_12832(), k -> new int[2]);
                            count[0]++;
                            // One air side is enough to count an ore as exposed. The break stops
                            // an ore with several open sides from being counted more than once.
                            for (class_2350 side : class_2350.values()) {
                                // near is reset to the ore's position before being moved one step
                                // toward each side.
                                near.method_10103(bx, y, bz).method_10098(side);
                                if (world.method_8320(near).method_26215()) {
                                    count[1]++;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // With no loaded chunks there is nothing to report, so a separate message is returned.
        if (chunks == 0) return "загруженных чанков в радиусе нет";
        if (found.isEmpty()) return "чанков " + chunks + ", ценной руды нет";
        StringBuilder out = new StringBuilder("чанков " + chunks + ", руда (всего/открыто):");
        int total = 0;
        int open = 0;
        for (Map.Entry<String, int[]> entry : found.entrySet()) {
            out.append(' ').append(entry.getKey()).append(' ')
                    .append(entry.getValue()[0]).append('/').append(entry.getValue()[1]).append(';');
            total += entry.getValue()[0];
            open += entry.getValue()[1];
        }
        // total is above zero here because found is non-empty. For example, 40 ore with 6 exposed
        // gives round(15.0) = 15%.
        out.append(" итого ").append(total).append('/').append(open)
                .append(" (").append(Math.round(open * 100.0 / total)).append("% открыто)");
        return out.toString();
    }
}
