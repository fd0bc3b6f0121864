package ru.pelrabex.galaxy.prof;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1738;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5819;
import net.minecraft.class_747;
import net.minecraft.class_8103;
import net.minecraft.class_9288;
import net.minecraft.class_9334;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.explosion.Emp;
import ru.pelrabex.galaxy.item.AccumulatorItem;
import ru.pelrabex.galaxy.item.GalaxyComponents;
import ru.pelrabex.galaxy.race.Race;
import ru.pelrabex.galaxy.screen.BarrierScreenHandler;

/**
 * The Engineer's barrier. The engineer chestplate stores {@link AccumulatorItem accumulator} cells; while an
 * engineer wears the full engineer set, hits are paid for with cell charge instead of health.
 *
 * <h2>Cells</h2>
 * A cell's {@code BARRIER_READY_AT} component holds the game time from which it may be drawn again (set by
 * {@link #armCell}, {@value #SPIN_UP_TICKS} ticks ahead); an unset component means the cell is ready.
 *
 * <h2>The drain</h2>
 * A hit costs the absorbable damage ({@link HitClock#due}) times {@code barrierChargePerHalfHeart} from
 * {@link GalaxyConfig}, times {@code barrierFireMultiplier} for fire damage, and never less than 1. The cost is
 * spread evenly across all ready cells ({@link #drawEvenly}); if nothing could be drawn the hit is not absorbed.
 *
 * <h2>Damage types</h2>
 * Damage of one excluded damage-type tag is never absorbed, and nothing is absorbed while
 * {@link ru.pelrabex.galaxy.explosion.Emp#barrierDown} reports the barrier down.
 */
public final class EngineerBarrier {
    private EngineerBarrier() {}

    /** How often, in ticks, the cells in a worn chestplate try to charge themselves. */
    private static final int SELF_CHARGE_INTERVAL = 100;

    /** How long an armed cell stays unusable — ten seconds at 20 TPS. */
    public static final int SPIN_UP_TICKS = 200;

    /** Cell slots in an engineer chestplate. */
    public static final int SLOTS = 3;

    /**
     * True if this hit was absorbed by draining the chestplate's cells.
     */
    public static boolean absorb(class_3222 player, class_1282 source, float amount) {
        // Both the worn set and the player's stored profession must be engineer; wearing another
        // engineer's full set is not enough.
        if (ProfessionArmorMechanics.fullSetProfession(player) != Profession.ENGINEER) return false;
        if (((GalaxyPlayerDataHolder) player).galaxy$getState().profession() != Profession.ENGINEER) return false;

        // Damage carrying this tag is never absorbed, whatever the cells hold.
        if (source.method_48789(class_8103.field_42241)) return false;
        if (Emp.barrierDown(player)) return false;

        // Only the absorbable part of the hit counts; a zero or negative due leaves the hit to
        // normal damage and drains nothing.
        float due = HitClock.due(player, source, amount);
        if (due <= 0f) return false;

        GalaxyConfig config = GalaxyConfig.get();
        double price = config.barrierChargePerHalfHeart;
        // Fire damage multiplies the price before rounding, so a fire hit of 2 due at price 3 and
        // multiplier 1.5 costs round(9.0) = 9.
        if (source.method_48789(class_8103.field_42246)) price *= config.barrierFireMultiplier;

        // The due damage at the configured price, never less than one unit of charge.
        int cost = Math.max(1, (int) Math.round(due * price));
        // The cells are copies, so nothing changes on the chestplate until store writes them back.
        class_1799 chest = player.method_6118(class_1304.field_6174);
        List<class_1799> cells = cells(chest);
        int drawn = drawEvenly(cells, cost, player.method_37908().method_8510());
        // Nothing drawn means every ready cell was empty or spinning up; the chestplate is left
        // untouched and the hit goes through.
        if (drawn <= 0) return false;
        store(chest, cells);

        // Struck is only reported after the charge was actually taken, so feedback and the hit
        // clock agree with what was drained.
        boolean fresh = HitClock.struck(player, source, amount);
        AbsorbFeedback.absorbed(player, source, AbsorbFeedback.Kind.BARRIER, drawn, fresh);
        return true;
    }

