/*
 * Item that, on the server, teleports its user home through HomeTeleport and then takes one from
 * the stack. It refuses while FleeGuard tags the player, and also when TeleportRules refuses in
 * the air or HomeTeleport.teleport returns false. A refusal returns fail and leaves the stack as
 * it was.
 */
package ru.pelrabex.galaxy.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.cmd.HomeTeleport;
import ru.pelrabex.galaxy.cmd.TeleportRules;
import ru.pelrabex.galaxy.guard.FleeGuard;

/**
 * Маяк телепорта: мгновенный перенос домой (в точку /home) без ожидания. Тратится один маяк;
 * в бою или рейде, в воздухе и без дома не срабатывает.
 */
public class TeleportBeaconItem extends class_1792 {
    public TeleportBeaconItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // The client side and any user that is not a server player get a success result and
        // nothing happens. All the work is done on the server.
        if (world.method_8608() || !(user instanceof class_3222 player)) {
            return class_1271.method_22427(stack);
        }
        if (FleeGuard.tagged(player)) {
            // The message goes to the action bar (the true flag).
            player.method_7353(class_2561.method_43471("galaxy.teleport_beacon.in_combat")
                    .method_27692(class_124.field_1061), true);
            return class_1271.method_22431(stack);
        }
        // || short-circuits, so a teleport is tried only when the in-air check lets it through. A
        // false result from teleport also leaves the beacon unspent.
        if (TeleportRules.refuseInAir(player) || !HomeTeleport.teleport(player)) {
            return class_1271.method_22431(stack);
        }
        // The beacon is spent only after a successful teleport, and never in creative mode.
        if (!player.method_31549().field_7477) {
            stack.method_7934(1);
        }
        return class_1271.method_22427(stack);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        tooltip.add(class_2561.method_43471("galaxy.teleport_beacon.tooltip").method_27692(class_124.field_1080));
    }
}
