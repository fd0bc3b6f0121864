/*
 * Runs a compressor that, on the server, turns one unit from the canister in slot 1 and one charge
 * from the accumulator in slot 0 into one item every 24 ticks, dropped above the block and counted
 * in made. The static tick does all the work and sets the block's WORKING property to match
 * whether a step could run. The slots and made persist through the NBT read and write overrides.
 * register must run before any instance is built, because the constructor passes TYPE to the
 * parent.
 */
package ru.pelrabex.galaxy.block.mech;

import net.minecraft.class_1262;
import net.minecraft.class_1264;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2591;
import net.minecraft.class_2621;
import net.minecraft.class_2680;
import net.minecraft.class_2769;
import net.minecraft.class_2960;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.item.AccumulatorItem;
import ru.pelrabex.galaxy.item.CanisterItem;
import ru.pelrabex.galaxy.screen.CompressorScreenHandler;

public class CompressorBlockEntity extends class_2621 {
    public static final int POWER_SLOT = 0;
    public static final int WATER_SLOT = 1;
    public static final int SLOTS = 2;
    /**
     * Ticks between steps; at 20 ticks per second that is one step every 1.2 seconds.
     */
    private static final int STEP_TICKS = 24;
    private static final int CHARGE_PER_BLOCK = 1;

    public static class_2591<CompressorBlockEntity> TYPE;

    /**
     * Two stacks, indexed by POWER_SLOT and WATER_SLOT. The NBT read and method_11281 both replace
     * the whole list, so a reference to the old list goes stale.
     */
    private class_2371<class_1799> slots = class_2371.method_10213(SLOTS, class_1799.field_8037);
    private int timer;
    /**
     * Total items produced. It is saved under "made", and every 25th value plays a sound.
     */
    private int made;

    public CompressorBlockEntity(class_2338 pos, class_2680 state) {
        super(TYPE, pos, state);
    }

    public static void register() {
        TYPE = class_2378.method_10230(class_7923.field_41181, class_2960.method_60655("galaxy-mod", "compressor"), class_2591.class_2592.method_20528(
            CompressorBlockEntity::new, new class_2248[] {GalaxyBlocks.COMPRESSOR}).method_11034(null));
    }

    public int made() {
        return made;
    }

    /**
     * True only when slot 0 holds an accumulator with at least CHARGE_PER_BLOCK charge, so tick
     * skips the step rather than asking for more charge than is stored.
     */
    public boolean powered() {
        return AccumulatorItem.isAccumulator(slots.get(POWER_SLOT)) && AccumulatorItem.charge(slots.get(POWER_SLOT)) >= CHARGE_PER_BLOCK;
    }

    public static void tick(class_1937 world, class_2338 pos, class_2680 state, CompressorBlockEntity compressor) {
        // The pre-increment counts the current tick, so with STEP_TICKS 24 the body runs on the
        // 24th tick after the timer was 0. The client side returns at once.
        if (world.method_8608() || ++compressor.timer < STEP_TICKS) {
            return;
        }
        // The timer is reset before the checks, so an idle compressor also re-checks only every 24
        // ticks.
        compressor.timer = 0;
        class_1799 canister = compressor.slots.get(WATER_SLOT);
        if (!CanisterItem.isCanister(canister) || CanisterItem.isEmpty(canister) || !compressor.powered()) {
            // The state is written only when WORKING actually changes, so idle steps send no block
            // update; flag 3 notifies neighbours and clients.
            if (state.method_11654(CompressorBlock.WORKING)) {
                world.method_8652(pos, state.method_11657(CompressorBlock.WORKING, false), 3);
            }
            return;
        }
        if (!state.method_11654(CompressorBlock.WORKING)) {
            world.method_8652(pos, state.method_11657(CompressorBlock.WORKING, true), 3);
        }
        // Both stacks are changed in place; method_5431 then marks the entity dirty so the drained
        // stacks and the new made count get saved.
        CanisterItem.drain(canister, 1);
        AccumulatorItem.drain(compressor.slots.get(POWER_SLOT), CHARGE_PER_BLOCK);
        compressor.made++;
        compressor.method_5431();
        // Output goes into the world as a dropped item at the top centre of the block (y + 1.1),
        // never into a slot.
        class_1264.method_5449(world, pos.method_10263() + 0.5, pos.method_10264() + 1.1, pos.method_10260() + 0.5,
            new class_1799(class_1802.field_8246));
        // At one item per 24 ticks, the sound fires at made 25, 50 and so on, at most once every
        // 600 ticks.
        if (compressor.made % 25 == 0) {
            world.method_8396(null, pos, class_3417.field_14945, class_3419.field_15245, 0.5F, 1.4F);
        }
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
    protected void method_11281(class_2371<class_1799> stacks) {
        slots = stacks;
    }

    @Override
    protected class_2561 method_17823() {
        return class_2561.method_43471("block.galaxy-mod.compressor");
    }

    @Override
    protected class_1703 method_5465(int syncId, class_1661 playerInventory) {
        return new CompressorScreenHandler(syncId, playerInventory, this);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        // The list is emptied first, so a slot missing from the tag loads as empty instead of
        // keeping its old stack. When the tag names a loot table, no stacks are read.
        slots = class_2371.method_10213(SLOTS, class_1799.field_8037);
        if (!method_54871(nbt)) {
            class_1262.method_5429(nbt, slots, registries);
        }
        // A missing "made" key reads as 0.
        made = nbt.method_10550("made");
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        if (!method_54872(nbt)) {
            class_1262.method_5426(nbt, slots, registries);
        }
        nbt.method_10569("made", made);
    }

    @Override
    public boolean method_5437(int slot, class_1799 stack) {
        // Slot 0 takes only accumulators; every other index takes only canisters.
        return slot == POWER_SLOT ? AccumulatorItem.isAccumulator(stack) : CanisterItem.isCanister(stack);
    }

    @Override
    public boolean method_5443(class_1657 player) {
        // The player must be within 8 blocks of the block centre (64 is the squared distance), and
        // this entity must still be the one at its position.
        return field_11863 != null && field_11863.method_8321(field_11867) == this
            && player.method_5707(field_11867.method_46558()) <= 64.0;
    }
}