    /**
     * Spreads the cost over the ready cells instead of draining them one after another.
     * Returns how much was really drawn.
     */
    private static int drawEvenly(List<class_1799> cells, int cost, long now) {
        // Only cells that are both ready and charged take part; the same test as live.
        List<class_1799> live = new ArrayList<>();
        for (class_1799 cell : cells) {
            if (isReady(cell, now) && AccumulatorItem.charge(cell) > 0) live.add(cell);
        }

        int drawn = 0;
        // Ends when the full cost is drawn or every cell is empty, so the result can fall short of
        // cost.
        while (drawn < cost && !live.isEmpty()) {
            // Refresh the share on the damage remaining, not the whole hit: if one pile can't carry its equal slice,
            // the overflow flows to the next pile instead of going to waste.
            int remaining = cost - drawn;
            // At least 1 per cell, so a remainder smaller than the cell count still makes
            // progress, e.g. 2 left over 3 cells takes 1, 1, then stops.
            int share = Math.max(1, remaining / live.size());
            // Walks backwards so removing an emptied cell does not shift the cells still to be
            // visited.
            for (int i = live.size() - 1; i >= 0 && drawn < cost; i--) {
                class_1799 cell = live.get(i);
                // Capped at what is still owed, so the last cells visited never overdraw the cost.
                int took = AccumulatorItem.drain(cell, Math.min(share, cost - drawn));
                drawn += took;
                // An emptied cell drops out of the draw.
                if (AccumulatorItem.charge(cell) <= 0) live.remove(i);
            }
        }
        return drawn;
    }

    /** Starts the cell's spin-up: it becomes ready {@link #SPIN_UP_TICKS} ticks after {@code now}. */
    public static void armCell(class_1799 cell, long now) {
        // Overwrites any earlier ready time, so re-arming restarts the full spin-up.
        cell.method_57379(GalaxyComponents.BARRIER_READY_AT, now + SPIN_UP_TICKS);
    }

    /**
     * Whether the cell may be drawn from; a cell without a ready time is always ready.
     */
    public static boolean isReady(class_1799 cell, long now) {
        Long readyAt = cell.method_57824(GalaxyComponents.BARRIER_READY_AT);
        // The ready tick itself already counts as ready.
        return readyAt == null || now >= readyAt;
    }

    /** Ticks left until the cell is ready; 0 once it is. */
    public static int spinUpLeft(class_1799 cell, long now) {
        Long readyAt = cell.method_57824(GalaxyComponents.BARRIER_READY_AT);
        // Clamped at zero so a time already past never returns a negative count.
        return readyAt == null ? 0 : (int) Math.max(0, readyAt - now);
    }

    /**
     * Opens the cell inventory of an engineer chestplate, worn or held in the main hand.
     */
    public static boolean openScreen(class_1657 player) {
        class_1799 chest = player.method_6118(class_1304.field_6174);
        // A worn engineer chestplate takes priority over the one in the main hand.
        class_1799 stack = isBarrierChest(chest) ? chest : player.method_6047();
        if (!isBarrierChest(stack)) return false;
        // The screen is opened only on the server; the client still returns true so the use counts
        // as handled.
        if (!player.method_37908().method_8608()) {
            player.method_17355(new class_747((syncId, inventory, opener) ->
                    new BarrierScreenHandler(syncId, inventory, new BarrierCellsInventory(stack, opener)),
                class_2561.method_43471("galaxy.barrier.title")));
        }
        return true;
    }

