/*
 * Block backed by a BarrelBlockEntity, with capacity given in buckets and reported in drops at 8
 * per bucket, plus FILL and AXIS as state properties. Placement stands it on field_11052 unless
 * method_5715() is true for the placer, and rotation swaps its two horizontal axes. On the server,
 * using the block opens the entity's screen. Replacing it with a different block scatters its
 * contents, while loot for a barrel holding drops is a single item carrying the entity's data.
 */
package ru.pelrabex.galaxy.block.barrel;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.class_1264;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_181;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2464;
import net.minecraft.class_2470;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2754;
import net.minecraft.class_2758;
import net.minecraft.class_2769;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_8567;

/** Barrel blocks that hold up to {@link #capacityDrops()} drops. */
public class BarrelBlock extends class_2237 {
    /**
     * Decoded barrels are always built with 512 buckets and iron false, so capacityDrops() gives
     * 4096 for them whatever capacity the placed block had.
     */
    public static final MapCodec<BarrelBlock> CODEC = method_54094(settings -> new BarrelBlock(settings, 512, false));

    /** Fill level, 0..4. */
    public static final class_2758 FILL = class_2758.method_11867("fill", 0, 4);
    /**
     * AXIS starts at field_11052 in both the default state and ordinary placement.
     */
    public static final class_2754<class_2350.class_2351> AXIS = class_2741.field_12496;

    /**
     * Fixed conversion factor: 1 bucket is 8 drops.
     */
    public static final int DROPS_PER_BUCKET = 8;

    /**
     * Nothing checks this value: 0 gives zero capacity, and it is multiplied as an int in
     * capacityDrops().
     */
    private final int capacityBuckets;
    private final boolean iron;

    public BarrelBlock(class_4970.class_2251 settings, int capacityBuckets, boolean iron) {
        super(settings);
        this.capacityBuckets = capacityBuckets;
        this.iron = iron;
        // The default state starts empty (FILL 0) and on field_11052.
        method_9590(method_9595().method_11664()
                .method_11657(FILL, 0).method_11657(AXIS, class_2350.class_2351.field_11052));
    }

    public int capacityDrops() {
        // For example, 64 buckets gives 512 drops and 512 buckets gives 4096.
        return capacityBuckets * DROPS_PER_BUCKET;
    }

    public boolean iron() {
        return iron;
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FILL, AXIS);
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        // Sideways placement needs a placer, method_5715() true and a clicked side off the
        // field_11052 axis; a null placer or a top or bottom face keeps field_11052.
        boolean sideways = ctx.method_8036() != null
                && ctx.method_8036().method_5715()
                && ctx.method_8038().method_10166() != class_2350.class_2351.field_11052;
        return method_9564().method_11657(AXIS,
                sideways ? ctx.method_8038().method_10166() : class_2350.class_2351.field_11052);
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        class_2350.class_2351 axis = state.method_11654(AXIS);
        // Only field_11463 and field_11465 swap the axes (field_11048 becomes field_11051 and
        // back); field_11052 barrels and other rotations return the state unchanged.
        if (axis != class_2350.class_2351.field_11052 && (rotation == class_2470.field_11463 || rotation == class_2470.field_11465)) {
            return state.method_11657(AXIS, axis == class_2350.class_2351.field_11048 ? class_2350.class_2351.field_11051 : class_2350.class_2351.field_11048);
        }
        return state;
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        // A fixed render type is returned for every state.
        return class_2464.field_11458;
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new BarrelBlockEntity(pos, state);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // The client returns field_5812 without touching the block entity; the server does the
        // real work.
        if (world.method_8608()) {
            return class_1269.field_5812;
        }
        if (world.method_8321(pos) instanceof BarrelBlockEntity barrel) {
            player.method_17355(barrel); // opens the barrel's screen
        }
        // The server reports field_21466 even when no BarrelBlockEntity is present.
        return class_1269.field_21466;
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // A state-only change such as a FILL update keeps the same block, so contents are
        // scattered only when the block itself is replaced.
        if (!state.method_27852(newState.method_26204()) && world.method_8321(pos) instanceof BarrelBlockEntity barrel) {
            class_1264.method_5451(world, pos, barrel);
        }
        // The superclass runs afterwards, while the block entity is still reachable for the
        // scatter above.
        super.method_9536(state, world, pos, newState, moved);
    }

    @Override
    protected List<class_1799> method_9560(class_2680 state, class_8567.class_8568 builder) {
        // A non-empty barrel drops as an item carrying its block-entity data.
        if (builder.method_51876(class_181.field_1228) instanceof BarrelBlockEntity barrel && barrel.drops() > 0) {
            // The entity's data is written into the stack with the world's registry lookup, so the
            // item keeps the barrel's contents.
            class_1799 stack = new class_1799(this);
            barrel.method_38240(stack, builder.method_51870().method_30349());
            return List.of(stack);
        }
        // An empty barrel, or a missing or foreign block entity, uses the normal loot path.
        return super.method_9560(state, builder);
    }
}
