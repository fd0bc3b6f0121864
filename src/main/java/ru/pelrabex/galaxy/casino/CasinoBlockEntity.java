/*
 * Hosts one casino game per placed table block. The game comes from the block's CasinoTableBlock,
 * and a matching table object is built on first open or action; open, act, tick and dispose are
 * then passed to it. Winnings owed to absent players are kept per player UUID in bet units and
 * saved with an owedScale marker. They are paid through the table's currency when that player next
 * opens the table. A separate showcase compound goes to clients with a synced flag, which lets the
 * read path tell it apart from a save. GeckoLib animations are picked by game.
 */
package ru.pelrabex.galaxy.casino;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.casino.table.AviatorTable;
import ru.pelrabex.galaxy.casino.table.BlackjackTable;
import ru.pelrabex.galaxy.casino.table.CasinoTable;
import ru.pelrabex.galaxy.casino.table.ChickenTable;
import ru.pelrabex.galaxy.casino.table.CrashTable;
import ru.pelrabex.galaxy.casino.table.GalaxyTable;
import ru.pelrabex.galaxy.casino.table.HiLoTable;
import ru.pelrabex.galaxy.casino.table.KenoTable;
import ru.pelrabex.galaxy.casino.table.MinedropTable;
import ru.pelrabex.galaxy.casino.table.MinesTable;
import ru.pelrabex.galaxy.casino.table.PenaltyTable;
import ru.pelrabex.galaxy.casino.table.PlinkoTable;
import ru.pelrabex.galaxy.casino.table.PokerTable;
import ru.pelrabex.galaxy.casino.table.RouletteTable;
import ru.pelrabex.galaxy.casino.table.SlideTable;
import ru.pelrabex.galaxy.casino.table.SlotsTable;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * One block entity per casino table, whatever game it hosts. The game logic
 * lives on a separate table object, built lazily for the game of this block,
 * and the block entity routes player actions to it.
 */
public class CasinoBlockEntity extends class_2586 implements GeoBlockEntity {
    /**
     * Set once by register and passed to the superclass by the constructor, so register must run
     * before any entity is created.
     */
    public static class_2591<CasinoBlockEntity> TYPE;

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.casino.idle");
    private static final RawAnimation ROULETTE_IDLE = RawAnimation.begin().thenLoop("animation.casino.roulette_idle");
    private static final RawAnimation ROULETTE_SPIN = RawAnimation.begin().thenPlay("animation.casino.roulette_spin");
    private static final RawAnimation SLOTS_IDLE = RawAnimation.begin().thenLoop("animation.casino.slots_idle");
    private static final RawAnimation SLOTS_SPIN = RawAnimation.begin().thenPlay("animation.casino.slots_spin");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Null until the first open or non-close action builds it. dispose resets it to null, so a
     * later call builds a fresh one.
     */
    private CasinoTable table;

    /** Winnings waiting for their players, paid out when they next open the table. */
    private final Map<UUID, Long> owed = new HashMap<>();
    /** Showcase data synced to clients. */
    private class_2487 showcase = new class_2487();

    public CasinoBlockEntity(class_2338 pos, class_2680 state) {
        super(TYPE, pos, state);
    }

    /**
     * Stores the new type in TYPE, and every block passed here gets this entity.
     */
    public static void register(class_2248... tables) {
        TYPE = class_2378.method_10230(class_7923.field_41181,
                class_2960.method_60655("galaxy-mod", "casino_table"),
                class_2591.class_2592.method_20528(CasinoBlockEntity::new, tables).method_11034(null));
    }

    public CasinoGame game() {
        // Falls back to SLOTS when the state's block is not a CasinoTableBlock, so table() always
        // has a game to build.
        return method_11010().method_26204() instanceof CasinoTableBlock table
                ? table.game : CasinoGame.SLOTS;
    }

    /** The currency that stakes at this table. */
    public CasinoCurrency currency() {
        // A non-table block counts as EXCHANGE, and this also decides the scale used when
        // method_11014 converts old saves.
        return method_11010().method_26204() instanceof CasinoTableBlock table
                ? table.currency : CasinoCurrency.EXCHANGE;
    }

    private CasinoTable table() {
        // The switch expression names each CasinoGame constant and has no default, so adding a
        // constant fails to compile until it gets a case here.
        if (table == null) {
            table = switch (game()) {
                case ROULETTE -> new RouletteTable(this);
                case BLACKJACK -> new BlackjackTable(this);
                case POKER -> new PokerTable(this);
                case MINES -> new MinesTable(this);
                case SLOTS -> new SlotsTable(this);
                case CRASH -> new CrashTable(this);
                case GALAXY -> new GalaxyTable(this);
                case SLIDE -> new SlideTable(this);
                case MINEDROP -> new MinedropTable(this);
                case PLINKO -> new PlinkoTable(this);
                case HILO -> new HiLoTable(this);
                case KENO -> new KenoTable(this);
                case PENALTY -> new PenaltyTable(this);
                case CHICKEN -> new ChickenTable(this);
                case AVIATOR -> new AviatorTable(this);
            };
        }
        return table;
    }

