/*
 * Holds a static price catalogue for an exchange: each tradeable item maps to a base price, a
 * saturation value and a daily limit, all filled in by the static block when the class loads. Some
 * goods have no price of their own and are valued from their ingredients plus fuel by value(),
 * which base() calls with itself as the price function. Products can also draw on the daily limit
 * of a root item, and allowance, piecesFor and unitsFor convert between pieces and root units. At
 * the end of loading, the static block prunes banned items, and then prunes any derived good or
 * shared limit that has lost its raw material.
 */
package ru.pelrabex.galaxy.block;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.ToDoubleFunction;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.world.RemovedContent;

public final class ExchangePrices {

    /**
     * Catalogue entry. For derived goods the stored base is 0 and is not used, because base()
     * prices them from their parts. A dailyLimit of 0 makes limited() report the item as
     * unlimited.
     */
    public record Goods(double base, int saturation, int dailyLimit) {}

    // Items the exchange only buys from players
    private static final Set<class_1792> SELL_ONLY = new HashSet<>();

    /**
     * Only the static block adds to this set, and it adds a single item. The load-time pruning
     * does not touch it, so this answer is independent of isTradeable.
     */
    public static boolean sellOnly(class_1792 item) {
        return SELL_ONLY.contains(item);
    }

    /**
     * Insertion-ordered, so items() iterates in the order the static block registers goods. A
     * repeated put replaces the values but keeps the item's first position.
     */
    private static final Map<class_1792, Goods> CATALOGUE = new LinkedHashMap<>();

    // Derived goods are priced 5 % below their ingredients
    public static final double DERIVED_DISCOUNT = 0.95;

    // Share of one fuel item used per smelt
    public static final double FUEL_PER_SMELT = 0.125;

    /**
     * Groups raw items under a string id and a fixed reference number. Nothing in this class reads
     * the reference; reference() only returns it.
     */
    public enum Basket {
        FOOD("food", 0.60),
        PLANTS("plants", 0.18),
        WOOD("wood", 0.60),
        STONE("stone", 0.25),
        DROPS("drops", 0.70);

        private final String id;

        private final double reference;

        Basket(String id, double reference) {
            this.id = id;
            this.reference = reference;
        }

        public String id() {
            return id;
        }

        public double reference() {
            return reference;
        }
    }

    /**
     * One ingredient of a derived good. ratio is how many units of item go into one unit of the
     * product, and it may be fractional, such as 0.25 or 3.8.
     */
    public record Part(class_1792 item, double ratio) {}

    /**
     * Pricing recipe. value() sums ratio times price over the parts, adds smelts times the
     * per-smelt fuel cost, then multiplies by discount (DERIVED_DISCOUNT, or 1.0 for exact
     * conversions).
     */
    public record Derived(List<Part> parts, double discount, double smelts) {}

    /**
     * Maps each product to its recipe. After pruning, every part of every remaining recipe is a
     * catalogue item that is not itself derived, so base() recursion goes only one level deep.
     */
    private static final Map<class_1792, Derived> DERIVED = new LinkedHashMap<>();

    /**
     * Maps each item to its basket. It is filled only by basket() calls in the static block and is
     * not pruned, so basket() can answer for an item that isTradeable rejects.
     */
    private static final Map<class_1792, Basket> BASKETS = new LinkedHashMap<>();

    /**
     * Links a product to the root whose daily limit it consumes. units is how many root units one
     * piece of the product uses.
     */
    public record Allowance(class_1792 root, double units) {}

    /**
     * Keyed by product. After pruning, product and root are both in the catalogue, no root is
     * itself a product, and units is positive.
     */
    private static final Map<class_1792, Allowance> SHARES = new LinkedHashMap<>();

    /**
     * Multiplier applied to the price of class_1802.field_8583 in fuelPerSmelt before that price
     * is compared with class_1802.field_8713.
     */
    public static final double CHARCOAL_IN_LOGS = 1.0780141843971631;

    /**
     * No instances are made; all state is static and is set up once by the static block.
     */
    private ExchangePrices() {}

    private static void put(class_1792 item, double base, int saturation, int dailyLimit) {
        // Map.put means a second call for the same item overwrites the earlier price, saturation
        // and limit.
        CATALOGUE.put(item, new Goods(base, saturation, dailyLimit));
    }

    private static Part part(class_1792 item, double ratio) {
        return new Part(item, ratio);
    }

    private static void smelted(class_1792 product, int saturation, int dailyLimit, Part... parts) {
        // One full smelt of fuel per product unit, at the standard discount.
        fired(product, saturation, dailyLimit, DERIVED_DISCOUNT, 1, parts);
    }

