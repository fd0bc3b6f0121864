// Stand-in for Minecraft 1.21.1 (intermediary names): the block state argument of the host's commands.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

/** command/argument/BlockStateArgumentType: a block's id (from the block registry), read as its default state. */
public class class_2257 implements ArgumentType<class_2247> {
    private static final DynamicCommandExceptionType INVALID_BLOCK_ID = new DynamicCommandExceptionType(id -> class_2561.method_43469("argument.block.id.invalid", id));
    public class_2257(class_7157 commandRegistryAccess) {}
    public static class_2257 method_9653(class_7157 commandRegistryAccess) { return new class_2257(commandRegistryAccess); }
    public static class_2247 method_9655(CommandContext<class_2168> context, String name) { return context.getArgument(name, class_2247.class); }
    public class_2247 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        class_2960 id = class_2232.method_9441().method_9446(reader);
        if (!class_7923.field_41175.method_10250(id)) {
            reader.setCursor(start);
            throw INVALID_BLOCK_ID.createWithContext(reader, id.toString());
        }
        // Only the id is read: bracketed properties and NBT, which Minecraft parses, stay unread,
        // and the result is always the default state.
        return new class_2247(class_7923.field_41175.method_10223(id).method_9564(), java.util.Set.of(), null);
    }
}
