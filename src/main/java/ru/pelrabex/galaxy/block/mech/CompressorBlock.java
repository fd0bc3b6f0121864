/*
 * Defines a machine block that faces horizontally and carries a WORKING flag; the work itself is
 * done by its block entity. The block routes events to that entity. On the server it attaches the
 * entity's static tick, but only for the compressor's own entity type. On use it hands the entity
 * to the player as a screen. When it is replaced by a different block, it scatters the entity's
 * contents. Outline and collision share one shape per facing, made of a full-width base and a
 * smaller part on top.
 */
package ru.pelrabex.galaxy.block.mech;

import com.mojang.serialization.MapCodec;

import java.util.Map;

import net.minecraft.class_1264;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2415;
import net.minecraft.class_2464;
import net.minecraft.class_2470;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2753;
import net.minecraft.class_2769;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

/**
 * The Compressor: a machine block facing the player who placed it. Its block
 * entity ticks on the server, opens a screen on use and drops its contents
 * when the block is removed.
 */
public class CompressorBlock extends class_2237 {

    public static final MapCodec<CompressorBlock> CODEC = method_54094(CompressorBlock::new);

    public static final class_2753 FACING = class_2383.field_11177;
    public static final class_2746 WORKING = class_2741.field_12548;

    /**
     * Starts facing north with WORKING false; nothing in this class changes WORKING afterwards.
     */
    public CompressorBlock(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564()
                .method_11657(FACING, class_2350.field_11043)
                .method_11657(WORKING, false));
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING, WORKING);
    }

    /**
     * A base 13 units tall over the full 16 by 16 footprint, plus a 10 by 10 part reaching up to
     * 15, prepared once for each horizontal facing.
     */
    private static final Map<class_2350, class_265> SHAPES = MechShapes.horizontal(MechShapes.union(
            MechShapes.box(0, 0, 0, 16, 13, 16),
            MechShapes.box(3, 13, 3, 13, 15, 13)));

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos,
                                   class_3726 context) {
        // FACING holds only horizontal directions, which are the keys prepared in SHAPES.
        return SHAPES.get(state.method_11654(FACING));
    }

    @Override
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos,
                                   class_3726 context) {
        // Collision matches the outline exactly.
        return SHAPES.get(state.method_11654(FACING));
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // The machine faces opposite to the player's horizontal facing, so its front points at the
        // player who placed it.
        return method_9564().method_11657(FACING,
                context.method_8042().method_10153());
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        // Rotating or mirroring only turns FACING; WORKING is kept as it was.
        return state.method_11657(FACING,
                rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new CompressorBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world,
                                                            class_2680 state, class_2591<T> type) {
        // No ticker is returned on the client or for another entity type, so ticking runs only on
        // the server and the cast below always receives a CompressorBlockEntity.
        if (world.method_8608() || type != CompressorBlockEntity.TYPE) {
            return null;
        }
        return (w, pos, s, blockEntity) -> CompressorBlockEntity.tick(w, pos, s,
                (CompressorBlockEntity) blockEntity);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                    class_1657 player, class_3965 hit) {
        // The client reports success without acting; the screen is opened only by the server.
        if (world.method_8608()) {
            return class_1269.field_5812;
        }
        // The entity itself is passed as the screen provider; if it is missing, no screen opens
        // but success is still returned.
        if (world.method_8321(pos) instanceof CompressorBlockEntity compressor) {
            player.method_17355(compressor);
        }
        return class_1269.field_21466;
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos,
                               class_2680 newState, boolean moved) {
        // Contents drop only when the block turns into a different block, not when only FACING or
        // WORKING changes. The drop runs before super so the entity is still there to read.
        if (!state.method_27852(newState.method_26204())
                && world.method_8321(pos) instanceof CompressorBlockEntity compressor) {
            class_1264.method_5451(world, pos, compressor);
        }
        super.method_9536(state, world, pos, newState, moved);
    }
}
