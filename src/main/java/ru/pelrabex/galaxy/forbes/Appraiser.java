package ru.pelrabex.galaxy.forbes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1856;
import net.minecraft.class_1860;
import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3956;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8786;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.block.ExchangeMarket;
import ru.pelrabex.galaxy.block.ExchangePrices;

/** Оценивает «механизмы»: предметы, присутствующие в теге {@link #MECHANISMS},
 *  и блоки, чья форма-предмет имеет этот тег. Тег редактируется
 *  датапаком, без перекомпиляции. Базовая стоимость механизма выводится
 *  рекурсивно из самого дешёвого рецепта крафта (по текущим ценам рынка
 *  для исходных ресурсов). */
public final class Appraiser {

    public static final class_6862<class_1792> MECHANISMS =
            class_6862.method_40092(class_7924.field_41197, class_2960.method_60655("galaxy-mod", "forbes_mechanisms"));

    private static final Set<class_3956<?>> TYPES = Set.of(
            class_3956.field_17545, class_3956.field_17546, class_3956.field_17547);

    private final MinecraftServer server;
    private final ExchangeMarket market;
    /**
     * Cached costs persist for the lifetime of this object and do not follow later market price
     * changes.
     */
    private final Map<class_1792, Double> memo = new HashMap<>();
    private final Set<class_1792> visiting = new HashSet<>();
    /** ленивый индекс «результат → рецепты». */
    private Map<class_1792, List<class_1860<?>>> byResult;
    /** ленивый набор блоков-механизмов. */
    private Set<class_2248> mechanismBlocks;

    public Appraiser(MinecraftServer server) {
        this.server = server;
        this.market = ExchangeMarket.get(server);
    }

    /** Входит ли предмет в тег механизмов. */
    public static boolean isMechanism(class_1792 item) {
        return class_7923.field_41178.method_47983(item).method_40220(MECHANISMS);
    }

    public boolean priced(class_1792 item) {
        return ExchangePrices.isTradeable(item) || isMechanism(item);
    }

    /** Оценка одной единицы; неоцениваемое → 0. */
    public double price(class_1792 item) {
        // Market price takes precedence even when the item is also tagged as a mechanism.
        if (ExchangePrices.isTradeable(item))
            return market.currentPrice(item);
        if (!isMechanism(item)) return 0.0;
        double c = cost(item);
        return Double.isInfinite(c) ? 0.0 : c;
    }

    public boolean isMechanism(class_2680 state) {
        // Built once on first use; tag changes made after that are not picked up by this object.
        if (mechanismBlocks == null) {
            mechanismBlocks = new HashSet<>();
            for (class_2248 block : class_7923.field_41175) {
                class_1792 form = block.method_8389();
                // Blocks whose item form is the empty item are skipped.
                if (form != class_1802.field_8162 && isMechanism(form))
                    mechanismBlocks.add(block);
            }
        }
        return mechanismBlocks.contains(state.method_26204());
    }

    /** Оценка одного блока-экземпляра. */
    public double price(class_2680 state) {
        return price(state.method_26204().method_8389());
    }

    /** Минимальная стоимость изготовления единицы {@code item} по рецептам. */
    private double cost(class_1792 item) {
        Double known = memo.get(item);
        if (known != null) return known;
        // A cycle back to an item still being costed counts as unreachable, so a recipe loop
        // cannot recurse forever; this result is not memoized here.
        if (!visiting.add(item)) return Double.POSITIVE_INFINITY; // цикл: путь бесконечен

        double best = Double.POSITIVE_INFINITY;
        var recipes = recipesFor(item);
        for (class_1860<?> recipe : recipes) {
            // A result count of 0 is treated as 1 to avoid dividing by zero.
            int yield = Math.max(1, recipe.method_8110(server.method_30611()).method_7947());
            double sum = 0.0;
            for (class_1856 ingredient : recipe.method_8117()) {
                if (ingredient.method_8103()) continue; // пустой слот рецепта пропускается
                sum += cheapest(ingredient);
                // Early exit once this recipe can no longer beat the current best per unit; e.g.
                // best 2.0 and yield 4 stop the sum at 8.0.
                if (sum >= best * yield) break; // не дешевле известного — рецепт бесполезен
            }
            // Per-unit cost: 9 ingredients worth 1.0 each yielding 3 items give 3.0.
            best = Math.min(best, sum / yield);
        }
        visiting.remove(item);
        // No finite recipe path leaves the item at infinity, and that value is cached, so later
        // lookups never retry it.
        double result = best;
        memo.put(item, result);
        return result;
    }

    /** Стоимость самого дешёвого варианта ингредиента с учётом количества в стаке. */
    private double cheapest(class_1856 ingredient) {
        double min = Double.POSITIVE_INFINITY;
        for (class_1799 variant : ingredient.method_8105()) {
            class_1792 item = variant.method_7909();
            // Tradeable variants take the market price, so recursion stops at raw resources.
            double each = ExchangePrices.isTradeable(item) ? market.currentPrice(item) : cost(item);
            // Price is scaled by the stack size the slot requires, at least 1.
            min = Math.min(min, each * Math.max(1, variant.method_7947()));
        }
        return min;
    }

    private List<class_1860<?>> recipesFor(class_1792 item) {
        if (byResult == null) {
            byResult = new HashMap<>();
            var recipes = server.method_3772().method_8126();
            for (class_8786<?> entry : recipes) {
                class_1860<?> recipe = entry.comp_1933();
                // Only the three recipe types in TYPES are indexed.
                if (!TYPES.contains(recipe.method_17716())) continue;
                if (recipe.method_8117().isEmpty()) continue;
                class_1799 resultStack = recipe.method_8110(server.method_30611());
                if (resultStack.method_7960()) continue;
                byResult.computeIfAbsent(resultStack.method_7909(), x -> new ArrayList<>()).add(recipe);
            }
        }
        return byResult.getOrDefault(item, List.of());
    }
}
