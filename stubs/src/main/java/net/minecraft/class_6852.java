// Stand-in for Minecraft 1.21.1 (intermediary names): Minecraft's /place feature, run by the host's server.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

/**
 * server/command/PlaceCommand: "/place feature <configured feature id> [x y z]" (op 2) generates
 * the configured feature into the source's world at the position (the source's block when left out).
 * The position is read as three whole numbers.
 */
public class class_6852 {
    private static final SimpleCommandExceptionType field_36107 = new SimpleCommandExceptionType(class_2561.method_43470("Failed to place feature"));
    private static final DynamicCommandExceptionType INVALID = new DynamicCommandExceptionType(id -> class_2561.method_43470("There is no feature with type \"" + id + "\""));

    public static void method_39986(CommandDispatcher<class_2168> dispatcher) {
        // Only the feature subcommand is registered, unlike Minecraft's /place, which also has
        // jigsaw, structure and template.
        dispatcher.register(class_2170.method_9247("place").requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("feature").then(class_2170.method_9244("feature", class_2232.method_9441())
                        .executes(context -> method_39989(context.getSource(), entry(context), class_2338.method_49638(context.getSource().method_9222())))
                        .then(class_2170.method_9244("x", IntegerArgumentType.integer()).then(class_2170.method_9244("y", IntegerArgumentType.integer())
                                .then(class_2170.method_9244("z", IntegerArgumentType.integer()).executes(context -> method_39989(context.getSource(), entry(context),
                                        new class_2338(IntegerArgumentType.getInteger(context, "x"), IntegerArgumentType.getInteger(context, "y"), IntegerArgumentType.getInteger(context, "z"))))))))));
    }

    private static class_6880.class_6883<class_2975<?, ?>> entry(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2960 id = class_2232.method_9443(context, "feature");
        return context.getSource().method_9211().method_30611().method_30530(class_7924.field_41239)
                .method_40264(class_5321.method_29179(class_7924.field_41239, id)).orElseThrow(() -> INVALID.create(id));
    }

    /** executePlaceFeature */
    public static int method_39989(class_2168 source, class_6880.class_6883<class_2975<?, ?>> feature, class_2338 pos) throws CommandSyntaxException {
        class_3218 world = source.method_9225();
        // The chunk generator passed is null, unlike Minecraft, which hands the feature the
        // world's own chunk generator.
        if (!feature.comp_349().method_12862(world, null, world.field_9229, pos)) throw field_36107.create();
        String id = feature.method_40237().method_29177().toString();
        source.method_9226(() -> class_2561.method_43470("Placed feature \"" + id + "\" at " + pos.method_10263() + ", " + pos.method_10264() + ", " + pos.method_10260()), true);
        return 1;
    }
}
