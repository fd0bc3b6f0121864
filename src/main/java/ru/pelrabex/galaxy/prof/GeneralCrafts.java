package ru.pelrabex.galaxy.prof;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1263;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Общие крафты: рецепты, по которым крафт изготовит предмет, но на каждый
 * ингредиент уходит больше, чем указано в рецепте.
 * <p>
 * Данный класс хранит список таких дорогих крафтов и сколько на них нужно
 * каждого ингредиента.
 * <p>
 * Доступны любой профессии, кроме работяги.
 */
public final class GeneralCrafts {

    /** Результат -> (ингредиент -> сколько его нужно). */
    private static final Map<class_1792, Map<class_1792, Integer>> NEEDS = new LinkedHashMap<>();

    private GeneralCrafts() {
    }

    /** Заполняет список общих крафтов. */
    public static void init() {
        // Clearing first makes init() repeatable: calling it twice does not stack entries, and the
        // last put for a result wins.
        NEEDS.clear();
        // Снаряжение огра.
        put("galaxy-mod:ogre_hammer", "galaxy-mod:chief_mace_shard", 8, "galaxy-mod:chief_mace_spike", 4,
                "minecraft:string", 12);
        put("galaxy-mod:ogre_boots", "galaxy-mod:ogre_hide", 8, "galaxy-mod:ogre_claw", 4, "minecraft:string", 12);
        put("galaxy-mod:necklace_ogre", "galaxy-mod:ogre_hide", 8, "galaxy-mod:meat_bone", 4);
    }

    /** Ингредиенты передаются парами «id предмета, количество». */
    private static void put(String result, Object... ingredientsAndCounts) {
        Map<class_1792, Integer> needs = new LinkedHashMap<>();
        // The arguments must come in pairs. An odd count throws ArrayIndexOutOfBoundsException,
        // and a wrong type throws ClassCastException.
        for (int i = 0; i < ingredientsAndCounts.length; i += 2) {
            needs.put(item((String) ingredientsAndCounts[i]), (Integer) ingredientsAndCounts[i + 1]);
        }
        NEEDS.put(item(result), needs);
    }

    private static class_1792 item(String id) {
        // The registry returns the default item (checked below) for an unknown id, not null, so a
        // typo is caught here and init fails loudly.
        class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(id));
        if (item == class_1802.field_8162) {
            throw new IllegalStateException("Общий крафт: нет предмета " + id);
        }
        return item;
    }

    /** Входит ли результат в список общих. */
    public static boolean isGeneral(class_1792 result) {
        return NEEDS.containsKey(result);
    }

    /**
     * Допуск к общим крафтам: любая профессия, кроме работяги.
     */
    public static boolean allowed(Profession profession) {
        // A null profession is not allowed.
        return profession != null && profession != Profession.LABORER;
    }

    /** Все результаты общих крафтов. */
    public static List<class_1792> items() {
        // Returns a copy in insertion order; changing it does not affect NEEDS.
        return new ArrayList<>(NEEDS.keySet());
    }

    /**
     * Сколько нужно ингредиента на результат?
     */
    public static int need(class_1792 result, class_1792 ingredient) {
        Map<class_1792, Integer> needs = NEEDS.get(result);
        // Returns 1 for unknown results or ingredients, so such ingredients cost exactly what the
        // plain recipe takes.
        return needs == null ? 1 : needs.getOrDefault(ingredient, 1);
    }

    /** Хватает ли набора для результата? */
    public static boolean enough(class_1792 result, class_1263 grid) {
        // Ordinary recipes are always enough.
        if (!NEEDS.containsKey(result)) {
            return true;
        }
        for (int slot = 0; slot < grid.method_5439(); slot++) {
            class_1799 stack = grid.method_5438(slot);
            // Every non-empty slot is checked on its own. Slots whose item is not listed need only
            // 1.
            if (!stack.method_7960() && stack.method_7947() < need(result, stack.method_7909())) {
                return false;
            }
        }
        return true;
    }

    /** Списывает из сетки всё сверх одной штуки, которую заберёт сам крафт. */
    public static void takeExtra(class_1792 result, class_1263 grid) {
        if (!NEEDS.containsKey(result)) {
            return;
        }
        for (int slot = 0; slot < grid.method_5439(); slot++) {
            class_1799 stack = grid.method_5438(slot);
            if (stack.method_7960()) {
                continue;
            }

            // One item is left for the vanilla craft to consume. Example: need 8 and stack 10
            // gives extra = min(7, 9) = 7, so 7 are removed here and the craft takes the last 1 of
            // the 8. The stack size also caps extra, so it never drives the stack below 1.
            int extra = Math.min(need(result, stack.method_7909()) - 1, stack.method_7947() - 1);
            if (extra > 0) {
                grid.method_5434(slot, extra);
            }
        }
    }
}