    private static void cooked(class_1792 product, int saturation, int dailyLimit, Part... parts) {
        // Half a smelt of fuel per product unit, at the standard discount.
        fired(product, saturation, dailyLimit, DERIVED_DISCOUNT, 0.5, parts);
    }

    // Registers a product priced from its ingredients plus the fuel of the given number of smelts
    private static void fired(class_1792 product, int saturation, int dailyLimit, double discount, double smelts,
            Part... parts) {
        // The base of 0 is a placeholder. base() checks DERIVED first, so it never reads this
        // value while the product still has a recipe.
        CATALOGUE.put(product, new Goods(0, saturation, dailyLimit));
        // List.of gives an immutable list and throws on a null part.
        DERIVED.put(product, new Derived(List.of(parts), discount, smelts));
    }

    private static void derived(class_1792 product, int saturation, int dailyLimit, double discount, Part... parts) {
        // Zero smelts, so value() adds no fuel and the price is just the discounted sum of the
        // parts.
        fired(product, saturation, dailyLimit, discount, 0, parts);
    }

    // Fuel cost of one smelt: the cheaper of coal and charcoal made from logs
    public static double fuelPerSmelt(ToDoubleFunction<class_1792> price) {
        // The price function is passed in so the same formula works with base() or any other price
        // source. With base(), 1.0780141843971631 × 0.60 ≈ 0.6468 is below 1.00 for field_8713, so
        // the minimum 0.6468 × 0.125 gives ≈ 0.0809 per smelt.
        double charcoal = CHARCOAL_IN_LOGS * price.applyAsDouble(class_1802.field_8583);
        return FUEL_PER_SMELT * Math.min(price.applyAsDouble(class_1802.field_8713), charcoal);
    }

    /**
     * Example with the cooked good field_8176 (part field_8046 at ratio 1.0 and base 0.60, 0.5
     * smelts): fuel is 0.5 × 0.0809 ≈ 0.0404, adding 0.60 gives ≈ 0.6404, and × 0.95 gives ≈
     * 0.6084.
     */
    public static double value(Derived derived, ToDoubleFunction<class_1792> price) {
        // The smelts check skips both fuel price lookups for goods that need no fuel.
        double sum = derived.smelts() > 0 ? derived.smelts() * fuelPerSmelt(price) : 0;
        for (Part part : derived.parts())
            sum += part.ratio() * price.applyAsDouble(part.item());
        // The discount applies to fuel and parts together. For example, one product made from 0.25
        // of a 0.60 item is priced 0.15 × 0.95 = 0.1425.
        return sum * derived.discount();
    }

    private static void basket(Basket basket, class_1792... items) {
        // An item listed in two baskets ends up in whichever basket was given last.
        for (class_1792 item : items)
            BASKETS.put(item, basket);
    }

    private static void share(class_1792 root, class_1792 product, double units) {
        // Keyed by product, so a product can draw on at most one root. A repeated call replaces
        // the earlier entry.
        SHARES.put(product, new Allowance(root, units));
    }

    public static class_1792 allowanceRoot(class_1792 item) {
        // An item without a share is its own root.
        Allowance share = SHARES.get(item);
        return share == null ? item : share.root();
    }

    public static double allowanceUnits(class_1792 item) {
        // An item without a share uses one root unit per piece.
        Allowance share = SHARES.get(item);
        return share == null ? 1.0 : share.units();
    }

    // Whether any product draws on this item's daily limit
    public static boolean sharedRoot(class_1792 root) {
        // Linear scan over every share. A root counts as shared as soon as one remaining product
        // points at it.
        for (Allowance share : SHARES.values())
            if (share.root() == root)
                return true;
        return false;
    }

    // Daily limit in root units; a shared limit is scaled by the given factor
    public static int allowance(class_1792 item, double factor) {
        // The result counts root units, not pieces of the item; limitPieces converts it to pieces.
        class_1792 root = allowanceRoot(item);
        int limit = dailyLimit(root);
        // A zero or negative limit returns 0 here, while limited() treats the same root as having
        // no limit.
        if (limit <= 0) return 0;
        // The factor applies only to roots that some product shares. NaN fails factor > 0, so NaN,
        // zero, negative and infinite factors all fall back to the plain limit. Example: a limit
        // of 256 with factor 0.3 gives round(76.8) = 77; with factor 0.001 it gives round(0.256) =
        // 0, which Math.max raises to 1.
        if (sharedRoot(root) && factor > 0 && !Double.isInfinite(factor))
            return Math.max(1, (int) Math.round(limit * factor));
        return limit;
    }

