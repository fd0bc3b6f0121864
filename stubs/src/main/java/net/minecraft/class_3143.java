// Stand-in for Minecraft 1.21.1 (intermediary names): Minecraft's /teleport (/tp), run by the host's server.
package net.minecraft;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

/**
 * server/command/TeleportCommand: "/teleport" and "/tp" (op 2): "<location>" (x y z, ~ and ^ as the position argument
 * reads them) or "<destination>" (a player) moves the source's entity; "<targets> <location>" and
 * "<targets> <destination>" move the target player. The entity keeps its yaw and pitch (to a player, it takes his).
 */
public class class_3143 {
    private static final SimpleCommandExceptionType field_22255 = new SimpleCommandExceptionType(class_2561.method_43471("commands.teleport.invalidPosition"));

    /** register: "/tp" is a second literal with the same arguments (the host's Brigadier has no redirects). */
    public static void method_13760(CommandDispatcher<class_2168> dispatcher) {
        for (String name : new String[] {"teleport", "tp"}) {
            dispatcher.register(class_2170.method_9247(name).requires(source -> source.method_9259(2))
                    .then(class_2170.method_9244("location", class_2277.method_9737())
                            .executes(context -> executeAt(context.getSource(), List.of(context.getSource().method_9229()), context.getSource().method_9225(), class_2277.method_9736(context, "location"))))
                    .then(class_2170.method_9244("destination", class_2186.method_9305())
                            .executes(context -> method_13771(context.getSource(), List.of(context.getSource().method_9229()), class_2186.method_9315(context, "destination"))))
                    .then(class_2170.method_9244("targets", class_2186.method_9305())
                            .then(class_2170.method_9244("location", class_2277.method_9737())
                                    .executes(context -> executeAt(context.getSource(), List.of(class_2186.method_9315(context, "targets")), context.getSource().method_9225(), class_2277.method_9736(context, "location"))))
                            .then(class_2170.method_9244("destination", class_2186.method_9305())
                                    .executes(context -> method_13771(context.getSource(), List.of(class_2186.method_9315(context, "targets")), class_2186.method_9315(context, "destination"))))));
        }
    }

    /** execute (to an entity): each target to the destination's world, position and rotation. */
    private static int method_13771(class_2168 source, Collection<? extends class_1297> targets, class_1297 destination) throws CommandSyntaxException {
        for (class_1297 target : targets) {
            teleport(target, (class_3218) destination.method_37908(), destination.method_23317(), destination.method_23318(), destination.method_23321(), destination.method_36454(), destination.method_36455());
        }
        if (targets.size() == 1) source.method_9226(() -> class_2561.method_43469("commands.teleport.success.entity.single", targets.iterator().next().method_5476(), destination.method_5476()), true);
        else source.method_9226(() -> class_2561.method_43469("commands.teleport.success.entity.multiple", targets.size(), destination.method_5476()), true);
        return targets.size();
    }

    /** execute (to a location in the source's world): each target keeps its rotation. */
    private static int executeAt(class_2168 source, Collection<? extends class_1297> targets, class_3218 world, class_243 pos) throws CommandSyntaxException {
        for (class_1297 target : targets) teleport(target, world, pos.field_1352, pos.field_1351, pos.field_1350, target.method_36454(), target.method_36455());
        if (targets.size() == 1) source.method_9226(() -> class_2561.method_43469("commands.teleport.success.location.single", targets.iterator().next().method_5476(), method_36970(pos.field_1352), method_36970(pos.field_1351), method_36970(pos.field_1350)), true);
        else source.method_9226(() -> class_2561.method_43469("commands.teleport.success.location.multiple", targets.size(), method_36970(pos.field_1352), method_36970(pos.field_1351), method_36970(pos.field_1350)), true);
        return targets.size();
    }

    /** formatFloat */
    private static String method_36970(double d) { return String.format(Locale.ROOT, "%f", d); }

    /** teleport: a position outside the world's limits is refused; else the entity's teleport, and a living entity (not gliding) stops falling, on the ground. */
    private static void teleport(class_1297 target, class_3218 world, double x, double y, double z, float yaw, float pitch) throws CommandSyntaxException {
        // An x or z of exactly 30000000 passes here; Minecraft checks the floored block position
        // and refuses it.
        if (y < -20000000 || y >= 20000000 || Math.abs(x) > 30000000 || Math.abs(z) > 30000000) throw field_22255.create();
        if (!target.method_48105(world, x, y, z, Set.of(), yaw, pitch)) return;
        // Minecraft also stops a path-aware mob's navigation after the teleport; this stub does
        // not.
        if (!(target instanceof class_1309 living) || !living.method_6128()) {
            target.method_18799(target.method_18798().method_18805(1.0, 0.0, 1.0));
            target.method_24830(true);
        }
    }
}
