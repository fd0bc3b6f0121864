/*
 * Enforces the T-800 race rules on the server in two ways: three event hooks that register()
 * installs, and tick, jump, block and respawn entry points that are called from elsewhere. Each
 * entry point first checks that the race in the player's GalaxyPlayerState is T800, then reads or
 * changes the battery level, installed modules and hydraulics use counter in that shared state.
 * Each battery change is followed by GalaxyNetworking.sendSync so the client gets the new value.
 * tick passes depleted() a flag for whether the battery is at or below zero.
 */
package ru.pelrabex.galaxy.race;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_8103;
import net.minecraft.class_8111;
import net.minecraft.class_9334;

import ru.pelrabex.galaxy.brew.PillEffect;
import ru.pelrabex.galaxy.brew.PillMechanics;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.mixin.PlayerEntityInvoker;
import ru.pelrabex.galaxy.net.GalaxyNetworking;

/**
 * Правила расы T-800: не ест и не тонет, лечится шестерёнками, расходует батарею
 * на модули и замедляется, когда батарея пуста.
 */
public final class T800Rules {
    /**
     * Fixed identifiers let depleted() remove by id the exact modifiers it manages.
     */
    private static final class_2960 DEPLETED_SPEED_ID = class_2960.method_60655("galaxy-mod", "t800_depleted_speed");
    private static final class_2960 DEPLETED_JUMP_ID = class_2960.method_60655("galaxy-mod", "t800_depleted_jump");
    private static final float GEAR_HEAL = 10.0f;
    private static final float SELF_REPAIR = 2.0f;
    /**
     * Self-repair fires only when tickCounter is a multiple of this, e.g. 600, 1200, 1800.
     */
    private static final int SELF_REPAIR_TICKS = 600;
    /**
     * Every 20th counted placement costs one battery unit.
     */
    private static final int HYDRAULICS_ARM_USES_PER_UNIT = 20;

    private T800Rules() {
    }

    private static boolean isMachine(class_3222 player) {
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        return state.race() == Race.T800;
    }

