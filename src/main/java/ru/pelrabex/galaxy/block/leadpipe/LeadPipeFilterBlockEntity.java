/*
 * Holds nine sample stacks that decide what a filter pipe lets through; the extractor's allowed
 * calls passes for targets behind this gate. The samples are the block's own inventory, edited
 * through a class_1716 menu and written to and read from NBT.
 */
package ru.pelrabex.galaxy.block.leadpipe;

import net.minecraft.class_1262;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1716;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2591;
import net.minecraft.class_2621;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.block.GalaxyBlocks;

/** 9 образцов, любого совпадения хватает. Без них гейт не пускает ничего. Вообще ничего. */
public class LeadPipeFilterBlockEntity extends class_2621 {
    /**
     * Also the inventory size the block reports.
     */
    public static final int SLOTS = 9;
    public static class_2591<LeadPipeFilterBlockEntity> TYPE;

    public static void register() {
        TYPE = class_2378.method_10230(class_7923.field_41181, class_2960.method_60655("galaxy-mod", "lead_pipe_filter"), class_2591.class_2592.method_20528(LeadPipeFilterBlockEntity::new, GalaxyBlocks.LEAD_PIPE_FILTER).method_11034(null));
    }

    /**
     * Starts with all samples empty.
     */
    private class_2371<class_1799> samples = class_2371.method_10213(SLOTS, class_1799.field_8037);

    public LeadPipeFilterBlockEntity(class_2338 pos, class_2680 state) {
        super(TYPE, pos, state);
    }

    /** Пропускает стак, если хоть один образец - тот же предмет. */
    public boolean passes(class_1799 stack) {
        for (class_1799 sample : samples) {
            // Compares the item only, ignoring count and components; empty samples are skipped, so
            // an all-empty filter passes nothing.
            if (!sample.method_7960() && sample.method_31574(stack.method_7909())) return true;
        }
        return false;
    }

    @Override
    public int method_5439() {
        return SLOTS;
    }

    @Override
    protected class_2371<class_1799> method_11282() {
        return samples;
    }

    @Override
    protected void method_11281(class_2371<class_1799> stacks) {
        samples = stacks;
    }

    @Override
    protected class_2561 method_17823() {
        return class_2561.method_43471("block.galaxy-mod.lead_pipe_filter");
    }

    @Override
    protected class_1703 method_5465(int syncId, class_1661 inventory) {
        // The menu is built on this entity, so edits in it change samples directly.
        return new class_1716(syncId, inventory, this);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        // Reset before reading so slots absent from the NBT end up empty instead of keeping old
        // samples.
        samples = class_2371.method_10213(SLOTS, class_1799.field_8037);
        // Reading is skipped when method_54871(nbt) is true, leaving every sample empty.
        if (!method_54871(nbt)) class_1262.method_5429(nbt, samples, registries);
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        // Samples are written only when method_54872(nbt) is false.
        if (!method_54872(nbt)) class_1262.method_5426(nbt, samples, registries);
    }
}
