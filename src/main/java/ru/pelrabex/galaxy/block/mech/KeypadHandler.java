package ru.pelrabex.galaxy.block.mech;

import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import ru.pelrabex.galaxy.net.KeypadCodePayload;

public final class KeypadHandler {
    private static final double RANGE = 64.0;

    private KeypadHandler() {
    }

    // The first code may be set by whoever placed the block or the zone
    // owner; blocks without a recorded placer fall back to the placement rule.
    private static boolean maySetCode(class_1937 world, class_2338 pos, class_3222 player, class_2586 entity) {
        // Only safes and code locks record a placer; other keypads fall back to the placement
        // rule.
        UUID placer = entity instanceof SafeBlockEntity safe ? safe.placer()
            : entity instanceof CodeLockBlockEntity lock ? lock.placer() : null;
        if (placer == null) {
            return SafeBlock.mayPlace(world, pos, player);
        }
        return placer.equals(player.method_5667()) || SafeBlock.zoneOwner(world, pos, player);
    }

    public static void submit(class_3222 player, KeypadCodePayload payload) {
        class_2338 pos = payload.pos();
        class_1937 world = player.method_37908();
        // A crafted packet can name any chunk in the world, and getBlockEntity
        // loads whatever it is pointed at — refuse the unloaded.
        if (player.method_5707(pos.method_46558()) > RANGE || !world.method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4)) return;
        // Only a keypad this player actually opened accepts a code.
        if (!KeypadGuard.allowed(player, pos)) return;

        class_2586 entity = world.method_8321(pos);
        // Codes that are not one to eight digits are dropped silently and do not count as wrong
        // guesses.
        if (!(entity instanceof Keypad keypad) || !Keypad.valid(payload.code())) return;

        // Checked before both setting and guessing, so a locked-out player also cannot set a first
        // code.
        if (!KeypadGuard.mayTry(player, pos)) {
            player.method_7353(class_2561.method_43471("galaxy.keypad.too_many"), true);
            return;
        }

        // With no code yet, the submitted code becomes the code, if this player is allowed to set
        // it.
        if (!keypad.hasPassword()) {
            if (!maySetCode(world, pos, player, entity)) {
                player.method_7353(class_2561.method_43471("galaxy.keypad.not_member"), true);
                return;
            }
            keypad.setPassword(payload.code());
            player.method_7353(class_2561.method_43471("galaxy.keypad.saved"), true);
            world.method_8396(null, pos, class_3417.field_14725.comp_349(), class_3419.field_15245, 0.5F, 1.6F);
            // A freshly coded safe opens straight away for whoever set the code.
            if (entity instanceof SafeBlockEntity safe) {
                safe.unlock(player.method_5667());
                player.method_17355(safe);
            }
            return;
        }

        // Only a mismatch counts toward the limit; a correct guess does not reset the counter.
        if (!keypad.password().equals(payload.code())) {
            KeypadGuard.wrong(player, world, pos);
            player.method_7353(class_2561.method_43471("galaxy.keypad.wrong"), true);
            world.method_8396(null, pos, class_3417.field_14624.comp_349(), class_3419.field_15245, 0.5F, 0.6F);
            return;
        }

        if (entity instanceof SafeBlockEntity safe) {
            safe.unlock(player.method_5667());
            player.method_17355(safe);
        } else if (entity instanceof CodeLockBlockEntity lock) {
            lock.trigger(world);
        }
    }
}