    /**
     * Example: field_27069 shares root field_27063 (limit 128) at 6.0 units per piece. With factor
     * 1.0, allowance gives 128 and piecesFor gives floor(128 / 6) = 21.
     */
    public static int limitPieces(class_1792 item, double factor) {
        int units = allowance(item, factor);
        return units <= 0 ? 0 : piecesFor(item, units);
    }

    // Pieces of the item that fit into the given number of shared units
    public static int piecesFor(class_1792 item, int units) {
        if (units <= 0) return 0;
        // Adding 1e-9 lifts quotients that should be whole but land just below through floating
        // error, so 2.9999999999 still counts as 3. Example: COPPER_WIRE uses 0.5 units per piece,
        // so 256 units give 512 pieces.
        return (int) Math.floor(units / allowanceUnits(item) + 1e-9);
    }

    // Shared units consumed by the given number of pieces
    public static int unitsFor(class_1792 item, int pieces) {
        if (pieces <= 0) return 0;
        // Rounds up so a partial unit is charged in full; subtracting 1e-9 keeps exact products
        // from rounding up one too far. Example: 21 pieces of field_27069 at 6.0 take 126 units,
        // and 3 pieces of field_27068 at 2.5 take ceil(7.5) = 8.
        return (int) Math.ceil(pieces * allowanceUnits(item) - 1e-9);
    }

    public static Derived derived(class_1792 item) {
        // Returns null for goods priced on their own and for items outside the catalogue.
        return DERIVED.get(item);
    }

    public static Basket basket(class_1792 item) {
        // Returns null for every derived product, since only items registered through put() appear
        // in the basket lists.
        return BASKETS.get(item);
    }

    public static boolean isTradeable(class_1792 item) {
        return CATALOGUE.containsKey(item);
    }

    public static Set<class_1792> items() {
        // Read-only view backed by CATALOGUE, in registration order, without the items pruned at
        // load.
        return Collections.unmodifiableSet(CATALOGUE.keySet());
    }

    public static Goods goods(class_1792 item) {
        // Returns the raw entry. For a derived good, goods().base() is the placeholder 0, so the
        // real price comes from base().
        return CATALOGUE.get(item);
    }

    public static double base(class_1792 item) {
        Derived derived = DERIVED.get(item);
        // Passing base itself as the price function prices both the parts and the fuel items the
        // same way.
        if (derived != null) return value(derived, ExchangePrices::base);
        Goods goods = CATALOGUE.get(item);
        // Items outside the catalogue are priced 0.
        return goods == null ? 0 : goods.base();
    }

    public static int saturation(class_1792 item) {
        Goods goods = CATALOGUE.get(item);
        // Items outside the catalogue report a saturation of 1, not 0.
        return goods == null ? 1 : goods.saturation();
    }

    public static int dailyLimit(class_1792 item) {
        Goods goods = CATALOGUE.get(item);
        // Items outside the catalogue report 0, the same as goods that have no limit.
        return goods == null ? 0 : goods.dailyLimit();
    }

    public static boolean limited(class_1792 item) {
        // Checks the root's limit, so a product with a share is limited exactly when its raw
        // material is.
        return dailyLimit(allowanceRoot(item)) > 0;
    }

