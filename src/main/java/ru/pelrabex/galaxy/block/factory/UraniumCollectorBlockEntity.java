/*
 * Holds a four-slot inventory (two accumulator slots, a lead slot and an output slot) plus an
 * internal lead counter, and turns uranium blocks in a factory's lake into uranium items. A caller
 * either passes a scanned UraniumFactory to collect or reports an idle factory through
 * factoryIdle; both stamp lastServed with the world time. collect checks blocker before each
 * uranium block, and takeOne then swaps the block for plasma, adds one item to the output, drains
 * charge from slot A before slot B and spends lead. The screen reads status, charge, capacity and
 * lead reserve live through the property delegate, and the status falls back to no-factory when no
 * call arrives within STALE_TICKS.
 */
package ru.pelrabex.galaxy.block.factory;

import net.minecraft.class_1262;
import net.minecraft.class_1278;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2591;
import net.minecraft.class_2621;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3913;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.fluid.GalaxyFluids;
import ru.pelrabex.galaxy.item.AccumulatorItem;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.screen.UraniumCollectorScreenHandler;

/**
 * Uranium Collector: charged {@link ru.pelrabex.galaxy.item.AccumulatorItem}s
 * and lead go in, uranium comes out. The synthesizer above drives the work;
 * the collector mirrors its progress into a tracked status for the screen.
 */
public class UraniumCollectorBlockEntity extends class_2621 implements class_1278 {

    /** Two accumulator slots act as one battery. */
    public static final int ACCUMULATOR_A = 0;
    public static final int ACCUMULATOR_B = 1;
    public static final int LEAD_SLOT = 2;
    public static final int OUTPUT_SLOT = 3;
    /**
     * Inventory size; every slot index above must stay below it, and SIDE lists all four.
     */
    public static final int SLOTS = 4;

    public static final int CHARGE_PER_URANIUM = 10;
    /**
     * One consumed ingot becomes a stock of 36 units, one per uranium collected.
     */
    public static final int URANIUM_PER_LEAD = 36;

    public static final int PROPERTY_STATUS = 0;
    public static final int PROPERTY_CHARGE = 1;
    public static final int PROPERTY_CAPACITY = 2;
    public static final int PROPERTY_LEAD_STOCK = 3;
    /**
     * Must be one more than the highest property index, because the property delegate reports it
     * as its size.
     */
    public static final int PROPERTY_COUNT = 4;

    public static final int STATUS_WORKING = 0;
    public static final int STATUS_NO_FACTORY = 1;
    public static final int STATUS_FACTORY_IDLE = 2;
    public static final int STATUS_NO_CHARGE = 3;
    public static final int STATUS_NO_LEAD = 4;
    /**
     * These codes index STATUS_KEYS, so their order must match that array.
     */
    public static final int STATUS_FULL = 5;

    private static final String[] STATUS_KEYS = {
            "working", "no_factory", "factory_idle", "no_charge", "no_lead", "full"
    };
    /**
     * A stored status older than this many world ticks is shown as no-factory by currentStatus.
     */
    private static final long STALE_TICKS = 100L;

    /** Marks a collector that no factory has served yet. */
    private static final long NEVER = -1_000_000L;

    /**
     * Set by register; the constructor passes it to super, so register must run before any
     * instance is built.
     */
    public static class_2591<UraniumCollectorBlockEntity> TYPE;


    /**
     * Replaced wholesale by method_11281 and when reading NBT, so references to the old list go
     * stale.
     */
    private class_2371<class_1799> slots = class_2371.method_10213(SLOTS, class_1799.field_8037);
    /**
     * Units left from the last consumed ingot; takeOne refills it to 36 only when it reaches zero.
     */
    private int leadStock;

    private int status = STATUS_NO_FACTORY;
    /**
     * Starts at NEVER so a fresh collector reports no-factory until its first call.
     */
    private long lastServed = NEVER;

    /**
     * Computes each value when it is read rather than caching it, so the screen always sees the
     * current inventory.
     */
    private final class_3913 properties = new class_3913() {
        @Override
        public int method_17390(int index) {
            return switch (index) {
                case PROPERTY_STATUS -> currentStatus();
                case PROPERTY_CHARGE -> totalCharge();
                case PROPERTY_CAPACITY -> totalCapacity();
                case PROPERTY_LEAD_STOCK -> leadReserve();
                default -> 0;
            };
        }

        @Override
        public void method_17391(int index, int value) {
            // Readonly, server-driven
        }

        @Override
        public int method_17389() {
            return PROPERTY_COUNT;
        }
    };

    public UraniumCollectorBlockEntity(class_2338 pos, class_2680 state) {
        super(TYPE, pos, state);
    }

