/*
 * Defines a wall-mounted lock that faces horizontally and carries a POWERED flag. Using it on the
 * server opens a keypad for any player. Its block entity's trigger sets POWERED and schedules a
 * tick, and the tick here clears the flag again. While POWERED, the lock gives signal 15 on every
 * side, both weak and strong. wakeNeighbours updates the lock and its six neighbours whenever the
 * power changes or a powered lock is removed. Placement stores the placing player's id, but using
 * the lock never reads it.
 */
package ru.pelrabex.galaxy.block.mech;

import com.mojang.serialization.MapCodec;

import java.util.Map;

import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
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
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2753;
import net.minecraft.class_2769;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import ru.pelrabex.galaxy.block.GalaxyBlocks;

/**
 * The code lock: entering the right code on its keypad gives out a short
 * redstone pulse, weak and strong, like any other power source.
 *
 * The server remembers who placed the block, but the keypad opens the same
 * way for everyone.
 */
public class CodeLockBlock extends class_2237 {

    public static final MapCodec<CodeLockBlock> CODEC = method_54094(CodeLockBlock::new);
    public static final class_2753 FACING = class_2383.field_11177;
    public static final class_2746 POWERED = class_2741.field_12484;

    /** The lock looks out along its facing; the shape hugs the box on the wall. */
    private static final Map<class_2350, class_265> SHAPES = MechShapes.horizontal(
            MechShapes.union(MechShapes.box(2, 1, 13, 14, 15, 16)));

    /**
     * The default state faces north and is unpowered, so a lock outputs nothing until it is
     * triggered.
     */
    public CodeLockBlock(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564()
                .method_11657(FACING, class_2350.field_11043)
                .method_11657(POWERED, false));
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Every state of this block carries these two properties; FACING and POWERED can be set or
        // read only because they are listed here.
        builder.method_11667(FACING, POWERED);
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // The lock faces opposite to the player's horizontal facing, so its front points back at
        // whoever placed it.
        return method_9564().method_11657(FACING, context.method_8042().method_10153());
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state,
            class_1309 placer, class_1799 stack) {
        super.method_9567(world, pos, state, placer, stack);
        // Remember who placed the lock.
        if (!world.method_8608() && placer instanceof class_1657 player
                && world.method_8321(pos) instanceof CodeLockBlockEntity lock) {
            // Placers that are not players, and the client side, skip this and leave placer null;
            // the entity then leaves it out when saving.
            lock.setPlacer(player.method_5667());
        }
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos,
            class_3726 context) {
        // If FACING has no entry in the map, the north shape is used instead, so the lock always
        // has a shape.
        return SHAPES.getOrDefault(state.method_11654(FACING), SHAPES.get(class_2350.field_11043));
    }

    @Override
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos,
            class_3726 context) {
        // Collision uses the same box as the outline.
        return method_9530(state, world, pos, context);
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        // Rotating or mirroring only turns FACING; POWERED is kept as it was.
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new CodeLockBlockEntity(pos, state);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
            class_1657 player, class_3965 hit) {
        // The client reports success without doing anything; only the server opens the keypad.
        if (world.method_8608()) {
            return class_1269.field_5812;
        }
        // Needs both a server player and this lock's entity; without either, nothing opens but the
        // same result is still returned.
        if (player instanceof class_3222 server
                && world.method_8321(pos) instanceof CodeLockBlockEntity lock) {
            // Everyone, the placer included, gets the same keypad.
            Keypad.open(server, world, pos, false, lock.hasPassword());
        }
        return class_1269.field_21466;
    }

    @Override
    protected void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        // This fires SIGNAL_TICKS (80 ticks) after trigger schedules it. The POWERED check makes a
        // tick on a lock that is already off do nothing.
        if (state.method_11654(POWERED)) {
            world.method_8652(pos, state.method_11657(POWERED, false), 3);
            // The extra wake reaches blocks one step further out, which read the strong power
            // through an adjacent block.
            wakeNeighbours(world, pos);
        }
    }

    /**
     * Updates the lock's own position and every neighbour, so blocks powered
     * through an adjacent block notice the change too.
     */
    public static void wakeNeighbours(class_1937 world, class_2338 pos) {
        // Always names the registered CODE_LOCK as the source, even when called after the lock has
        // been replaced by another block.
        class_2248 self = GalaxyBlocks.CODE_LOCK;
        world.method_8452(pos, self);
        // Six directions plus the lock's own position make seven updates in all.
        for (class_2350 direction : class_2350.values()) {
            world.method_8452(pos.method_10093(direction), self);
        }
    }

    @Override
    protected boolean method_9506(class_2680 state) {
        // Marks the block as a power source, so its weak and strong power methods are asked for a
        // signal.
        return true;
    }

    @Override
    protected int method_9524(class_2680 state, class_1922 world, class_2338 pos, class_2350 direction) {
        // Weak power is 15 toward every side while POWERED, otherwise 0.
        return state.method_11654(POWERED) ? 15 : 0;
    }

    @Override
    protected int method_9603(class_2680 state, class_1922 world, class_2338 pos, class_2350 direction) {
        // Strong power is the same, so a block the lock touches is powered too and passes the
        // signal on.
        return state.method_11654(POWERED) ? 15 : 0;
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState,
            boolean moved) {
        // When a powered lock is broken or replaced, its power vanishes without the scheduled
        // tick, so neighbours are woken here. A change to another state of the same block skips
        // this step.
        if (!state.method_27852(newState.method_26204()) && state.method_11654(POWERED)) {
            wakeNeighbours(world, pos);
        }
        super.method_9536(state, world, pos, newState, moved);
    }
}
