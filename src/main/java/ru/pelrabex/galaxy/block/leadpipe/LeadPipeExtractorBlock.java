/*
 * Defines a directional extractor block that points at an adjacent inventory and carries an
 * ENABLED flag driven by redstone. On placement it aims at the clicked-against block when that
 * block is a non-pipe inventory. Otherwise it aims at the first such inventory in the context's
 * direction order. ENABLED is set to the inverse of powered(). Each extractor gets a block entity
 * that is ticked only on the server. A fresh placement and any neighbour update re-run
 * updateEnabled, and adding or removing the block calls LeadPipes.changed().
 */
package ru.pelrabex.galaxy.block.leadpipe;

import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2753;
import net.minecraft.class_2769;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import ru.pelrabex.galaxy.block.factory.UraniumCollectorBlockEntity;

public class LeadPipeExtractorBlock extends class_2248 implements class_2343 {
    public static final class_2753 FACING = class_2741.field_12525;
    public static final class_2746 ENABLED = class_2741.field_12515;

    public LeadPipeExtractorBlock(class_4970.class_2251 settings) {
        super(settings);
        // Defaults to enabled; placement overwrites both FACING and ENABLED.
        this.method_9590(this.method_9595().method_11664().method_11657(FACING, class_2350.field_11043).method_11657(ENABLED, true));
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(new class_2769[]{FACING, ENABLED});
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        class_1937 world = ctx.method_8045();
        class_2338 pos = ctx.method_8037();
        // The side opposite the clicked face points back at the block that was clicked against.
        class_2350 side = ctx.method_8038().method_10153();
        if (!isSource(world, pos.method_10093(side))) {
            // Fallback: take the first direction, in the context's order, that has a source. If
            // none does, the clicked-against side is kept even though it is not a source.
            for (class_2350 direction : ctx.method_7718()) {
                if (isSource(world, pos.method_10093(direction))) {
                    side = direction;
                    break;
                }
            }
        }

        // A powered extractor is therefore placed already disabled.
        return this.method_9564().method_11657(FACING, side).method_11657(ENABLED, !powered(world, pos, side));
    }

    // When facing a uranium collector, power coming from above is ignored
    private static boolean powered(class_1937 world, class_2338 pos, class_2350 side) {
        // Any other target uses the plain check of whether pos receives power from any side.
        if (!(world.method_8321(pos.method_10093(side)) instanceof UraniumCollectorBlockEntity)) {
            return world.method_49803(pos);
        }

        for (class_2350 direction : class_2350.values()) {
            // For each remaining side, the power emitted by the neighbour in that direction is
            // read, and any level above 0 counts as powered.
            if (direction != class_2350.field_11036 && world.method_49808(pos.method_10093(direction), direction) > 0) {
                return true;
            }
        }

        return false;
    }

    private static boolean isSource(class_1937 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        // Pipes are excluded, so an extractor never aims at another pipe even if LeadPipes reports
        // an inventory there.
        return !LeadPipes.isPipe(state) && LeadPipes.hasInventory(world, pos, state);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new LeadPipeExtractorBlockEntity(pos, state);
    }

    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // No ticker is returned on the client or for other block entity types; the cast relies on
        // the type check before it.
        return !world.method_8608() && type == LeadPipeExtractorBlockEntity.TYPE
                ? (tickWorld, pos, blockState, blockEntity) -> LeadPipeExtractorBlockEntity.tick(tickWorld, pos, blockState, (LeadPipeExtractorBlockEntity)blockEntity)
                : null;
    }

    @Override
    protected void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
        // Same-block state changes, such as the ENABLED write from updateEnabled, skip this
        // branch. Only a fresh placement notifies LeadPipes and checks power.
        if (!oldState.method_27852(state.method_26204())) {
            LeadPipes.changed();
            updateEnabled(world, pos, state);
        }
        super.method_9615(state, world, pos, oldState, notify);
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        if (!state.method_27852(newState.method_26204())) {
            LeadPipes.changed();
        }
        super.method_9536(state, world, pos, newState, moved);
    }

    @Override
    protected void method_9612(class_2680 state, class_1937 world, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos, boolean notify) {
        // Any neighbour change may alter redstone input, so power is read again here.
        updateEnabled(world, pos, state);
        super.method_9612(state, world, pos, sourceBlock, sourcePos, notify);
    }

    static void updateEnabled(class_1937 world, class_2338 pos, class_2680 state) {
        boolean enabled = !powered(world, pos, state.method_11654(FACING));
        // Writes only when the flag actually flips; flag 2 applies the change without another
        // neighbour-update pass.
        if (enabled != state.method_11654(ENABLED)) {
            world.method_8652(pos, state.method_11657(ENABLED, enabled), 2);
        }
    }

    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        // Rotation moves only FACING; ENABLED is left as it is.
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        // The mirror is turned into a rotation for the current facing, and the whole state is
        // rotated by it.
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }
}
