// Stand-in for Minecraft 1.21.1 (intermediary names): Minecraft's /give, run by the host's server.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

/**
 * server/command/GiveCommand: "/give <targets> <item> [count]" (op 2) puts the stacks into each
 * target's inventory; what does not fit is dropped at the player's feet, owned by the player.
 */
public class class_3068 {
    public static void method_13402(CommandDispatcher<class_2168> dispatcher, class_7157 commandRegistryAccess) {
        dispatcher.register(class_2170.method_9247("give").requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("targets", class_2186.method_9308())
                        .then(class_2170.method_9244("item", class_2287.method_9776(commandRegistryAccess))
                                .executes(context -> method_13401(context.getSource(), class_2287.method_9777(context, "item"), class_2186.method_9312(context, "targets"), 1))
                                .then(class_2170.method_9244("count", IntegerArgumentType.integer(1))
                                        .executes(context -> method_13401(context.getSource(), class_2287.method_9777(context, "item"), class_2186.method_9312(context, "targets"), IntegerArgumentType.getInteger(context, "count")))))));
    }

    /** execute: at most 100 stacks; each target gets the count in stacks of the item's max count. */
    private static int method_13401(class_2168 source, class_2290 item, java.util.Collection<class_3222> targets, int count) throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        class_1799 one = item.method_9781(1, false);
        int max = one.method_7914();
        if (count > max * 100) {
            source.method_9213(class_2561.method_43469("commands.give.failed.toomanyitems", max * 100, one.method_7964()));
            return 0;
        }
        for (class_3222 player : targets) {
            for (int left = count; left > 0; ) {
                int n = Math.min(max, left);
                left -= n;
                class_1799 stack = item.method_9781(n, false);
                // A stack taken in whole plays no pickup sound here; Minecraft plays one.
                if (!player.method_31548().method_7394(stack) || !stack.method_7960()) {
                    class_1542 dropped = player.method_7329(stack, false, false);
                    // Minecraft also clears the drop's pickup delay; this stub leaves it.
                    if (dropped != null) dropped.field_7200 = player.method_5667();
                }
            }
            player.field_7512.method_34252();
        }
        if (targets.size() == 1) {
            class_3222 target = targets.iterator().next();
            source.method_9226(() -> class_2561.method_43469("commands.give.success.single", count, one.method_7964(), target.method_5476()), true);
        } else {
            source.method_9226(() -> class_2561.method_43469("commands.give.success.multiple", count, one.method_7964(), targets.size()), true);
        }
        return targets.size();
    }
}