    /**
     * Every {@link #SELF_CHARGE_INTERVAL} ticks, cells that charge in an inventory gain charge; T-800s and
     * vampires get no self-charge.
     */
    public static void tickSelfCharge(class_3222 player, int tickCounter) {
        // Runs only on ticks that are multiples of the interval, so the counter must be shared and
        // advance by one per tick.
        if (tickCounter % SELF_CHARGE_INTERVAL != 0) return;
        Race race = ((GalaxyPlayerDataHolder) player).galaxy$getState().race();
        if (race == Race.T800 || race == Race.VAMPIRE) return;

        class_1799 chest = player.method_6118(class_1304.field_6174);
        List<class_1799> cells = cells(chest);
        boolean charged = false;
        class_5819 random = player.method_59922();
        for (class_1799 cell : cells) {
            // Only cells whose item charges in an inventory gain charge, one unit attempt each,
            // with the player's random.
            if (cell.method_7909() instanceof AccumulatorItem accumulator && accumulator.chargesInInventory()
                    && accumulator.charge(cell, 1, random) > 0) {
                charged = true;
            }
        }
        // Writes back only when some cell gained charge, avoiding a component rewrite every
        // interval.
        if (charged) store(chest, cells);
    }

    /**
     * Keeps the chestplate's {@code BARRIER_LIVE} flag in step with whether the barrier could absorb a hit,
     * writing it only when it changes.
     */
    public static void tickShell(class_3222 player, Profession profession) {
        class_1799 chest = player.method_6118(class_1304.field_6174);
        if (!isBarrierChest(chest)) return;
        // Profession is passed in rather than read from the set, so the flag follows the caller's
        // notion of profession.
        boolean live = profession == Profession.ENGINEER
                && live(chest, player.method_37908().method_8510()) && !Emp.barrierDown(player);
        boolean shown = Boolean.TRUE.equals(chest.method_57824(GalaxyComponents.BARRIER_LIVE));
        // Writes the component only on change, so an unchanged state causes no item update.
        if (live == shown) return;
        // Off is stored by removing the component, not by writing false; readers treat absent as
        // not live.
        if (live) chest.method_57379(GalaxyComponents.BARRIER_LIVE, true);
        else chest.method_57381(GalaxyComponents.BARRIER_LIVE);
    }

    /**
     * True while at least one ready cell holds charge — the same check {@link #drawEvenly} uses to pick cells.
     */
    public static boolean live(class_1799 chest, long now) {
        for (class_1799 cell : cells(chest)) {
            if (isReady(cell, now) && AccumulatorItem.charge(cell) > 0) return true;
        }
        return false;
    }

    /** The stored live flag set by {@link #tickShell}. */
    public static boolean isLive(class_1799 chest) {
        return Boolean.TRUE.equals(chest.method_57824(GalaxyComponents.BARRIER_LIVE));
    }

    /** How full the barrier is, from 0 to 1. */
    public static float fullness(class_1799 chest) {
        int charge = 0;
        int capacity = 0;
        for (class_1799 cell : cells(chest)) {
            charge += AccumulatorItem.charge(cell);
            capacity += AccumulatorItem.capacity(cell);
        }
        // An empty chestplate, or one whose cells have no capacity, reads as 0 rather than
        // dividing by zero.
        return capacity <= 0 ? 0f : (float) charge / capacity;
    }

    public static int charge(class_1799 chest) {
        int total = 0;
        for (class_1799 cell : cells(chest)) total += AccumulatorItem.charge(cell);
        return total;
    }

    /**
     * Returns copies of the container's stacks; changes reach the chestplate only through store.
     */
    public static List<class_1799> cells(class_1799 chest) {
        List<class_1799> cells = new ArrayList<>();
        class_9288 container = chest.method_57824(class_9334.field_49622);
        // A chestplate without a container gives an empty list.
        if (container != null) container.method_57489().forEach(stack -> cells.add(stack.method_7972()));
        return cells;
    }

    public static void store(class_1799 chest, List<class_1799> cells) {
        List<class_1799> filled = new ArrayList<>(cells);
        // Empty stacks are dropped before saving, so positions of the saved cells shift up past
        // any emptied slot.
        filled.removeIf(class_1799::method_7960);
        chest.method_57379(class_9334.field_49622, class_9288.method_57493(filled));
    }

    public static boolean isBarrierChest(class_1799 stack) {
        // Only the chest-slot piece of the engineer profession counts; other engineer pieces are
        // not barrier chests.
        return stack.method_7909() instanceof ProfessionArmorItem armor
                && armor.profession() == Profession.ENGINEER
                && armor.method_48398() == class_1738.class_8051.field_41935;
    }
}