    public static void register() {
        // Binds the type to the URANIUM_COLLECTOR block and passes null to method_11034.
        TYPE = class_2378.method_10230(class_7923.field_41181,
                class_2960.method_60655("galaxy-mod", "uranium_collector"),
                class_2591.class_2592.method_20528(UraniumCollectorBlockEntity::new, GalaxyBlocks.URANIUM_COLLECTOR)
                        .method_11034(null));
    }

    public static String statusKey(int status) {
        // An out-of-range status is clamped to no_factory; for example, 7 yields
        // "galaxy.uranium_collector.status.no_factory".
        return "galaxy.uranium_collector.status."
                + STATUS_KEYS[status >= 0 && status < STATUS_KEYS.length ? status : STATUS_NO_FACTORY];
    }

    public static boolean isLead(class_1799 stack) {
        return stack.method_31574(GalaxyItems.LEAD);
    }

    /**
     * Everything spendable: the lead left in stock plus what the ingots
     * waiting in the lead slot will yield.
     */
    private int leadReserve() {
        class_1799 stack = slots.get(LEAD_SLOT);
        // Example: a stock of 5 and 2 ingots in the slot give 5 + 2 * 36 = 77 units.
        return leadStock + (isLead(stack) ? stack.method_7947() * URANIUM_PER_LEAD : 0);
    }

    /** The collector directly under a synthesizer, or {@code null} if there is none. */
    public static UraniumCollectorBlockEntity under(class_1937 world, class_2338 synthesizer) {
        // method_10074 is the position one block below the synthesizer.
        return world.method_8321(synthesizer.method_10074()) instanceof UraniumCollectorBlockEntity collector
                ? collector : null;
    }

    private int currentStatus() {
        // With no world there is no clock to judge staleness, so the stored status is returned
        // unchanged.
        if (field_11863 == null) return status;
        long now = field_11863.method_8510();
        // Example: served at tick 1000, the status still shows at tick 1100 and reads no-factory
        // from tick 1101; a clock behind lastServed also reads no-factory.
        return lastServed != NEVER && now >= lastServed && now - lastServed <= STALE_TICKS
                ? status : STATUS_NO_FACTORY;
    }

    private int totalCharge() {
        return AccumulatorItem.charge(accumulator(ACCUMULATOR_A))
                + AccumulatorItem.charge(accumulator(ACCUMULATOR_B));
    }

    private int totalCapacity() {
        return AccumulatorItem.capacity(accumulator(ACCUMULATOR_A))
                + AccumulatorItem.capacity(accumulator(ACCUMULATOR_B));
    }

    private class_1799 accumulator(int slot) {
        class_1799 stack = slots.get(slot);
        // A stack that is not an accumulator is replaced by the empty stack, so it adds nothing to
        // charge or capacity and is never drained.
        return AccumulatorItem.isAccumulator(stack) ? stack : class_1799.field_8037;
    }

    /** The factory is in place but has nothing for the collector to take. */
    public void factoryIdle(class_1937 world) {
        // Refreshes the timestamp so the idle status does not decay into no-factory.
        lastServed = world.method_8510();
        status = STATUS_FACTORY_IDLE;
    }

    /**
     * Collects the uranium blocks of the factory's lake, turning each back
     * into plasma.
     *
     * <p>The cost:
     * {@value #CHARGE_PER_URANIUM} charge per uranium, spread across the two
     * accumulator slots; every {@value #URANIUM_PER_LEAD} uranium use up one
     * lead. Collecting stops at the first missing resource or a full output.</p>
     */
    public void collect(class_1937 world, UraniumFactory factory) {
        // Stamped before the loop, so the status stays fresh even when nothing is collected.
        lastServed = world.method_8510();
        boolean changed = false;
        for (class_2338 spot : factory.lake()) {
            if (!world.method_8320(spot).method_27852(GalaxyBlocks.URANIUM)) {
                continue;
            }
            // Checked again before each block, because every take spends charge, lead and output
            // space.
            if (blocker() != STATUS_WORKING) {
                break;
            }
            takeOne(world, spot);
            changed = true;
        }
        // Recomputed after the loop, so a lake emptied with resources left over reads WORKING.
        status = blocker();
        if (changed) {
            // Marks the entity dirty only when the inventory actually changed.
            method_5431();
        }
    }

    /** The first missing factor, or {@link #STATUS_WORKING} when work can start. */
    private int blocker() {
        // The threshold is on the combined charge of both slots, so 4 in A and 6 in B is enough.
        if (totalCharge() < CHARGE_PER_URANIUM) {
            return STATUS_NO_CHARGE;
        }
        // Lead is available either as remaining stock or as at least one ingot in the slot.
        if (leadStock <= 0 && !isLead(slots.get(LEAD_SLOT))) {
            return STATUS_NO_LEAD;
        }
        class_1799 output = slots.get(OUTPUT_SLOT);
        // Full means the output holds something other than uranium, or uranium at its maximum
        // stack size.
        if (!output.method_7960() && (!output.method_31574(GalaxyItems.URANIUM) || output.method_7947() >= output.method_7914())) {
            return STATUS_FULL;
        }
        return STATUS_WORKING;
    }

