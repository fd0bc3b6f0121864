// Stand-in for Minecraft 1.21.1 (intermediary names): only what the host's commands use.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** command/argument/IdentifierArgumentType: a namespace:path id (the chars an id may hold). */
public class class_2232 implements ArgumentType<class_2960> {
    public static class_2232 method_9441() { return new class_2232(); }
    public static class_2960 method_9443(CommandContext<class_2168> context, String name) { return context.getArgument(name, class_2960.class); }
    public class_2960 parse(StringReader reader) throws CommandSyntaxException { return method_9446(reader); }
    public class_2960 method_9446(StringReader reader) {
        int start = reader.getCursor();
        while (reader.canRead() && (Character.isLetterOrDigit(reader.peek()) || "_-.:/".indexOf(reader.peek()) >= 0)) reader.skip();
        return class_2960.method_60654(reader.getString().substring(start, reader.getCursor()));
    }
}
