package ru.pelrabex.galaxy.block.turn;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2350;
import net.minecraft.class_2482;
import net.minecraft.class_2510;
import net.minecraft.class_2680;
import net.minecraft.class_2760;
import net.minecraft.class_2771;

import ru.pelrabex.galaxy.mixin.StairsBlockInvoker;

/**
 * Поворот при установке: игрок клавишей выбирает, как встанет ступенька или плита,
 * вместо того как решила бы игра по взгляду. Режим 0 — «авто», ничего не меняет.
 *
 * <p>Ступени: 8 положений (4 стороны × низ/верх). Плиты: низ, верх и 4 вертикальных
 * положения — вертикальная плита из {@link VerticalSlabs}. Режим хранится по игроку
 * на той стороне, где его выставили (клиент для превью, сервер — по пакету).
 */
public final class PlacementTurn {
    /** Режимов у ступеней, вместе с «авто». */
    public static final int STAIRS = 9;
    /** Режимов у плит, вместе с «авто». */
    public static final int SLABS = 7;

    /**
     * The order N, E, S, W is indexed by mode: stairs use (mode - 1) / 2 and slabs use mode - 3.
     */
    private static final class_2350[] SIDES = {
            class_2350.field_11043, class_2350.field_11034, class_2350.field_11035, class_2350.field_11039};

    /**
     * Keyed by player UUID; a missing entry means auto.
     */
    private static final Map<UUID, Integer> MODES = new ConcurrentHashMap<>();

    private PlacementTurn() {
    }

    public static void set(UUID player, int mode) {
        // Zero or a negative mode removes the entry, so mode() returns 0.
        if (mode <= 0) {
            MODES.remove(player);
        } else {
            MODES.put(player, mode);
        }
    }

    public static int mode(UUID player) {
        return MODES.getOrDefault(player, 0);
    }

    /** Сколько режимов у предмета: 0 — не поворачивается, 9 — ступени, 7 — плита. */
    public static int modes(class_1799 stack) {
        // Only block items can turn.
        if (!(stack.method_7909() instanceof class_1747 item)) return 0;
        class_2248 block = item.method_7711();
        if (block instanceof class_2510) return STAIRS;
        // A slab counts only if a vertical pair was registered for it.
        if (block instanceof class_2482 && VerticalSlabs.of(block) != null) return SLABS;
        return 0;
    }

    /**
     * Состояние, которое поставится при выбранном режиме игрока из {@code context}, вместо
     * {@code original}, посчитанного игрой. Без режима или для другого блока — {@code original}.
     */
    public static class_2680 turned(class_2680 original, class_1750 context) {
        // If there is no player in the context, there is no mode to read, so the game's state
        // stands.
        if (original == null || context.method_8036() == null) return original;
        int mode = mode(context.method_8036().method_5667());
        if (mode <= 0) return original;
        class_2248 block = original.method_26204();
        // Modes 1..8: odd modes give one half and even modes the other. For example, mode 5 gives
        // SIDES[2] with the first half. Mode 9 and up falls through unchanged.
        if (block instanceof class_2510 && mode < STAIRS) {
            class_2680 state = original
                    .method_11657(class_2510.field_11571, SIDES[(mode - 1) / 2])
                    .method_11657(class_2510.field_11572, (mode - 1) % 2 == 0 ? class_2760.field_12617 : class_2760.field_12619);
            // Угловая форма пересчитывается под новое направление, как у поставленной игрой.
            return state.method_11657(class_2510.field_11565,
                    StairsBlockInvoker.galaxy$stairShape(state, context.method_8045(), context.method_8037()));
        }
        // Modes 1 and 2 pick a horizontal slab type, and 3..6 pick a vertical facing SIDES[0..3].
        // The stair-only modes 7 and 8 leave the slab as is.
        if (block instanceof class_2482 && mode < SLABS) {
            // Двойную плиту (доставленную в половинку) не трогаем.
            if (original.method_11654(class_2482.field_11501) == class_2771.field_12682) return original;
            if (mode == 1) return original.method_11657(class_2482.field_11501, class_2771.field_12681);
            if (mode == 2) return original.method_11657(class_2482.field_11501, class_2771.field_12679);
            VerticalSlabBlock vertical = VerticalSlabs.of(block);
            // Guard for a slab without a pair.
            if (vertical == null) return original;
            return vertical.method_9564().method_11657(VerticalSlabBlock.FACING, SIDES[mode - 3]);
        }
        return original;
    }
}