    private void takeOne(class_1937 world, class_2338 spot) {
        // The collected uranium turns back into plasma.
        world.method_8501(spot, GalaxyFluids.PLASMA.method_9564());

        class_1799 output = slots.get(OUTPUT_SLOT);
        if (output.method_7960()) {
            // An empty output gets a fresh single uranium stack; otherwise the existing uranium
            // stack grows by one.
            slots.set(OUTPUT_SLOT, new class_1799(GalaxyItems.URANIUM));
        } else {
            output.method_7933(1);
        }

        int need = CHARGE_PER_URANIUM;
        // need drops by what each drain reports; for example, if A yields 4, B is then asked for
        // the remaining 6.
        for (int slot = ACCUMULATOR_A; slot <= ACCUMULATOR_B && need > 0; slot++) {
            class_1799 accumulator = accumulator(slot);
            if (AccumulatorItem.charge(accumulator) > 0) {
                need -= AccumulatorItem.drain(accumulator, need);
            }
        }
        // blocker has already confirmed an ingot is in the slot whenever the stock is zero.
        if (leadStock <= 0) {
            slots.get(LEAD_SLOT).method_7934(1);
            leadStock = URANIUM_PER_LEAD;
        }
        // Example: with stock 0, one ingot is removed, the stock becomes 36 and then 35.
        leadStock--;

        // One sound plays at the collector and one at the lake spot that was collected.
        world.method_8396(null, field_11867, class_3417.field_19344, class_3419.field_15245,
                0.5f, 1.4f);
        world.method_8396(null, spot, class_3417.field_15010, class_3419.field_15245,
                0.6f, 1.2f);
    }

    public class_3913 properties() {
        return properties;
    }

    @Override
    public int method_5439() {
        return SLOTS;
    }

    @Override
    protected class_2371<class_1799> method_11282() {
        return slots;
    }

    @Override
    protected void method_11281(class_2371<class_1799> inventory) {
        slots = inventory;
    }

    @Override
    protected class_2561 method_17823() {
        return class_2561.method_43471("block.galaxy-mod.uranium_collector");
    }

    @Override
    protected class_1703 method_5465(int syncId, class_1661 playerInventory) {
        return new UraniumCollectorScreenHandler(syncId, playerInventory, this, properties);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        // Reset first so any slot missing from the tag comes back empty rather than keeping old
        // items.
        slots = class_2371.method_10213(SLOTS, class_1799.field_8037);
        // The stored items are read only when method_54871 returns false.
        if (!method_54871(nbt)) {
            class_1262.method_5429(nbt, slots, registries);
        }
        // leadStock is not kept in the slot list, so it is saved and read separately; a missing
        // key reads as 0.
        leadStock = nbt.method_10550("leadStock");
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        if (!method_54872(nbt)) {
            class_1262.method_5426(nbt, slots, registries);
        }
        nbt.method_10569("leadStock", leadStock);
    }

    @Override
    public boolean method_5437(int slot, class_1799 stack) {
        // The output slot accepts nothing, because it only receives items from takeOne.
        return switch (slot) {
            case ACCUMULATOR_A, ACCUMULATOR_B -> AccumulatorItem.isAccumulator(stack);
            case LEAD_SLOT -> isLead(stack);
            default -> false;
        };
    }

    /**
     * The same array is returned for every horizontal side.
     */
    private static final int[] SIDE = {ACCUMULATOR_A, ACCUMULATOR_B, LEAD_SLOT, OUTPUT_SLOT};
    private static final int[] NONE = new int[0];

    @Override
    public int[] method_5494(class_2350 side) {
        // Only the horizontal sides expose slots; top and bottom expose none.
        return side.method_10166().method_10179() ? SIDE : NONE;
    }

    @Override
    public boolean method_5492(int slot, class_1799 stack, class_2350 dir) {
        // A null direction is refused along with the top and bottom faces.
        if (dir == null || !dir.method_10166().method_10179()) {
            return false;
        }
        return switch (slot) {
            case ACCUMULATOR_A, ACCUMULATOR_B ->
                    AccumulatorItem.isAccumulator(stack) && slots.get(slot).method_7960();
            case LEAD_SLOT -> isLead(stack);
            default -> false;
        };
    }

    @Override
    public boolean method_5493(int slot, class_1799 stack, class_2350 dir) {
        // Only uranium in the output slot can be pulled out, and only from a horizontal side.
        return slot == OUTPUT_SLOT && dir != null && dir.method_10166().method_10179();
    }

    @Override
    public boolean method_5443(class_1657 player) {
        // 64.0 is a squared distance, so the player must stand within 8 blocks of the block
        // centre.
        return field_11863 != null && field_11863.method_8321(field_11867) == this
                && player.method_5707(field_11867.method_46558()) <= 64.0;
    }
}
