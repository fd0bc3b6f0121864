/*
 * Pipe block whose six connection flags are worked out from the neighbouring blocks at placement
 * and again for one side on each neighbour update. Its collision and outline shapes are looked up
 * in the parent's prebuilt table using a bitmask of those flags. A waterlogged pipe reports still
 * water as its fluid and schedules a water tick whenever a neighbour changes.
 */
package ru.pelrabex.galaxy.block.pump;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2429;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2769;
import net.minecraft.class_3610;
import net.minecraft.class_3612;
import net.minecraft.class_3726;
import net.minecraft.class_3737;
import net.minecraft.class_4538;
import net.minecraft.class_4970;

import ru.pelrabex.galaxy.block.GalaxyBlocks;

// Fluid pipe: links the pump with its fluid distributors. It connects on all six
// sides and can be waterlogged.
public class PipeBlock extends class_2429 implements class_3737 {
    /**
     * The codec rebuilds the block through the settings-only constructor.
     */
    public static final MapCodec<PipeBlock> CODEC = method_54094(PipeBlock::new);

    public static final class_2746 WATERLOGGED = class_2741.field_12508;
    // Radius of the pipe core and its arms.
    private static final float RADIUS = 3.0f / 16.0f;

    public PipeBlock(class_4970.class_2251 settings) {
        // RADIUS is 3/16, so the core and arms are 6/16 of a block wide. The parent builds the
        // shape table from this value.
        super(RADIUS, settings);
        // The default state is unconnected on all sides and dry. Placement then overwrites every
        // flag with real values.
        method_9590(this.method_9595().method_11664()
                .method_11657(field_11332, false)
                .method_11657(field_11335, false)
                .method_11657(field_11331, false)
                .method_11657(field_11328, false)
                .method_11657(field_11327, false)
                .method_11657(field_11330, false)
                .method_11657(WATERLOGGED, false));
    }

    @Override
    protected MapCodec<? extends class_2429> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // All seven properties must be registered here. Otherwise setting them on the default
        // state in the constructor would fail.
        builder.method_11667(field_11332, field_11335, field_11331, field_11328, field_11327, field_11330, WATERLOGGED);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // Collision and outline (below) use the same table entry, so the pipe is solid exactly
        // where it is drawn.
        return field_11333[shapeIndex(state)];
    }

    @Override
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return field_11333[shapeIndex(state)];
    }

    // Bit per direction, in declaration order — the index the shape table uses.
    private int shapeIndex(class_2680 state) {
        // Each set flag adds 1 shifted by its direction's ordinal, giving an index from 0 to 63.
        // Example: with only DOWN (ordinal 0) and NORTH (ordinal 2) connected, the index is 1 | 4
        // = 5.
        int index = 0;

        for (class_2350 direction : class_2350.values()) {
            if (state.method_11654(field_11329.get(direction))) {
                index |= 1 << direction.ordinal();
            }
        }

        return index;
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // Only the still-water fluid counts, so a pipe placed into flowing water stays dry.
        boolean inWater = context.method_8045().method_8316(context.method_8037()).method_15772() == class_3612.field_15910;
        return connect(this.method_9564(), context.method_8045(), context.method_8037()).method_11657(WATERLOGGED, inWater);
    }

    @Override
    protected class_3610 method_9545(class_2680 state) {
        // A waterlogged pipe reports a still, non-falling water state.
        return state.method_11654(WATERLOGGED) ? class_3612.field_15910.method_15729(false) : super.method_9545(state);
    }

    @Override
    protected class_2680 method_9559(
            class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos
    ) {
        if (state.method_11654(WATERLOGGED)) {
            // Scheduling a tick at water's own rate lets the water inside the pipe flow again
            // after a neighbour changes.
            world.method_39281(pos, class_3612.field_15910, class_3612.field_15910.method_15789(world));
        }

        // Only the side that changed is recomputed; the other five flags are kept as they were.
        return state.method_11657(field_11329.get(direction), connectsTo(neighborState));
    }

    /**
     * Sets all six flags at once from the current neighbours. This is used at placement, when no
     * earlier state exists.
     */
    private static class_2680 connect(class_2680 state, class_4538 world, class_2338 pos) {
        class_2680 connected = state;

        for (class_2350 direction : class_2350.values()) {
            connected = connected.method_11657(
                    field_11329.get(direction),
                    connectsTo(world.method_8320(pos.method_10093(direction)))
            );
        }

        return connected;
    }

    // Pipes connect to other pipes, to the pump and to fluid distributors.
    public static boolean connectsTo(class_2680 state) {
        // Distributors and the pump count as connections, so a pipe shows an arm reaching into
        // them.
        return state.method_27852(GalaxyBlocks.PIPE)
                || state.method_27852(GalaxyBlocks.PUMP)
                || state.method_27852(GalaxyBlocks.FLUID_DISTRIBUTOR);
    }
}