    public static void register() {
        // Returning false cancels the damage; non-T800 entities and unmatched sources pass through
        // with true.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            if (!(entity instanceof class_3222 player) || !T800Rules.isMachine(player)) {
                return true;
            }
            // This one damage type never hurts a T800.
            if (source.method_49708(class_8111.field_42344)) {
                return false;
            }
            // With thermal insulation, sources in this tag wear the armor by the same amount
            // instead of hurting the player.
            if (source.method_48789(class_8103.field_42246)
                    && ((GalaxyPlayerDataHolder) player).galaxy$getState().hasModule(T800Module.THERMAL_INSULATION)) {
                ((PlayerEntityInvoker) player).galaxy$damageArmor(source, amount);
                return false;
            }
            return true;
        });
        // Only counts placements: every path returns the same result, so block use proceeds
        // unchanged; the check is on a block item in the hand, before placement happens.
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            if (world.method_8608() || !(player instanceof class_3222 machine)) {
                return class_1269.field_5811;
            }
            if (T800Rules.isMachine(machine) && player.method_5998(hand).method_7909() instanceof class_1747) {
                T800Rules.onBlockPlaced(machine);
            }
            return class_1269.field_5811;
        });
        UseItemCallback.EVENT.register((player, world, hand) -> {
            class_1799 stack = player.method_5998(hand);
            if (world.method_8608() || !(player instanceof class_3222 machine) || !T800Rules.isMachine(machine)) {
                return class_1271.method_22430(class_1799.field_8037);
            }
            // At full health the gear is refused so none is wasted; otherwise it heals 10, plays a
            // sound and consumes one from the stack.
            if (stack.method_31574(GalaxyItems.GEAR)) {
                if (machine.method_6032() >= machine.method_6063()) {
                    return class_1271.method_22430(class_1799.field_8037);
                }
                machine.method_6025(GEAR_HEAL);
                world.method_8396(null, machine.method_24515(), class_3417.field_14559, class_3419.field_15248, 0.4f, 1.6f);
                stack.method_7934(1);
                return class_1271.method_29237(stack, false);
            }
            // Items carrying this component are refused with the no_food message instead of being
            // used.
            if (stack.method_57826(class_9334.field_50075)) {
                machine.method_7353(class_2561.method_43471("galaxy.t800.no_food"), true);
                return class_1271.method_22431(stack);
            }
            return class_1271.method_22430(class_1799.field_8037);
        });
    }

    /**
     * tickCounter is expected to advance each call; the modulo checks fire only on multiples of
     * 200 or 600.
     */
    public static void tick(class_3222 player, GalaxyPlayerState state, int tickCounter) {
        // These three values are reset on every call, whatever the battery level, in line with the
        // class rule that the race neither eats nor drowns.
        player.method_7344().method_7580(20);
        player.method_7344().method_7581(5.0f);
        player.method_5855(player.method_5748());
        // Short circuit is checked every 200 ticks while method_5799 holds, the battery is
        // positive and no LUBRICANT pill is active, then passes only on a 1% roll.
        if (tickCounter % 200 == 0 && player.method_5799() && state.t800Battery() > 0
                && !PillMechanics.has(player, PillEffect.LUBRICANT) && player.method_59922().method_43057() < 0.01f) {
            // Integer arithmetic keeps three quarters rounded down, e.g. 10 becomes 30 / 4 = 7,
            // and 1 becomes 0.
            state.setT800Battery(state.t800Battery() * 3 / 4);
            GalaxyNetworking.sendSync(player);
            player.method_7353(class_2561.method_43471("galaxy.t800.short_circuit"), true);
            player.method_51469().method_8396(null, player.method_24515(), class_3417.field_15102, class_3419.field_15248, 0.8f, 1.4f);
        }
        // Needs more than half battery and missing health; heals 2 per check.
        if (tickCounter % SELF_REPAIR_TICKS == 0 && state.t800BatteryPercent() > 50
                && player.method_6032() < player.method_6063()) {
            player.method_6025(SELF_REPAIR);
        }
        // Runs every call, so the speed penalty follows the battery as soon as it reaches zero or
        // goes back above it.
        T800Rules.depleted(player, state.t800Battery() <= 0);
    }

    /**
     * If either attribute is missing nothing changes; with on set, a -0.5 speed modifier is
     * applied under DEPLETED_SPEED_ID, while both branches only remove the jump modifier, so jump
     * gets no penalty here.
     */
    public static void depleted(class_3222 player, boolean on) {
        class_1324 jump;
        class_1324 speed = player.method_5996(class_5134.field_23719);
        if (speed == null || (jump = player.method_5996(class_5134.field_23728)) == null) {
            return;
        }
        if (on) {
            speed.method_61163(new class_1322(DEPLETED_SPEED_ID, -0.5, class_1322.class_1323.field_6331));
            jump.method_6200(DEPLETED_JUMP_ID);
        } else {
            speed.method_6200(DEPLETED_SPEED_ID);
            jump.method_6200(DEPLETED_JUMP_ID);
        }
    }

    public static void onJump(class_3222 player) {
        GalaxyPlayerState state;
        if (!T800Rules.isMachine(player)) {
            return;
        }
        // The leg module wears only while the battery is positive.
        if ((state = ((GalaxyPlayerDataHolder) player).galaxy$getState()).hasModule(T800Module.HYDRAULICS_LEG)
                && state.t800Battery() > 0) {
            RaceMechanics.damageModuleAndNotify(player, state, T800Module.Slot.LEG);
        }
    }

    public static void onBlockBroken(class_3222 player) {
        GalaxyPlayerState state;
        if (!T800Rules.isMachine(player)) {
            return;
        }
        // The electric drive arm takes 2 per broken block when the battery is positive, so a
        // battery of 1 drops to -1, which tick still treats as depleted.
        if ((state = ((GalaxyPlayerDataHolder) player).galaxy$getState()).hasModule(T800Module.ELECTRIC_DRIVE_ARM)
                && state.t800Battery() > 0) {
            state.setT800Battery(state.t800Battery() - 2);
            GalaxyNetworking.sendSync(player);
        }
        // The hydraulics arm wears on every break regardless of battery.
        if (state.hasModule(T800Module.HYDRAULICS_ARM)) {
            RaceMechanics.damageModuleAndNotify(player, state, T800Module.Slot.ARM);
        }
    }

    /**
     * Public entry point that performs the race check that onBlockPlaced leaves to its callers.
     */
    public static void countPlacement(class_3222 player) {
        if (!T800Rules.isMachine(player)) {
            return;
        }
        T800Rules.onBlockPlaced(player);
    }

    private static void onBlockPlaced(class_3222 player) {
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        if (!state.hasModule(T800Module.HYDRAULICS_ARM)) {
            return;
        }
        // Counter climbs to 20 then resets, e.g. stored 19 becomes 20, resets to 0 and spends one
        // unit; with an empty battery it still resets but costs nothing.
        int uses = state.hydraulicsUses() + 1;
        if (uses >= HYDRAULICS_ARM_USES_PER_UNIT) {
            uses = 0;
            if (state.t800Battery() > 0) {
                state.setT800Battery(state.t800Battery() - 1);
                GalaxyNetworking.sendSync(player);
            }
        }
        state.setHydraulicsUses(uses);
    }

    /**
     * No race check, so it also strips the modifiers from a player who is no longer a T800.
     */
    public static void clear(class_3222 player) {
        T800Rules.depleted(player, false);
    }

    public static void onRespawn(class_3222 player) {
        if (!T800Rules.isMachine(player)) {
            return;
        }
        // Half of max health, at least 1: max 20 gives 10, max 1 gives 1 rather than 0.5.
        player.method_6033(Math.max(1.0f, player.method_6063() / 2.0f));
    }
}
