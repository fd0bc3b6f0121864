package ru.pelrabex.galaxy.block.turn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2482;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

/**
 * Реестр вертикальных плит: по одной на каждую плиту, зарегистрированную к моменту вызова
 * (ванильные и свои), под id {@code galaxy-mod:vertical_<путь плиты>}.
 */
public final class VerticalSlabs {
    /**
     * Filled only by register().
     */
    private static final Map<class_2248, VerticalSlabBlock> BY_BASE = new HashMap<>();

    private VerticalSlabs() {
    }

    /** Вертикальная пара плиты или null. */
    public static VerticalSlabBlock of(class_2248 base) {
        // Returns null for any block without a pair, including slabs registered after register()
        // ran.
        return BY_BASE.get(base);
    }

    public static void register() {
        // Сначала собираем: в реестр, который обходим, во время обхода не пишем.
        List<class_2248> slabs = new ArrayList<>();
        // VerticalSlabBlock does not extend class_2482, so the vertical slabs are never picked up
        // as bases themselves.
        for (class_2248 block : class_7923.field_41175) {
            if (block instanceof class_2482) slabs.add(block);
        }
        for (class_2248 slab : slabs) {
            class_2960 id = class_7923.field_41175.method_10221(slab);
            // For example, minecraft:oak_slab gets galaxy-mod:vertical_oak_slab.
            class_2960 vertical = class_2960.method_60655("galaxy-mod", "vertical_" + id.method_12832());
            // Одинаковый путь в двух пространствах имён — вторую пропускаем.
            if (class_7923.field_41175.method_10250(vertical)) continue;
            // Block settings are copied from the base slab.
            VerticalSlabBlock block = new VerticalSlabBlock(slab, class_4970.class_2251.method_9630(slab));
            BY_BASE.put(slab, class_2378.method_10230(class_7923.field_41175, vertical, block));
        }
    }
}
