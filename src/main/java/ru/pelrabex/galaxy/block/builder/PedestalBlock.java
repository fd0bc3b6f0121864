/*
 * A horizontally facing block that owns a PedestalBlockEntity. Placement turns it toward the
 * placer, a server-side click opens the entity's screen, and removing the block drops the entity's
 * contents. The facing lives in field_11177 of the block state; the default state and the state
 * builder both use it, and CODEC rebuilds the block through this class's constructor.
 */
package ru.pelrabex.galaxy.block.builder;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1264;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * Statue pedestal: a facing block holding a {@link PedestalBlockEntity}. The statue built from its
 * grid faces the way the pedestal does.
 */
public class PedestalBlock extends class_2383 implements class_2343 {
    public static final MapCodec<PedestalBlock> CODEC = method_54094(PedestalBlock::new);

    public PedestalBlock(class_4970.class_2251 settings) {
        super(settings);
        // North is only the default until method_9605 sets the facing from the placer.
        method_9590(method_9564().method_11657(field_11177, class_2350.field_11043));
    }

    @Override
    protected MapCodec<? extends class_2383> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11177);
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // The statue looks at whoever placed the pedestal.
        return method_9564().method_11657(field_11177, context.method_8042().method_10153());
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Each pedestal gets its own entity, which holds the slots that method_9536 drops.
        return new PedestalBlockEntity(pos, state);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (world.method_8608()) {
            return class_1269.field_5812;
        }
        // If no PedestalBlockEntity is found at the position, the click is still consumed but
        // nothing opens.
        if (world.method_8321(pos) instanceof PedestalBlockEntity pedestal) {
            player.method_17355(pedestal);
        }
        return class_1269.field_21466;
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Contents drop only when a different block replaces this one, so a facing change on the
        // same block keeps them; they drop before the superclass call.
        if (!state.method_27852(newState.method_26204()) && world.method_8321(pos) instanceof PedestalBlockEntity pedestal) {
            class_1264.method_17349(world, pos, pedestal.contents());
        }
        super.method_9536(state, world, pos, newState, moved);
    }
}
