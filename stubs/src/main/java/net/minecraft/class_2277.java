// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** command/argument/Vec3ArgumentType */
public class class_2277 implements com.mojang.brigadier.arguments.ArgumentType<class_2267> {
    public static final com.mojang.brigadier.exceptions.SimpleCommandExceptionType field_10755 = new com.mojang.brigadier.exceptions.SimpleCommandExceptionType(class_2561.method_43471("argument.pos3d.incomplete"));
    private final boolean field_10756;
    public static class_243 method_9736(com.mojang.brigadier.context.CommandContext<class_2168> context, java.lang.String name) { return context.getArgument(name, class_2267.class).method_9708(context.getSource()); }
    /**
     * Minecraft also accepts local ^ coordinates here; this stub parses only absolute and ~ ones.
     */
    public class_2267 parse(com.mojang.brigadier.StringReader reader) throws com.mojang.brigadier.exceptions.CommandSyntaxException { return class_2280.method_9750(reader, field_10756); }
    public static class_2277 method_9737() { return new class_2277(true); }
    public class_2277(boolean centerIntegers) { field_10756 = centerIntegers; }
}
