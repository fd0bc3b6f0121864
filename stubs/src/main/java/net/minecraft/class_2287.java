// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** command/argument/ItemStackArgumentType */
public class class_2287 implements com.mojang.brigadier.arguments.ArgumentType<class_2290> {
    public static class_2287 method_9776(class_7157 commandRegistryAccess) { return null; }
    public static <S> class_2290 method_9777(com.mojang.brigadier.context.CommandContext<S> context, java.lang.String name) { return null; }
    public class_2290 parse(com.mojang.brigadier.StringReader reader) throws com.mojang.brigadier.exceptions.CommandSyntaxException { return null; }
    public class_2287() {}
}
