package ru.pelrabex.galaxy.casino;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;
import net.minecraft.class_3542;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.data.Money;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.site.GoldLedger;

/**
 * The currency of a casino table.
 *
 * <p>Amounts are counted in minor units: gold in hundredths, diamonds in iron
 * ingots (ten per diamond). {@link #scale} is how many of those units make one
 * whole currency unit.
 */
public enum CasinoCurrency implements class_3542 {
    /**
     * The last argument is the scale: 2.5 gold is 250 units, and 1 diamond is 10.
     */
    EXCHANGE("exchange", "$", 1),
    GOLD("gold", "G", 100),
    DIAMOND("diamond", "◆", 10);

    /** Iron ingots worth one diamond. */
    public static final int IRON_PER_DIAMOND = 10;

    private final String id;
    private final String symbol;
    private final int scale;

    CasinoCurrency(String id, String symbol, int scale) {
        this.id = id;
        this.symbol = symbol;
        this.scale = scale;
    }

    @Override
    public String method_15434() {
        return id;
    }

    public String id() {
        return id;
    }

    public String symbol() {
        return symbol;
    }

    /** Units in one coin. */
    public int scale() {
        return scale;
    }

    public String format(long units) {
        return Money.format(units, scale);
    }

    /** The bet units of {@code coins} currency units. */
    public long units(long coins) {
        // E.g. 3 gold coins are 300 units.
        return coins * scale;
    }

    public static CasinoCurrency byId(String id) {
        for (CasinoCurrency value : values())
            if (value.id.equals(id)) return value;
        // Unknown ids fall back to exchange rather than null.
        return EXCHANGE;
    }

    /** Gold tables can be switched off in the config. */
    public boolean enabled() {
        // Only gold depends on the config. The other currencies are always enabled.
        return this != GOLD || GalaxyConfig.get().casinoGoldTables;
    }

    /** Per bet cap in bet units, from the config. */
    public long maxBet() {
        GalaxyConfig config = GalaxyConfig.get();
        // Config caps are in whole coins, e.g. a gold cap of 50 becomes 5000 units.
        return units(switch (this) {
            case EXCHANGE -> config.casinoMaxBetExchange;
            case GOLD -> config.casinoMaxBetGold;
            case DIAMOND -> config.casinoMaxBetDiamonds;
        });
    }

    /** Smallest bet: the configured minimum for exchange currency, one coin of the others. */
    public long minBet() {
        // The exchange minimum is used as is, since with scale 1 it is already in units.
        return this == EXCHANGE ? GalaxyConfig.get().casinoMinBetExchange : units(1);
    }

    private static GalaxyPlayerState state(class_3222 player) {
        return ((GalaxyPlayerDataHolder) player).galaxy$getState();
    }

    /** Total items of a kind in the main inventory and the offhand. */
    private static long count(class_3222 player, class_1792 item) {
        long found = 0;
        // Main inventory, then offhand. Armor slots are not counted.
        for (class_1799 stack : player.method_31548().field_7547)
            if (stack.method_31574(item)) found += stack.method_7947();
        for (class_1799 stack : player.method_31548().field_7544)
            if (stack.method_31574(item)) found += stack.method_7947();
        return found;
    }

    /** Removes up to the given amount from the inventory. */
    private static void remove(class_3222 player, class_1792 item, long amount) {
        if (amount <= 0) return;
        // Amounts come from items counted in the inventory, so they fit in an int.
        player.method_31548().method_29280(stack -> stack.method_31574(item), (int) amount,
                player.field_7498.method_29281());
    }

    /** Drops items into the inventory; whatever does not fit lands on the floor. */
    private static void handOver(class_3222 player, class_1792 item, long amount) {
        for (long left = amount; left > 0;) {
            // Hands over whole stacks of 64, e.g. 130 iron arrives as 64, 64 and 2.
            int chunk = (int) Math.min(64, left);
            left -= chunk;
            player.method_31548().method_7398(new class_1799(item, chunk));
        }
    }

    /** The player's holdings in bet units. */
    public long balance(class_3222 player) {
        return switch (this) {
            // The exchange balance is fractional and is rounded down, e.g. 12.7 counts as 12.
            case EXCHANGE -> (long) Math.floor(state(player).exchangeCurrency());
            case GOLD -> state(player).goldHundredths();
            case DIAMOND ->
                    count(player, class_1802.field_8477) * IRON_PER_DIAMOND + count(player, class_1802.field_8620);
        };
    }

    /** Takes the bet from the player. False when there is not enough. */
    public boolean take(class_3222 player, long units) {
        // Nothing is taken when the stake is non-positive or above the balance.
        if (units <= 0 || balance(player) < units) return false;
        switch (this) {
            case EXCHANGE -> state(player).addExchangeCurrency(-units);
            case GOLD -> {
                // The state can still refuse, and then no ledger entry or sync follows.
                if (!state(player).takeGoldHundredths(units)) return false;
                GoldLedger.note(player, -units / 100.0, "казино: ставка", null); // units are hundredths
            }
            case DIAMOND -> {
                long diamonds = count(player, class_1802.field_8477);
                long iron = count(player, class_1802.field_8620);
                // Diamonds pay first, then iron. E.g. a stake of 25 with 3 diamonds and 2 iron
                // spends 2 diamonds and 2 iron, breaks 1 diamond for the last 3 units and hands
                // back 7 iron.
                long spentDiamonds = Math.min(diamonds, units / IRON_PER_DIAMOND);
                long left = units - spentDiamonds * IRON_PER_DIAMOND;
                long spentIron = Math.min(iron, left);
                left -= spentIron;
                // Short iron breaks one more diamond. The diamond is known to
                // exist, the balance check above guarantees it.
                long broken = (left + IRON_PER_DIAMOND - 1) / IRON_PER_DIAMOND;
                long change = broken * IRON_PER_DIAMOND - left;
                remove(player, class_1802.field_8477, spentDiamonds + broken);
                remove(player, class_1802.field_8620, spentIron);
                handOver(player, class_1802.field_8620, change);
            }
        }
        // Runs only after a successful take, so clients see the new balance.
        GalaxyNetworking.sendSync(player);
        return true;
    }

    /** Pays a win or cash out. Change beyond whole diamonds is paid in iron. */
    public void give(class_3222 player, long units) {
        // Non-positive payouts do nothing, not even a sync.
        if (units <= 0) return;
        switch (this) {
            case EXCHANGE -> state(player).addExchangeCurrency(units);
            case GOLD -> {
                state(player).addGoldHundredths(units);
                GoldLedger.note(player, units / 100.0, "казино: выплата", null); // units are hundredths
            }
            case DIAMOND -> {
                // E.g. 37 units pay out as 3 diamonds and 7 iron.
                handOver(player, class_1802.field_8477, units / IRON_PER_DIAMOND);
                handOver(player, class_1802.field_8620, units % IRON_PER_DIAMOND);
            }
        }
        GalaxyNetworking.sendSync(player);
    }
}
