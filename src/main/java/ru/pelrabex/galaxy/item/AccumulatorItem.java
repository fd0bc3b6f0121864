package ru.pelrabex.galaxy.item;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;
import net.minecraft.class_9334;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.equip.ModuleCells;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.race.Race;

/**
 * A T-800 power cell. The stack's max damage is its capacity and the charge is
 * capacity minus damage, so a full cell shows a full bar and an empty one an
 * empty bar. The cell wears: each unit that goes in has a chance to lower the
 * capacity by one, down to {@link #MIN_CAPACITY}.
 */
public class AccumulatorItem extends class_1792 {

    /** A cell cannot wear down past this capacity. */
    public static final int MIN_CAPACITY = 10;

    /** Ticks between in-inventory charge units. */
    private static final int INVENTORY_CHARGE_INTERVAL = 100;

    /** Races whose carried cells charge in the inventory. */
    private static final Race[] WARM_BLOODED = {Race.HUMAN, Race.ELF, Race.ORC, Race.GNOME};

    private final float capacityLossChance;
    private final boolean chargesInInventory;

    public AccumulatorItem(int capacity, float capacityLossChance, boolean chargesInInventory, class_1792.class_1793 settings) {
        // Stack size 1 because charge lives in the stack's damage; the damage component starts at
        // capacity, so a new cell is empty.
        super(settings.method_7889(1).method_7895(capacity).method_57349(class_9334.field_49629, capacity));
        this.capacityLossChance = capacityLossChance;
        this.chargesInInventory = chargesInInventory;
    }

    public boolean chargesInInventory() {
        return chargesInInventory;
    }

    public static boolean isAccumulator(class_1799 stack) {
        return stack.method_7909() instanceof AccumulatorItem;
    }

    /** Current capacity of the cell, in charge points. */
    public static int capacity(class_1799 stack) {
        return stack.method_7936();
    }

    public static int charge(class_1799 stack) {
        return Math.max(0, capacity(stack) - stack.method_7919());
    }

    /** Add charge, one unit at a time, wearing the cell down as it goes in. Returns what fit. */
    public int charge(class_1799 stack, int units, class_5819 random) {
        // Only the free room is added; units beyond capacity are dropped and not returned.
        int added = Math.min(units, capacity(stack) - charge(stack));
        // Wear is rolled before the charge is written, so capacity can shrink below charge +
        // added, and setCharge then clamps the result to the worn capacity.
        for (int i = 0; i < added; i++) {
            if (random.method_43057() < capacityLossChance) {
                wearDown(stack);
            }
        }
        // For example, capacity 50, charge 48, 5 units: 2 are added, and if one wear roll hits,
        // capacity drops to 49 and the charge stored is 49.
        setCharge(stack, charge(stack) + added);
        return added;
    }

    /** Take charge out; returns how much there was to take. */
    public static int drain(class_1799 stack, int units) {
        int taken = Math.min(units, charge(stack));
        setCharge(stack, charge(stack) - taken);
        return taken;
    }

    public static void setCharge(class_1799 stack, int charge) {
        int capacity = capacity(stack);
        // Damage is capacity minus the clamped charge, so an out-of-range charge becomes 0 or
        // full.
        stack.method_7974(capacity - Math.max(0, Math.min(capacity, charge)));
    }

    private static void wearDown(class_1799 stack) {
        // Capacity never drops below MIN_CAPACITY; a cell built smaller than that is raised to it
        // on its first wear.
        int worn = Math.max(MIN_CAPACITY, capacity(stack) - 1);
        // The charge is read before capacity changes so the same charge is written back against
        // the new capacity.
        int keep = charge(stack);
        stack.method_57379(class_9334.field_50072, worn);
        setCharge(stack, keep);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (world.method_8608()) {
            return class_1271.method_29237(stack, true);
        }
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) user).galaxy$getState();
        if (state.race() != Race.T800) {
            user.method_7353(class_2561.method_43471("galaxy.race_item.wrong_race"), true);
            return class_1271.method_22431(stack);
        }
        ModuleCells cells = state.modules();
        if (!cells.power().method_7960()) {
            user.method_7353(class_2561.method_43471("galaxy.accumulator.cell_taken"), true);
            return class_1271.method_22431(stack);
        }
        // Only one cell is moved into the power module even if the stack held more.
        cells.method_5447(ModuleCells.POWER, stack.method_7971(1));
        if (user instanceof class_3222 serverPlayer) {
            GalaxyNetworking.sendSync(serverPlayer);
        }
        world.method_8396(null, user.method_24515(), class_3417.field_14703, class_3419.field_15248, 0.5f, 1.6f);
        return class_1271.method_29237(stack, false);
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 world, class_1297 holder, int slot, boolean selected) {
        // Runs on the server only, once every 100 game ticks, so a carried cell gains at most one
        // unit per 5 seconds.
        if (!chargesInInventory || world.method_8608() || world.method_8510() % INVENTORY_CHARGE_INTERVAL != 0) {
            return;
        }
        if (holder instanceof class_1657 player && isWarmBlooded(player)) {
            charge(stack, 1, world.method_8409());
        }
    }

    private static boolean isWarmBlooded(class_1657 player) {
        Race race = ((GalaxyPlayerDataHolder) player).galaxy$getState().race();
        for (Race warm : WARM_BLOODED) {
            if (race == warm) {
                return true;
            }
        }
        return false;
    }
}