    /** Pays out anything owed to the player, then opens the table for them. */
    public void open(class_3222 player) {
        // Debts are settled before the game opens, so the payout reaches the player's balance
        // before any bet at this table.
        payOwed(player);
        table().open(player);
    }

    /** Closing must not build a game. */
    public void act(class_3222 player, String verb, int seat, long value) {
        if ("close".equals(verb)) {
            if (table != null) table.close(player);
            return;
        }
        // Every verb other than close builds the table first if needed.
        table().act(player, verb, seat, value);
    }

    public void tick() {
        // Only an already built table is ticked, so ticking alone never creates a game.
        if (table != null) table.tick();
    }

    public void dispose() {
        if (table != null) {
            // The reference is dropped after disposal, so the next open or act starts a new table
            // object from scratch.
            table.dispose();
            table = null;
        }
    }

    /** Plays the spin animation on clients tracking the table. */
    public void spin() {
        // Fires the trigger registered on the main controller. For games without their own spin,
        // this replays the idle loop.
        triggerAnim("main", "spin");
    }

    public class_2487 showcase() {
        return showcase;
    }

    public void setShowcase(class_2487 showcase) {
        // A null argument becomes an empty compound, so showcase() never returns null. On the
        // server the position is then flagged so clients get the new data.
        this.showcase = showcase == null ? new class_2487() : showcase;
        if (field_11863 instanceof class_3218 server)
            server.method_14178().method_14128(field_11867);
    }

    @Override
    public class_2596<class_2602> method_38235() {
        // The packet is built from this entity, so clients receive what method_16887 produces.
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registries) {
        // Client data holds only a copy of showcase plus the synced flag. Owed debts never leave
        // the server this way.
        class_2487 tag = new class_2487();
        tag.method_10566("showcase", showcase.method_10553());
        tag.method_10556("synced", true);
        return tag;
    }

    /** Winnings of absent players accumulate in the bet units of the table's currency. */
    public void owe(UUID player, long units) {
        // Zero or negative amounts are ignored. Repeat wins merge per player, e.g. owing 30 then
        // 20 stores 50.
        if (units > 0) {
            owed.merge(player, units, Long::sum);
            method_5431();
        }
    }

    /** Removes and returns every pending debt. */
    public Map<UUID, Long> takeOwed() {
        // The copy goes to the caller and the map is cleared, so each debt exists in one place;
        // takeOver elsewhere can re-add them.
        Map<UUID, Long> drained = new HashMap<>(owed);
        owed.clear();
        method_5431();
        return drained;
    }

    public void takeOver(Map<UUID, Long> debts) {
        // Each debt goes through owe, so amounts merge into existing entries and non-positive ones
        // are dropped.
        debts.forEach(this::owe);
    }

    private void payOwed(class_3222 player) {
        // remove makes the payout one-shot: the entry is gone before give runs, so opening again
        // pays nothing more.
        Long units = owed.remove(player.method_5667());
        if (units == null || units <= 0) return;
        currency().give(player, units);
        player.method_7353(class_2561.method_43469("galaxy.casino.owed_paid",
                currency().format(units), currency().symbol()), false);
        method_5431();
    }

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11007(tag, registries);
        class_2499 list = new class_2499();
        // Each debt becomes a compound holding the player UUID and the amount in bet units.
        for (Map.Entry<UUID, Long> entry : owed.entrySet()) {
            class_2487 row = new class_2487();
            row.method_25927("player", entry.getKey());
            row.method_10544("amount", entry.getValue());
            list.add(row);
        }
        tag.method_10566("owed", list);
        // Only the presence of this key is checked on load; it marks the list as already in bet
        // units.
        tag.method_10569("owedScale", currency().scale());
    }

    @Override
    protected void method_11014(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11014(tag, registries);
        // Data from method_16887 carries synced; it replaces only the showcase and leaves owed
        // untouched.
        if (tag.method_10545("synced")) {
            showcase = tag.method_10562("showcase");
            return;
        }
        owed.clear();
        // Saves carrying an `owedScale` marker store bet units and are read as
        // is; older saves stored whole units and are converted once.
        long factor = tag.method_10545("owedScale") ? 1 : currency().scale();
        // Example: on a GOLD table, scale 100, an old row with amount 3 loads as 300, while a new
        // row with 300 stays 300. Rows without a player UUID are skipped.
        for (class_2520 row : tag.method_10554("owed", 10)) {
            class_2487 entry = (class_2487) row;
            if (entry.method_25928("player"))
                owed.put(entry.method_25926("player"), entry.method_10537("amount") * factor);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Roulette has its own animations, SLOTS and GALAXY share the slot ones, and every other
        // game uses IDLE for both idle and spin.
        RawAnimation idle = switch (game()) {
            case ROULETTE -> ROULETTE_IDLE;
            case SLOTS, GALAXY -> SLOTS_IDLE;
            default -> IDLE;
        };
        RawAnimation spin = switch (game()) {
            case ROULETTE -> ROULETTE_SPIN;
            case SLOTS, GALAXY -> SLOTS_SPIN;
            default -> IDLE;
        };
        // The controller and trigger names here are the ones spin() fires. The state handler keeps
        // the idle animation running between triggers.
        controllers.add(new AnimationController<>(this, "main", s -> s.setAndContinue(idle))
                .triggerableAnim("spin", spin));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
