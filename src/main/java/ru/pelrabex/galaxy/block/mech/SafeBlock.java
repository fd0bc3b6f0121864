/*
 * Block for a lockable nine-slot safe whose inventory, password and placer live in
 * SafeBlockEntity. Using it on the server opens the inventory for players in the entity's unlocked
 * set and otherwise opens the keypad, passing whether a password exists. On placement, mayPlace
 * checks the zone PLACE permission: if placing is denied the safe is broken back out with drops
 * and the player is told, otherwise the placer's UUID is recorded. Breaking progress is zero
 * unless zoneOwner allows the player or the entity records them as the placer, and removal
 * scatters the contents.
 */
package ru.pelrabex.galaxy.block.mech;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1264;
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
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2753;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import ru.pelrabex.galaxy.zone.ZoneManager;
import ru.pelrabex.galaxy.zone.ZonePermission;
import ru.pelrabex.galaxy.zone.ZoneProtection;

/**
 * A locking chest. Players who have unlocked it get the inventory directly; anyone else is
 * shown the {@link Keypad} to enter the password.
 *
 * <p>Placement records whoever put it down, and is undone where zone protection denies placing.
 */
public class SafeBlock extends class_2237 {

    public static final MapCodec<SafeBlock> CODEC = method_54094(SafeBlock::new);
    public static final class_2753 FACING = class_2383.field_11177;

    public SafeBlock(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(FACING, class_2350.field_11043));
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        return method_9564().method_11657(FACING, context.method_8042().method_10153());
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new SafeBlockEntity(pos, state);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (world.method_8608()) {
            return class_1269.field_5812;
        }
        // Needs both the safe entity and a server-side player, since the keypad is opened for a
        // server player.
        if (!(world.method_8321(pos) instanceof SafeBlockEntity safe)
                || !(player instanceof class_3222 server)) {
            return class_1269.field_5811;
        }

        // Membership in the in-memory unlocked set decides which screen opens; the password itself
        // is not checked here.
        if (safe.unlocked(player.method_5667())) {
            player.method_17355(safe);
        } else {
            Keypad.open(server, world, pos, true, safe.hasPassword());
        }
        return class_1269.field_21466;
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {
        // Super runs first, so the block and its entity exist before the permission check and
        // setPlacer.
        super.method_9567(world, pos, state, placer, stack);
        if (world.method_8608()) {
            return;
        }
        if (!(placer instanceof class_1657 player)) {
            return;
        }

        // Don't let anyone drop a safe where the zone denies them placing; break it back out.
        if (!mayPlace(world, pos, player)) {
            // Breaking with drops returns the safe as an item instead of destroying it.
            world.method_22352(pos, true);
            player.method_7353(class_2561.method_43471("galaxy.safe.not_owner"), true);
            return;
        }

        // The placer is recorded only after the placement passes the check, so placedBy is true
        // only for players who were allowed to place it.
        if (world.method_8321(pos) instanceof SafeBlockEntity safe) {
            safe.setPlacer(player.method_5667());
        }
    }

    /**
     * Inside a zone, only the zone owner, an operator, or whoever placed the safe can break it.
     */
    @Override
    public float method_9594(class_2680 state, class_1657 player, class_1922 world, class_2338 pos) {
        // Without a world on the player, the zone check is skipped and normal breaking speed
        // applies.
        if (player.method_37908() == null) {
            return super.method_9594(state, player, world, pos);
        }
        // Either condition is enough: zone owner or operator, or the recorded placer. Anyone else
        // gets 0, which keeps mining progress from advancing.
        if (!zoneOwner(player.method_37908(), pos, player)
                && !(world.method_8321(pos) instanceof SafeBlockEntity safe && safe.placedBy(player.method_5667()))) {
            return 0.0F;
        }
        return super.method_9594(state, player, world, pos);
    }

    /** @return true if the player may place a safe at this position. */
    public static boolean mayPlace(class_1937 world, class_2338 pos, class_1657 player) {
        // A world with no server reference, as on the client, is treated as allowed; the real
        // check runs on the server.
        if (world.method_8503() == null) {
            return true;
        }
        // ZoneProtection.denying returns something when a rule forbids placing; null means nothing
        // denies it.
        return ZoneProtection.denying(player, world, pos, ZonePermission.PLACE) == null;
    }

    /** @return true if no zone covers this position, or the player owns it or is an operator. */
    public static boolean zoneOwner(class_1937 world, class_2338 pos, class_1657 player) {
        if (world.method_8503() == null) {
            return true;
        }
        var zone = ZoneManager.get(world.method_8503()).zoneAt(world.method_27983(), pos);
        if (zone == null) {
            return true;
        }
        // Operator here means permission level 2 or higher.
        return zone.isOwner(player.method_5667()) || player.method_5687(2);
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // This runs only when the block becomes a different block. The entity's stacks are
        // scattered before super removes the entity.
        if (!state.method_27852(newState.method_26204()) && world.method_8321(pos) instanceof SafeBlockEntity safe) {
            class_1264.method_5451(world, pos, safe);
        }
        super.method_9536(state, world, pos, newState, moved);
    }
}
