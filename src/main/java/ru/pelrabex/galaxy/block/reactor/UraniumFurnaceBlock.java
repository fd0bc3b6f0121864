/*
 * Block half of the uranium furnace: it holds a horizontal facing and a lit flag, creates the
 * block entity, installs a server-only ticker and opens the furnace screen on click. LIT is
 * written by the block entity's tick, and when the block is replaced by a different one, the
 * inventory is scattered into the world first.
 */
package ru.pelrabex.galaxy.block.reactor;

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
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2753;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

/**
 * Урановая печь — сердце реактора. Светится, пока плавит; всё остальное в
 * {@link UraniumFurnaceBlockEntity}.
 */
public class UraniumFurnaceBlock extends class_2248 implements class_2343 {
    public static final class_2753 FACING = class_2383.field_11177;
    public static final class_2746 LIT = class_2741.field_12548;

    public UraniumFurnaceBlock(class_4970.class_2251 settings) {
        super(settings);
        // The default state faces north and is unlit; placement overrides the facing, and LIT
        // changes only through the block entity tick.
        method_9590(method_9564().method_11657(FACING, class_2350.field_11043).method_11657(LIT, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Both properties must be declared here, or the defaults set in the constructor and the
        // LIT writes from the tick would have no property to set.
        builder.method_11667(FACING, LIT);
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // Takes the opposite of the placer's horizontal facing, so the front looks toward the
        // player who placed it.
        return method_9564().method_11657(FACING, context.method_8042().method_10153());
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        // Rotation and mirroring turn only FACING, so a rotated or mirrored structure keeps the
        // furnace front aligned.
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new UraniumFurnaceBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // Client worlds and other block entity types get no ticker, so all smelting runs on the
        // server.
        return !world.method_8608() && type == UraniumFurnaceBlockEntity.TYPE
                ? (tickWorld, pos, tickState, entity) -> UraniumFurnaceBlockEntity.tick(tickWorld, pos, tickState, (UraniumFurnaceBlockEntity) entity)
                : null;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (world.method_8608()) {
            return class_1269.field_5812;
        }
        if (world.method_8321(pos) instanceof UraniumFurnaceBlockEntity furnace) {
            player.method_17355(furnace);
        }
        return class_1269.field_21466;
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Contents drop and comparators update only when the block becomes a different block, not
        // when LIT toggles.
        if (!state.method_27852(newState.method_26204()) && world.method_8321(pos) instanceof UraniumFurnaceBlockEntity furnace) {
            class_1264.method_5451(world, pos, furnace);
            world.method_8455(pos, this);
        }
        super.method_9536(state, world, pos, newState, moved);
    }
}
