package ru.pelrabex.galaxy.shop;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.ToDoubleFunction;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1860;
import net.minecraft.class_1863;
import net.minecraft.class_3956;
import net.minecraft.class_7225;
import net.minecraft.class_8786;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.block.ExchangePrices;

/**
 * Что из чего делается — чтобы оценивать предметы без цены на бирже по их материалам.
 *
 * Рецепты верстака разбираются один раз и хранятся в {@link #PARTS}.
 */
public final class PawnRecipes {
    private PawnRecipes() {}

    /**
     * Сколько уровней рецептов проходим вглубь.
     */
    private static final int DEPTH = 3;

    /** Предмет → сколько каждого материала уходит на одну штуку результата. */
    private static final Map<class_1792, Map<class_1792, Double>> PARTS = new HashMap<>();

    /**
     * Set before the loop runs, so the table is built only once; recipes added afterwards are
     * never parsed.
     */
    private static boolean built;

    /**
     * Стоимость одной штуки предмета по материалам.
     *
     * {@code 0}, если рецептов нет или хоть один материал не оценить.
     */
    public static double materials(class_1863 recipes, class_7225.class_7874 lookup,
                                   ToDoubleFunction<class_1792> sellPrice, class_1792 item) {
        if (recipes == null || lookup == null) return 0.0;

        build(recipes, lookup);
        return cost(sellPrice, item, DEPTH, new HashSet<>());
    }

    private static double cost(ToDoubleFunction<class_1792> sellPrice, class_1792 item, int depth,
                               Set<class_1792> path) {
        Map<class_1792, Double> parts = PARTS.get(item);
        // A depth of 0 counts as no price, so materials more than DEPTH levels deep turn the whole
        // item to 0.
        if (parts == null || depth <= 0) return 0.0;

        // Цикл в рецептах — цены нет.
        if (!path.add(item)) return 0.0;

        // Any zero material makes the whole cost 0, so a partly valued recipe is never
        // undervalued.
        double total = 0;
        for (Map.Entry<class_1792, Double> part : parts.entrySet()) {
            double one = ExchangePrices.isTradeable(part.getKey())
                ? sellPrice.applyAsDouble(part.getKey())
                : cost(sellPrice, part.getKey(), depth - 1, path);
            // Хоть один материал не оценить — рецепт не даёт цены вовсе.
            if (one <= 0) { path.remove(item); return 0.0; }
            total += one * part.getValue();
        }
        path.remove(item);

        return total;
    }

    private static synchronized void build(class_1863 recipes, class_7225.class_7874 lookup) {
        if (built) return;
        built = true;

        // Only crafting table recipes are parsed; smelting and others give no cost.
        for (class_8786<?> entry : recipes.method_30027(class_3956.field_17545)) {
            class_1860<?> recipe = entry.comp_1933();

            class_1799 result;
            try {
                // A recipe whose result throws is skipped rather than failing the whole build.
                result = recipe.method_8110(lookup);
            } catch (RuntimeException e) {
                continue;
            }
            if (result.method_7960() || result.method_7947() <= 0) continue;

            // Для каждого предмета берётся первый найденный рецепт.
            if (PARTS.containsKey(result.method_7909())) continue;

            Map<class_1792, Double> parts = new HashMap<>();
            boolean ok = true;

            // Empty ingredient slots are skipped; any ingredient with no usable item drops the
            // whole recipe.
            for (class_1856 ingredient : recipe.method_8117()) {
                if (ingredient.method_8103()) continue;

                class_1792 pick = choose(ingredient);
                if (pick == null) { ok = false; break; }

                // Divided by the result count, so a recipe yielding 4 with one plank counts 0.25
                // plank per piece.
                parts.merge(pick, 1.0 / result.method_7947(), Double::sum);
            }

            if (ok && !parts.isEmpty()) PARTS.put(result.method_7909(), parts);
        }

        GalaxyMod.LOGGER.info("[ломбард] разобрано рецептов: {}", PARTS.size());
    }

    /** Какой из взаимозаменяемых предметов считать — по возможности тот, что торгуется на бирже. */
    private static class_1792 choose(class_1856 ingredient) {
        // An empty first stack means no item is chosen, even if a later stack is non-empty.
        class_1799[] stacks = ingredient.method_8105();
        if (stacks.length == 0) return null;

        for (class_1799 stack : stacks) {
            if (!stack.method_7960() && ExchangePrices.isTradeable(stack.method_7909())) {
                return stack.method_7909();
            }
        }

        // На бирже ни одного — берём первый.
        return stacks[0].method_7960() ? null : stacks[0].method_7909();
    }
}
