// Stand-in for Minecraft 1.21.1 (intermediary names): the dimension argument of the host's commands.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

/** command/argument/DimensionArgumentType: a world's id (minecraft:the_nether), the server's world of that key. */
public class class_2181 implements ArgumentType<class_2960> {
    private static final DynamicCommandExceptionType field_9845 = new DynamicCommandExceptionType(id -> class_2561.method_43469("argument.dimension.invalid", id));
    public static class_2181 method_9288() { return new class_2181(); }
    /** getDimensionArgument: the world, or the "invalid" error for an id no world has. */
    public static class_3218 method_9289(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        class_2960 id = context.getArgument(name, class_2960.class);
        class_3218 world = context.getSource().method_9211().method_3847(class_5321.method_29179(class_7924.field_41223, id));
        if (world == null) throw field_9845.create(id);
        return world;
    }
    public class_2960 parse(StringReader reader) throws CommandSyntaxException { return class_2232.method_9441().method_9446(reader); }
    /** listSuggestions: the ids of the server's worlds. */
    public <S> java.util.concurrent.CompletableFuture<com.mojang.brigadier.suggestion.Suggestions> listSuggestions(CommandContext<S> context, com.mojang.brigadier.suggestion.SuggestionsBuilder builder) {
        if (!(context.getSource() instanceof class_2168 source)) return com.mojang.brigadier.suggestion.Suggestions.empty();
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (class_3218 world : source.method_9211().method_3738()) ids.add(world.method_27983().method_29177().toString());
        // Ids are matched whole here; Minecraft also suggests them when the "minecraft:" namespace
        // is not typed.
        return class_2172.method_9264(ids.stream(), builder);
    }
}
