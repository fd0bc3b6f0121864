// Stand-in for Minecraft 1.21.1 (intermediary names): Minecraft's /enchant, run by the host's server.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.Dynamic2CommandExceptionType;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

/**
 * server/command/EnchantCommand: "/enchant <targets> <enchantment> [level]" (op 2) adds the enchantment (by id, from the
 * server's enchantment registry) to the stack in each target's main hand, where the enchantment supports that item. The
 * host's targets are players (the host's entity argument); no enchantment excludes another.
 */
public class class_3048 {
    private static final DynamicCommandExceptionType field_13629 = new DynamicCommandExceptionType(name -> class_2561.method_43469("commands.enchant.failed.entity", name));
    private static final DynamicCommandExceptionType field_13631 = new DynamicCommandExceptionType(name -> class_2561.method_43469("commands.enchant.failed.itemless", name));
    private static final DynamicCommandExceptionType field_13633 = new DynamicCommandExceptionType(name -> class_2561.method_43469("commands.enchant.failed.incompatible", name));
    private static final Dynamic2CommandExceptionType field_13632 = new Dynamic2CommandExceptionType((level, max) -> class_2561.method_43469("commands.enchant.failed.level", level, max));
    private static final SimpleCommandExceptionType field_13630 = new SimpleCommandExceptionType(class_2561.method_43471("commands.enchant.failed"));
    private static final DynamicCommandExceptionType NOT_FOUND = new DynamicCommandExceptionType(id -> class_2561.method_43469("argument.resource.not_found", id, "minecraft:enchantment"));

    /** register */
    public static void method_13243(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess) {
        dispatcher.register(class_2170.method_9247("enchant").requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("targets", class_2186.method_9308())
                        .then(class_2170.method_9244("enchantment", class_2232.method_9441())
                                .executes(context -> method_13241(context.getSource(), class_2186.method_9312(context, "targets"), enchantment(context.getSource(), class_2232.method_9443(context, "enchantment")), 1))
                                .then(class_2170.method_9244("level", IntegerArgumentType.integer(0))
                                        .executes(context -> method_13241(context.getSource(), class_2186.method_9312(context, "targets"), enchantment(context.getSource(), class_2232.method_9443(context, "enchantment")), IntegerArgumentType.getInteger(context, "level")))))));
    }

    /** The registry argument: the server's enchantment of that id, or the "not found" error. */
    private static class_6880<class_1887> enchantment(class_2168 source, class_2960 id) throws CommandSyntaxException {
        class_2378<class_1887> registry = source.method_9211().method_30611().method_30530(class_7924.field_41265);
        if (!registry.method_10250(id)) throw NOT_FOUND.create(id);
        return registry.method_47983(registry.method_10223(id));
    }

    /** execute */
    private static int method_13241(class_2168 source, java.util.Collection<? extends class_1297> targets, class_6880<class_1887> enchantment, int level) throws CommandSyntaxException {
        class_1887 value = enchantment.comp_349();
        if (level > value.method_8183()) throw field_13632.create(level, value.method_8183());
        int enchanted = 0;
        for (class_1297 entity : targets) {
            if (entity instanceof class_1309 living) {
                class_1799 stack = living.method_6047();
                if (!stack.method_7960()) {
                    // The stub only checks that the enchantment supports the item, unlike
                    // Minecraft, which also fails a target whose stack already carries an
                    // enchantment incompatible with this one.
                    if (value.method_8192(stack)) {
                        stack.method_7978(enchantment, level);
                        enchanted++;
                    } else if (targets.size() == 1) {
                        throw field_13633.create(stack.method_7909().method_7864(stack).getString());
                    }
                } else if (targets.size() == 1) {
                    throw field_13631.create(living.method_5477().getString());
                }
            } else if (targets.size() == 1) {
                throw field_13629.create(entity.method_5477().getString());
            }
        }
        if (enchanted == 0) throw field_13630.create();
        if (targets.size() == 1) {
            source.method_9226(() -> class_2561.method_43469("commands.enchant.success.single", value.comp_2686(), targets.iterator().next().method_5476()), true);
        } else {
            source.method_9226(() -> class_2561.method_43469("commands.enchant.success.multiple", value.comp_2686(), targets.size()), true);
        }
        return enchanted;
    }
}
