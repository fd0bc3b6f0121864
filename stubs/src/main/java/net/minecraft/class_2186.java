// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** command/argument/EntityArgumentType */
public class class_2186 implements com.mojang.brigadier.arguments.ArgumentType<class_2300> {
    public static class_2186 method_9305() { return null; }
    public static class_3222 method_9315(com.mojang.brigadier.context.CommandContext<class_2168> context, java.lang.String name) throws com.mojang.brigadier.exceptions.CommandSyntaxException { return null; }
    public class_2300 parse(com.mojang.brigadier.StringReader reader) throws com.mojang.brigadier.exceptions.CommandSyntaxException { return null; }
    public class_2186() {}
}
