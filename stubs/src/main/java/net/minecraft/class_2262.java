// Stand-in for Minecraft 1.21.1 (intermediary names): the block position argument of the host's commands.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

/** command/argument/BlockPosArgumentType: three coordinates (whole, or ~ from the source's position), floored to a block. */
public class class_2262 implements ArgumentType<class_2267> {
    public static final SimpleCommandExceptionType field_10703 = new SimpleCommandExceptionType(class_2561.method_43471("argument.pos.unloaded"));
    public static final SimpleCommandExceptionType field_10704 = new SimpleCommandExceptionType(class_2561.method_43471("argument.pos.outofworld"));
    public static class_2262 method_9698() { return new class_2262(); }
    /** getLoadedBlockPos in the source's world. */
    public static class_2338 method_9696(CommandContext<class_2168> context, String name) throws CommandSyntaxException { return method_48298(context, context.getSource().method_9225(), name); }
    /** getLoadedBlockPos: a position in a loaded chunk of that world, within its build limits. */
    public static class_2338 method_48298(CommandContext<class_2168> context, class_3218 world, String name) throws CommandSyntaxException {
        class_2338 pos = method_48299(context, name);
        if (!world.method_22340(pos)) throw field_10703.create();
        if (world.method_31606(pos)) throw field_10704.create();
        return pos;
    }
    public static class_2338 method_48299(CommandContext<class_2168> context, String name) { return context.getArgument(name, class_2267.class).method_9704(context.getSource()); }
    /**
     * Local ^ coordinates are not read here, unlike Minecraft.
     */
    public class_2267 parse(StringReader reader) throws CommandSyntaxException { return class_2280.method_9750(reader, false); }
}
