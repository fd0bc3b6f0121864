/*
 * Defines a block that faces any of six directions, opens its nine-slot sample inventory when
 * used, and gives full redstone power on every side while POWERED is set. Its block entity ticks
 * only on the server, through the ticker returned here, and decides POWERED. wakeNeighbours is
 * shared by this class and the entity to update the block and its six neighbours. Replacing the
 * block with a different one drops the stored samples.
 */
package ru.pelrabex.galaxy.block.mech;

import com.mojang.serialization.MapCodec;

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
import net.minecraft.class_2415;
import net.minecraft.class_2464;
import net.minecraft.class_2470;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2753;
import net.minecraft.class_2769;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import ru.pelrabex.galaxy.block.GalaxyBlocks;

public class DetectorBlock extends class_2237 {
    public static final MapCodec<DetectorBlock> CODEC = DetectorBlock.method_54094(DetectorBlock::new);
    /**
     * This is the six-direction property, so the detector can look up or down as well as sideways.
     */
    public static final class_2753 FACING = class_2741.field_12525;
    public static final class_2746 POWERED = class_2741.field_12484;

    public DetectorBlock(class_4970.class_2251 settings) {
        super(settings);
        // Default state faces north, unpowered.
        this.method_9590(this.method_9564().method_11657(FACING, class_2350.field_11043).method_11657(POWERED, false));
    }

    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(new class_2769[] {FACING, POWERED});
    }

    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    public class_2680 method_9605(class_1750 context) {
        // POWERED stays false on placement until the entity's first check sets it.
        return this.method_9564().method_11657(FACING, context.method_7715());
    }

    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        // Mirroring is applied as the rotation it equals on FACING.
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new DetectorBlockEntity(pos, state);
    }

    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // There is no ticker on the client and none for any other block entity type.
        if (!world.method_8608() && type == DetectorBlockEntity.TYPE) {
            return (class_5558<T>) (class_5558<DetectorBlockEntity>) (tickWorld, tickPos, tickState, blockEntity) -> DetectorBlockEntity.tick(tickWorld, tickPos, tickState,
                (DetectorBlockEntity) blockEntity);
        }
        return null;
    }

    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // The client reports success without opening anything; the server opens the detector's
        // inventory and consumes the interaction.
        if (world.method_8608()) {
            return class_1269.field_5812;
        }
        if (world.method_8321(pos) instanceof DetectorBlockEntity detector) {
            player.method_17355(detector);
        }
        return class_1269.field_21466;
    }

    public static void wakeNeighbours(class_1937 world, class_2338 pos) {
        // The detector block is given as the update source even after the block at pos has gone,
        // as when this is called from onStateReplaced.
        class_2248 self = GalaxyBlocks.DETECTOR;
        world.method_8452(pos, self);
        for (class_2350 direction : class_2350.values()) {
            world.method_8452(pos.method_10093(direction), self);
        }
    }

    protected boolean method_9506(class_2680 state) {
        return true;
    }

    protected int method_9524(class_2680 state, class_1922 world, class_2338 pos, class_2350 direction) {
        // Weak and strong power are both 15 on every side while powered, so a solid block touching
        // the detector is powered too and passes the signal on.
        return state.method_11654(POWERED) ? 15 : 0;
    }

    protected int method_9603(class_2680 state, class_1922 world, class_2338 pos, class_2350 direction) {
        return state.method_11654(POWERED) ? 15 : 0;
    }

    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Only a change to a different block drops the samples and wakes neighbours; a state
        // change on the same block, such as POWERED toggling, keeps the inventory.
        if (!state.method_27852(newState.method_26204()) && world.method_8321(pos) instanceof DetectorBlockEntity detector) {
            class_1264.method_5451(world, pos, detector);
            wakeNeighbours(world, pos);
        }
        super.method_9536(state, world, pos, newState, moved);
    }
}
