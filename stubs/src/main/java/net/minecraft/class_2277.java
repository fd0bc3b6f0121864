// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** command/argument/Vec3ArgumentType */
public class class_2277 implements com.mojang.brigadier.arguments.ArgumentType<class_2267> {
    public static class_243 method_9736(com.mojang.brigadier.context.CommandContext<class_2168> context, java.lang.String name) { return null; }
    public class_2267 parse(com.mojang.brigadier.StringReader reader) throws com.mojang.brigadier.exceptions.CommandSyntaxException { return null; }
    public static class_2277 method_9737() { return null; }
    public class_2277() {}
}
