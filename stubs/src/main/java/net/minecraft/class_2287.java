// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** command/argument/ItemStackArgumentType */
public class class_2287 implements com.mojang.brigadier.arguments.ArgumentType<class_2290> {
    public static final com.mojang.brigadier.exceptions.DynamicCommandExceptionType ID_INVALID = new com.mojang.brigadier.exceptions.DynamicCommandExceptionType(id -> class_2561.method_43469("argument.item.id.invalid", id));
    public static class_2287 method_9776(class_7157 commandRegistryAccess) { return new class_2287(); }
    public static <S> class_2290 method_9777(com.mojang.brigadier.context.CommandContext<S> context, java.lang.String name) { return context.getArgument(name, class_2290.class); }
    /** ItemStringReader: an item id, looked up in the item registry. */
    public class_2290 parse(com.mojang.brigadier.StringReader reader) throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && "0123456789abcdefghijklmnopqrstuvwxyz_:/.-".indexOf(reader.peek()) >= 0) reader.skip();
        class_2960 id = class_2960.method_12829(reader.getString().substring(start, reader.getCursor()));
        java.util.Optional<class_1792> item = id == null ? java.util.Optional.empty() : class_7923.field_41178.method_17966(id);
        if (item.isEmpty()) { reader.setCursor(start); throw ID_INVALID.createWithContext(reader, String.valueOf(id)); }
        // Only the id is read; Minecraft also reads [components] after it.
        return new class_2290(class_7923.field_41178.method_47983(item.get()));
    }
    public class_2287() {}
}
