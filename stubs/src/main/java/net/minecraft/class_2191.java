// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** command/argument/GameProfileArgumentType */
public class class_2191 implements com.mojang.brigadier.arguments.ArgumentType<class_2191.class_2192> {
    public static class_2191 method_9329() { return null; }
    public static java.util.Collection<com.mojang.authlib.GameProfile> method_9330(com.mojang.brigadier.context.CommandContext<class_2168> context, java.lang.String name) throws com.mojang.brigadier.exceptions.CommandSyntaxException { return null; }
    public class_2191.class_2192 parse(com.mojang.brigadier.StringReader reader) throws com.mojang.brigadier.exceptions.CommandSyntaxException { return null; }
    public class_2191() {}

    /** command/argument/GameProfileArgumentType$GameProfileArgument */
    public static interface class_2192 {
    }
}