    static {
        // The maps are declared above this block, so they already exist when it runs. Entries may
        // name items registered further down, because nothing is resolved until the pruning at the
        // end.
        put(class_1802.field_20412, 0.20, 40000, 0);
        put(class_1802.field_20391, 0.22, 20000, 0);
        put(class_1802.field_8831, 0.05, 30000, 0);
        put(class_1802.field_8110, 0.15, 10000, 0);
        put(class_1802.field_8858, 0.20, 10000, 0);
        put(class_1802.field_8200, 0.20, 10000, 0);
        put(class_1802.field_20384, 0.45, 5000, 0);
        put(class_1802.field_8696, 0.30, 5000, 0);
        put(class_1802.field_8145, 0.30, 3000, 0);
        put(class_1802.field_8246, 0.30, 5000, 0);
        put(class_1802.field_28866, 0.24, 20000, 0);
        put(class_1802.field_29025, 0.22, 30000, 0);
        put(class_1802.field_20394, 0.25, 8000, 0);
        put(class_1802.field_20401, 0.25, 8000, 0);
        put(class_1802.field_20407, 0.21, 8000, 0);
        put(class_1802.field_27021, 0.25, 8000, 0);
        put(class_1802.field_27020, 0.30, 2000, 0);
        // put() arguments are base, saturation and dailyLimit. This good has a daily limit of 256;
        // the goods above it use 0, which limited() treats as no limit.
        put(class_1802.field_8281, 5.00, 1000, 256);

        put(class_1802.field_8583, 0.60, 5000, 0);
        put(class_1802.field_8684, 0.60, 5000, 0);
        put(class_1802.field_8170, 0.60, 5000, 0);
        put(class_1802.field_8820, 0.60, 5000, 0);
        put(class_1802.field_8125, 0.60, 5000, 0);
        put(class_1802.field_8652, 0.60, 5000, 0);
        put(class_1802.field_37512, 0.60, 5000, 0);
        put(class_1802.field_42692, 0.60, 5000, 0);

        // Each entry prices a product at a quarter of its source item less 5 %: 0.25 × 0.60 × 0.95
        // = 0.1425, with no fuel.
        derived(class_1802.field_8118, 10000, 0, DERIVED_DISCOUNT, part(class_1802.field_8583, 0.25));
        derived(class_1802.field_8113, 10000, 0, DERIVED_DISCOUNT, part(class_1802.field_8684, 0.25));
        derived(class_1802.field_8191, 10000, 0, DERIVED_DISCOUNT, part(class_1802.field_8170, 0.25));
        derived(class_1802.field_8651, 10000, 0, DERIVED_DISCOUNT, part(class_1802.field_8820, 0.25));
        derived(class_1802.field_8842, 10000, 0, DERIVED_DISCOUNT, part(class_1802.field_8125, 0.25));
        derived(class_1802.field_8404, 10000, 0, DERIVED_DISCOUNT, part(class_1802.field_8652, 0.25));
        derived(class_1802.field_37507, 10000, 0, DERIVED_DISCOUNT, part(class_1802.field_37512, 0.25));
        derived(class_1802.field_42687, 10000, 0, DERIVED_DISCOUNT, part(class_1802.field_42692, 0.25));
        derived(class_1802.field_22031, 10000, 0, DERIVED_DISCOUNT, part(class_1802.field_21981, 0.25));
        derived(class_1802.field_22032, 10000, 0, DERIVED_DISCOUNT, part(class_1802.field_21982, 0.25));

        // This derived good keeps a daily limit of its own, 512. No share() names it, so that
        // limit is not drawn from field_8583.
        derived(class_1802.field_8600, 20000, 512, DERIVED_DISCOUNT, part(class_1802.field_8583, 0.125));
        put(class_1802.field_8648, 0.10, 20000, 256);
        put(class_1802.field_17531, 0.20, 5000, 256);
        put(class_1802.field_17520, 0.10, 3000, 256);
        put(class_1802.field_17516, 0.30, 3000, 256);
        put(class_1802.field_17517, 0.30, 3000, 256);
        put(class_1802.field_8861, 0.30, 8000, 256);
        // Three units of field_8861 per product: 3 × 0.30 × 0.95 = 0.855. The matching share()
        // below charges 3 units of field_8861's limit per piece.
        derived(class_1802.field_8229, 2000, 0, DERIVED_DISCOUNT, part(class_1802.field_8861, 3.0));
        put(class_1802.field_8279, 1.00, 2000, 256);
        put(class_1802.field_8179, 0.25, 3000, 256);
        put(class_1802.field_8567, 0.25, 3000, 256);
        put(class_1802.field_17522, 0.45, 3000, 256);
        put(class_1802.field_17518, 0.30, 2000, 256);
        derived(class_1802.field_8479, 3000, 0, DERIVED_DISCOUNT, part(class_1802.field_17531, 1.0));

        put(class_1802.field_8046, 0.60, 2000, 256);
        put(class_1802.field_8389, 0.60, 2000, 256);
        put(class_1802.field_8803, 0.10, 2000, 256);
        put(class_1802.field_8748, 0.60, 2000, 256);
        put(class_1802.field_8726, 0.60, 2000, 256);
        put(class_1802.field_8504, 0.80, 1000, 256);
        put(class_1802.field_8429, 0.50, 2000, 256);
        put(class_1802.field_8209, 0.60, 2000, 256);

        cooked(class_1802.field_8176, 2000, 0, part(class_1802.field_8046, 1.0));
        cooked(class_1802.field_8261, 2000, 0, part(class_1802.field_8389, 1.0));
        cooked(class_1802.field_8544, 2000, 0, part(class_1802.field_8726, 1.0));
        cooked(class_1802.field_8347, 2000, 0, part(class_1802.field_8748, 1.0));
        cooked(class_1802.field_8752, 1000, 0, part(class_1802.field_8504, 1.0));
        cooked(class_1802.field_8373, 2000, 0, part(class_1802.field_8429, 1.0));
        cooked(class_1802.field_8509, 2000, 0, part(class_1802.field_8209, 1.0));

        put(class_1802.field_8317, 0.03, 10000, 256);
        put(class_1802.field_8309, 0.03, 10000, 256);
        put(class_1802.field_8186, 0.30, 3000, 256);
        put(class_1802.field_16998, 0.15, 2000, 256);
        put(class_1802.field_8116, 0.40, 3000, 256);
        put(class_1802.field_20414, 0.50, 1000, 256);

        put(class_1802.field_8276, 0.70, 3000, 0);
        put(class_1802.field_8786, 1.00, 500, 0);
        put(class_1802.field_8606, 0.70, 3000, 0);
        // With a ratio of 0.3333, the price is about 0.3333 × 0.70 × 0.95 ≈ 0.2216.
        derived(class_1802.field_8324, 5000, 0, DERIVED_DISCOUNT, part(class_1802.field_8606, 0.3333));

        put(class_1802.field_8054, 4.00, 2000, 512);
        put(class_1802.field_8745, 1.00, 2000, 256);
        put(class_1802.field_8153, 0.50, 3000, 256);
        put(class_1802.field_8794, 0.50, 1000, 256);
        put(class_1802.field_8777, 1.00, 1000, 256);
        put(class_1802.field_8511, 0.15, 8000, 0);
        put(class_1802.field_19044, 0.35, 8000, 256);

        put(GalaxyItems.OGRE_BONE, 2.50, 2000, 0);
        put(GalaxyItems.GOBLIN_EAR, 2.00, 1000, 0);
        put(GalaxyItems.BEAR_HIDE, 4.00, 1000, 0);
        put(GalaxyItems.CRAB_CLAW, 5.00, 1000, 0);
        put(GalaxyItems.MERMAID_SCALE, 5.00, 1000, 0);
        put(GalaxyItems.MEAT_BONE, 2.00, 1000, 0);
        put(GalaxyItems.ICE_HEART, 8.00, 500, 0);
        put(GalaxyItems.CREEPER_HIDE, 25.00, 500, 32);
        put(GalaxyItems.VARAN_HIDE, 20.00, 200, 64);

        put(GalaxyItems.BEAR_MEAT, 1.50, 2000, 0);
        put(GalaxyItems.MOOSE_MEAT, 1.50, 2000, 0);
        put(GalaxyItems.CRAB_MEAT, 1.50, 2000, 0);
        cooked(GalaxyItems.COOKED_BEAR, 2000, 0, part(GalaxyItems.BEAR_MEAT, 1.0));
        cooked(GalaxyItems.COOKED_MOOSE, 2000, 0, part(GalaxyItems.MOOSE_MEAT, 1.0));
        cooked(GalaxyItems.COOKED_CRAB, 2000, 0, part(GalaxyItems.CRAB_MEAT, 1.0));

        put(GalaxyItems.COCONUT, 1.50, 2000, 0);
        put(GalaxyItems.TOMATO, 0.40, 3000, 256);
        smelted(GalaxyItems.RUBBER, 2000, 0, part(GalaxyItems.COCONUT, 1.0));

        // 3.8 smelts match the 3.8 units of field_33400, one smelt per unit: 3.8 × 2.25 + 3.8 ×
        // 0.0809 ≈ 8.857, and × 0.95 gives ≈ 8.41.
        fired(GalaxyItems.GEAR, 1000, 0, DERIVED_DISCOUNT, 3.8, part(class_1802.field_33400, 3.8));
        put(GalaxyItems.SILICATE_BRIQUETTE, 2.00, 2000, 256);
        fired(GalaxyItems.COPPER_WIRE, 10000, 0, DERIVED_DISCOUNT, 0.475, part(class_1802.field_33401, 0.475));
        put(GalaxyItems.OIL_BUCKET, 40.00, 200, 32);

        smelted(class_1802.field_8280, 5000, 0, part(class_1802.field_8858, 1.0));
        derived(class_1802.field_8407, 3000, 0, DERIVED_DISCOUNT, part(class_1802.field_17531, 1.0));
        derived(class_1802.field_8810, 10000, 0, DERIVED_DISCOUNT, part(class_1802.field_8583, 0.25));
        // Two parts are summed: 5 × 4.00 + 4 × 0.20 = 20.8, and × 0.95 gives 19.76.
        derived(class_1802.field_8626, 500, 0, DERIVED_DISCOUNT, part(class_1802.field_8054, 5.0), part(class_1802.field_8858, 4.0));

        put(class_1802.field_8328, 0.08, 10000, 0);
        put(class_1802.field_8067, 0.25, 3000, 0);
        put(class_1802.field_8801, 3.00, 2000, 0);
        put(class_1802.field_8155, 1.20, 3000, 0);
        put(class_1802.field_8354, 0.30, 3000, 0);
        put(class_1802.field_21999, 0.25, 3000, 0);
        put(class_1802.field_22000, 0.20, 5000, 0);
        put(class_1802.field_23843, 0.25, 3000, 0);

        put(class_1802.field_8662, 0.80, 1000, 256);
        put(class_1802.field_8434, 1.20, 500, 128);
        put(class_1802.field_8713, 1.00, 10000, 0);
        // One smelt of fuel on one field_8583: (0.60 + 0.0809) × 0.95 ≈ 0.6468.
        smelted(class_1802.field_8665, 5000, 0, part(class_1802.field_8583, 1.0));
        put(class_1802.field_8725, 0.25, 5000, 256);
        put(class_1802.field_8759, 1.50, 3000, 512);

        put(class_1802.field_33400, 2.25, 5000, 0);
        put(class_1802.field_33401, 0.30, 5000, 256);
        put(class_1802.field_33402, 5.50, 2000, 512);
        smelted(class_1802.field_27022, 5000, 0, part(class_1802.field_33401, 1.0));
        smelted(class_1802.field_8620, 5000, 0, part(class_1802.field_33400, 1.0));
        smelted(class_1802.field_8695, 2000, 0, part(class_1802.field_33402, 1.0));
        put(class_1802.field_27063, 0.40, 1000, 128);

        put(class_1802.field_27069, 2.40, 400, 0);
        put(class_1802.field_27068, 1.00, 400, 0);
        put(class_1802.field_27067, 0.60, 400, 0);
        put(class_1802.field_27066, 0.40, 400, 0);

        put(GalaxyItems.NIOBIUM, 120.00, 200, 64);
        // The only item the static block places in SELL_ONLY.
        SELL_ONLY.add(GalaxyItems.NIOBIUM);

        // With discount 1.0, the product costs exactly nine of its part: 9 × 1.00 = 9.00.
        derived(class_1802.field_8797, 1000, 0, 1.0, part(class_1802.field_8713, 9.0));
        derived(class_1802.field_8793, 500, 0, 1.0, part(class_1802.field_8725, 9.0));
        derived(class_1802.field_8055, 300, 0, 1.0, part(class_1802.field_8759, 9.0));

        // Fuel for 8.55 smelts is added on top of 8.55 parts, with no discount.
        fired(class_1802.field_8773, 500, 0, 1.0, 8.55, part(class_1802.field_33400, 8.55));
        fired(class_1802.field_8494, 200, 0, 1.0, 8.55, part(class_1802.field_33402, 8.55));
        // field_8477 is registered further down. That still works because prices are looked up
        // only when asked for, and pruning runs after every entry exists.
        derived(class_1802.field_8603, 100, 0, 1.0, part(class_1802.field_8477, 9.0));
        derived(class_1802.field_33505, 500, 0, 1.0, part(class_1802.field_33400, 9.0));
        derived(class_1802.field_33507, 200, 0, 1.0, part(class_1802.field_33402, 9.0));
        derived(class_1802.field_33506, 500, 0, 1.0, part(class_1802.field_33401, 9.0));

        put(class_1802.field_8477, 40.00, 500, 128);
        put(class_1802.field_8687, 30.00, 500, 128);
        put(GalaxyItems.DNA, 5.00, 500, 32);
        put(GalaxyItems.URANIUM, 25.00, 300, 64);
        put(GalaxyItems.LEAD, 135.00, 150, 64);
        put(GalaxyItems.PLUTONIUM, 260.00, 80, 32);

        put(class_1802.field_8497, 0.09, 5000, 256);
        put(class_1802.field_17532, 0.05, 10000, 256);
        put(class_1802.field_8634, 2.00, 500, 128);

        put(class_1802.field_21981, 0.60, 5000, 0);
        put(class_1802.field_21982, 0.60, 5000, 0);
        put(class_1802.field_28410, 1.00, 1000, 256);
        put(class_1802.field_28659, 0.30, 3000, 256);
        put(class_1802.field_28654, 0.20, 5000, 0);

        put(PalmWood.LOG.method_8389(), 0.60, 5000, 0);
        derived(PalmWood.PLANKS.method_8389(), 10000, 0, DERIVED_DISCOUNT, part(PalmWood.LOG.method_8389(), 0.25));
        put(MahoganyWood.LOG.method_8389(), 0.60, 5000, 0);
        derived(MahoganyWood.PLANKS.method_8389(), 10000, 0, DERIVED_DISCOUNT, part(MahoganyWood.LOG.method_8389(), 0.25));

        fired(class_1802.field_27071, 500, 0, 1.0, 8.55, part(class_1802.field_33401, 8.55));

        put(class_1802.field_20417, 0.60, 2000, 256);

        put(class_1802.field_8175, 6.00, 300, 0);
        put(class_1802.field_8463, 20.00, 200, 8);

        put(class_1802.field_8073, 1.50, 500, 64);

        // Every item in these basket lists is registered with put(), so cooked, smelted and other
        // derived products have no basket.
        basket(Basket.FOOD, class_1802.field_8317, class_1802.field_8309, class_1802.field_8861, class_1802.field_8279,
                class_1802.field_8179, class_1802.field_8567, class_1802.field_17522, class_1802.field_8497,
                class_1802.field_17518, class_1802.field_8046, class_1802.field_8389, class_1802.field_8803,
                class_1802.field_8748, class_1802.field_8726, class_1802.field_8504, class_1802.field_8429,
                class_1802.field_8209, class_1802.field_8186, class_1802.field_16998, class_1802.field_8116,
                class_1802.field_20414, class_1802.field_20417, class_1802.field_28659, GalaxyItems.TOMATO,
                GalaxyItems.COCONUT, GalaxyItems.BEAR_MEAT, GalaxyItems.MOOSE_MEAT, GalaxyItems.CRAB_MEAT);
        basket(Basket.PLANTS, class_1802.field_17531, class_1802.field_17520, class_1802.field_8648,
                class_1802.field_17532, class_1802.field_17516, class_1802.field_17517, class_1802.field_28654);
        basket(Basket.WOOD, class_1802.field_8583, class_1802.field_8684, class_1802.field_8170, class_1802.field_8820,
                class_1802.field_8125, class_1802.field_8652, class_1802.field_37512, class_1802.field_42692,
                PalmWood.LOG.method_8389(), class_1802.field_21981, class_1802.field_21982,
                MahoganyWood.LOG.method_8389());
        basket(Basket.STONE, class_1802.field_20412, class_1802.field_20391, class_1802.field_8110,
                class_1802.field_8858, class_1802.field_20384, class_1802.field_8696, class_1802.field_8145,
                class_1802.field_8246, class_1802.field_8200, class_1802.field_28866, class_1802.field_29025,
                class_1802.field_20394, class_1802.field_20401, class_1802.field_20407, class_1802.field_27021,
                class_1802.field_27020, class_1802.field_8328, class_1802.field_8067, class_1802.field_21999,
                class_1802.field_22000, class_1802.field_23843, class_1802.field_8354);
        basket(Basket.DROPS, class_1802.field_8276, class_1802.field_8606, class_1802.field_8745, class_1802.field_8153,
                class_1802.field_8794, class_1802.field_19044);

        // Products that draw on the daily limit of their raw material
        share(class_1802.field_33401, class_1802.field_27022, 1.0);
        // Half a root unit per piece, so the 256-unit limit of field_33401 covers 512 pieces.
        share(class_1802.field_33401, GalaxyItems.COPPER_WIRE, 0.5);
        share(class_1802.field_33401, class_1802.field_27071, 9.0);
        share(class_1802.field_33401, class_1802.field_33506, 9.0);

        share(class_1802.field_33402, class_1802.field_8695, 1.0);
        share(class_1802.field_33402, class_1802.field_8494, 9.0);
        share(class_1802.field_33402, class_1802.field_33507, 9.0);

        share(class_1802.field_33400, class_1802.field_8620, 1.0);
        share(class_1802.field_33400, class_1802.field_8773, 9.0);
        share(class_1802.field_33400, class_1802.field_33505, 9.0);
        share(class_1802.field_33400, GalaxyItems.GEAR, 4.0);

        share(class_1802.field_8713, class_1802.field_8797, 9.0);
        share(class_1802.field_8477, class_1802.field_8603, 9.0);
        share(class_1802.field_8725, class_1802.field_8793, 9.0);
        share(class_1802.field_8759, class_1802.field_8055, 9.0);
        share(class_1802.field_8861, class_1802.field_8229, 3.0);
        share(class_1802.field_17531, class_1802.field_8479, 1.0);
        share(class_1802.field_17531, class_1802.field_8407, 1.0);
        share(class_1802.field_8054, class_1802.field_8626, 5.0);

        // Four products share the 128-unit limit of field_27063 at different weights. With factor
        // 1.0, those 128 units cover 21, 51, 85 or 128 pieces respectively.
        share(class_1802.field_27063, class_1802.field_27069, 6.0);
        share(class_1802.field_27063, class_1802.field_27068, 2.5);
        share(class_1802.field_27063, class_1802.field_27067, 1.5);
        share(class_1802.field_27063, class_1802.field_27066, 1.0);

        share(class_1802.field_8046, class_1802.field_8176, 1.0);
        share(class_1802.field_8389, class_1802.field_8261, 1.0);
        share(class_1802.field_8726, class_1802.field_8544, 1.0);
        share(class_1802.field_8748, class_1802.field_8347, 1.0);
        share(class_1802.field_8504, class_1802.field_8752, 1.0);
        share(class_1802.field_8429, class_1802.field_8373, 1.0);
        share(class_1802.field_8209, class_1802.field_8509, 1.0);
        share(GalaxyItems.BEAR_MEAT, GalaxyItems.COOKED_BEAR, 1.0);
        share(GalaxyItems.MOOSE_MEAT, GalaxyItems.COOKED_MOOSE, 1.0);
        share(GalaxyItems.CRAB_MEAT, GalaxyItems.COOKED_CRAB, 1.0);

        // Drop banned items, then derived goods and shared limits that lost their raw material
        CATALOGUE.keySet().removeIf(item -> {
            // Each catalogue item is wrapped in a new class_1799 and checked with
            // RemovedContent.banned. Returning true removes the item's CATALOGUE entry through the
            // key set.
            if (!RemovedContent.banned(new class_1799(item))) {
                return false;
            }
            // Logs a warning that names the item through class_7923.field_41178.method_10221.
            GalaxyMod.LOGGER.warn("\u0411\u0438\u0440\u0436\u0430: {} \u0443\u0431\u0440\u0430\u043d \u0441 \u0441\u0435\u0440\u0432\u0435\u0440\u0430, \u0442\u043e\u0440\u0433\u043e\u0432\u0430\u0442\u044c \u0438\u043c \u043d\u0435\u043b\u044c\u0437\u044f",
                    class_7923.field_41178.method_10221(item));
            return true;
        });
        // Runs after the banned sweep, so recipes are checked against the final catalogue. A
        // product is dropped, together with its CATALOGUE entry, when any of its parts is missing
        // from the catalogue or is itself derived.
        DERIVED.keySet().removeIf(product -> {
            for (Part part : DERIVED.get(product).parts()) {
                // The DERIVED check keeps base() recursion one level deep. A product removed
                // earlier in this pass has also left CATALOGUE, so any later recipe that uses it
                // fails the first test.
                if (CATALOGUE.containsKey(part.item()) && !DERIVED.containsKey(part.item())) {
                    continue;
                }
                GalaxyMod.LOGGER.warn("\u0411\u0438\u0440\u0436\u0430: \u0443 {} \u043d\u0435\u0442 \u0441\u044b\u0440\u044c\u044f \u043d\u0430 \u0431\u0438\u0440\u0436\u0435, \u043b\u043e\u0442 \u0443\u0431\u0440\u0430\u043d",
                        class_7923.field_41178.method_10221(product));
                // Removing the product from CATALOGUE as well stops it from staying tradeable with
                // its placeholder base of 0.
                CATALOGUE.remove(product);
                return true;
            }
            return false;
        });
        // Runs last, so shares see both catalogue and recipe removals. A share is kept only if
        // product and root are both tradeable, the root does not itself draw on another root, and
        // units is positive, which keeps piecesFor from dividing by zero or a negative number.
        SHARES.entrySet().removeIf(entry -> {
            class_1792 root = entry.getValue().root();
            if (CATALOGUE.containsKey(entry.getKey()) && CATALOGUE.containsKey(root) && !SHARES.containsKey(root)
                    && entry.getValue().units() > 0) {
                return false;
            }
            // The warning names both the product and its root through the same lookup used in the
            // sweeps above.
            GalaxyMod.LOGGER.warn("\u0411\u0438\u0440\u0436\u0430: \u043e\u0431\u0449\u0438\u0439 \u043b\u0438\u043c\u0438\u0442 {} \u0441 {} \u0443\u0431\u0440\u0430\u043d - \u043e\u0434\u043d\u043e\u0433\u043e \u0438\u0437 \u043d\u0438\u0445 \u043d\u0435\u0442 \u043d\u0430 \u0431\u0438\u0440\u0436\u0435",
                    class_7923.field_41178.method_10221(entry.getKey()),
                    class_7923.field_41178.method_10221(root));
            return true;
        });
    }
}
