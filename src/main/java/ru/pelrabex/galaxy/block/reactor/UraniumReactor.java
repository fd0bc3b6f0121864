package ru.pelrabex.galaxy.block.reactor;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

import ru.pelrabex.galaxy.block.GalaxyBlocks;

/**
 * Реактор вокруг урановой печи (план — ReactorPlan в вики): по колонне из трёх сверхпроводников
 * на четырёх углах, блок-крышка прямо над печью, восемь свинцовых плит над и под боковыми
 * клетками. Боковые клетки на уровне печи — слоты плутония, до четырёх блоков: каждый
 * ускоряет печь и растягивает одну загрузку урана.
 */
public final class UraniumReactor {

    /** Полная защита — все восемь плит. */
    public static final int PLATES = 8;
    /** Слотов плутония — четыре стороны печи. */
    public static final int PLUTONIUM_SLOTS = 4;

    /** Коды ошибок в свойстве печи; 0 — всё в порядке. */
    public static final int OK = 0;
    /**
     * Each code is also its index into ERROR_KEYS, so a new code needs its key at the same
     * position.
     */
    public static final int NO_FRAME = 1;
    public static final int NO_CAP = 2;
    public static final int UNSHIELDED = 3;
    public static final int NO_FUEL = 4;

    /**
     * Slot 0 stays null so that OK maps to no key.
     */
    private static final String[] ERROR_KEYS = {null, "no_frame", "no_cap", "unshielded", "no_fuel"};

    /** Переплавок с одного урана без плутония и прибавка за каждый блок плутония. */
    private static final int BASE_ITEMS = 16;
    private static final int ITEMS_PER_PLUTONIUM = 8;
    /** Прибавка к скорости за каждый блок плутония, в процентах. */
    private static final int SPEED_PER_PLUTONIUM = 25;

    private UraniumReactor() {
    }

    /** Сколько предметов переплавит один уран при таком числе блоков плутония. */
    public static int itemsPerUranium(int plutonium) {
        // The count is clamped to 0..4, so 3 blocks give 16 + 8 * 3 = 40 items, and 6 blocks give
        // the same 48 as 4.
        return BASE_ITEMS + ITEMS_PER_PLUTONIUM * Math.max(0, Math.min(PLUTONIUM_SLOTS, plutonium));
    }

    /** Скорость печи в процентах от обычной: 100 без плутония. */
    public static int speedPercent(int plutonium) {
        // Uses the same clamp: 2 blocks give 150, and the maximum is 200.
        return 100 + SPEED_PER_PLUTONIUM * Math.max(0, Math.min(PLUTONIUM_SLOTS, plutonium));
    }

    /** Ключ перевода для кода ошибки или null, если ошибки нет. */
    public static String errorKey(int code) {
        // Any code outside 1..4 gives null, the same as OK.
        if (code <= OK || code >= ERROR_KEYS.length) return null;
        return "galaxy.uranium_furnace.error." + ERROR_KEYS[code];
    }

    /** Что мешает реактору у печи в {@code furnace} работать: код ошибки, без учёта топлива. */
    public static int check(class_1937 world, class_2338 furnace) {
        // x and z step by 2, so only the four corners at -1 and +1 are checked, each as a column
        // at dy -1, 0 and 1. The first missing block ends the check.
        for (int x = -1; x <= 1; x += 2) {
            for (int z = -1; z <= 1; z += 2) {
                for (int dy = -1; dy <= 1; dy++) {
                    if (!world.method_8320(furnace.method_10069(x, dy, z)).method_27852(GalaxyBlocks.SUPERCONDUCTOR)) {
                        return NO_FRAME;
                    }
                }
            }
        }
        // The cap is only checked once the frame is complete, so only the first failing stage is
        // reported.
        if (!world.method_8320(furnace.method_10084()).method_27852(class_2246.field_10225)) {
            return NO_CAP;
        }
        // Fuel is never looked at here, so NO_FUEL has to be set by the caller.
        return leadPlates(world, furnace) < PLATES ? UNSHIELDED : OK;
    }

    /** Свинцовые плиты над и под четырьмя боковыми клетками печи. */
    public static int leadPlates(class_1937 world, class_2338 furnace) {
        int plates = 0;
        // Each of the four sides adds up to two plates, above and below, for a maximum of 8.
        for (class_2350 side : class_2350.class_2353.field_11062) {
            class_2338 beside = furnace.method_10093(side);
            if (world.method_8320(beside.method_10084()).method_27852(GalaxyBlocks.LEAD_PLATE)) plates++;
            if (world.method_8320(beside.method_10074()).method_27852(GalaxyBlocks.LEAD_PLATE)) plates++;
        }
        return plates;
    }

    /** Блоки плутония в боковых слотах печи. */
    public static int plutonium(class_1937 world, class_2338 furnace) {
        int count = 0;
        for (class_2350 side : class_2350.class_2353.field_11062) {
            // Only blocks directly beside the furnace on its level count, so the result is 0..4.
            if (world.method_8320(furnace.method_10093(side)).method_27852(GalaxyBlocks.PLUTONIUM_BLOCK)) count++;
        }
        return count;
    }

    /** Является ли {@code pos} слотом плутония: сбоку от урановой печи на её уровне. */
    public static boolean plutoniumSlot(class_1937 world, class_2338 pos) {
        for (class_2350 side : class_2350.class_2353.field_11062) {
            // Only the four horizontal neighbours are checked; the frame, cap and plates play no
            // part.
            if (world.method_8320(pos.method_10093(side)).method_27852(GalaxyBlocks.URANIUM_FURNACE)) {
                return true;
            }
        }
        return false;
    }
}
