// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** server/command/ServerCommandSource */
public class class_2168 implements class_2172 {
    public static final com.mojang.brigadier.exceptions.SimpleCommandExceptionType field_9823 = new com.mojang.brigadier.exceptions.SimpleCommandExceptionType(class_2561.method_43471("permissions.requires.player"));
    private final class_2165 output;
    private final class_243 position;
    private final class_3218 world;
    private final int level;
    private final String name;
    private final class_2561 displayName;
    private final net.minecraft.server.MinecraftServer server;
    private final class_1297 entity;
    public class_3222 method_44023() { return entity instanceof class_3222 p ? p : null; }
    public class_3222 method_9207() throws com.mojang.brigadier.exceptions.CommandSyntaxException { if (entity instanceof class_3222 p) return p; throw field_9823.create(); }
    public class_1297 method_9228() { return entity; }
    public static final com.mojang.brigadier.exceptions.SimpleCommandExceptionType field_9827 = new com.mojang.brigadier.exceptions.SimpleCommandExceptionType(class_2561.method_43471("permissions.requires.entity"));
    /** getEntityOrThrow */
    public class_1297 method_9229() throws com.mojang.brigadier.exceptions.CommandSyntaxException { if (entity == null) throw field_9827.create(); return entity; }
    public net.minecraft.server.MinecraftServer method_9211() { return server; }
    /**
     * Always hands the message to the output, whereas Minecraft first checks that the output takes
     * feedback and the source is not silent.
     */
    public void method_9213(class_2561 message) { output.method_43496(message); }
    public java.lang.String method_9214() { return name; }
    public class_2561 method_9223() { return displayName; }
    public class_243 method_9222() { return position; }
    public class_3218 method_9225() { return world; }
    /**
     * The broadcast flag is ignored here, while Minecraft also sends such feedback to operators.
     */
    public void method_9226(java.util.function.Supplier<class_2561> feedbackSupplier, boolean broadcastToOps) { output.method_43496(feedbackSupplier.get()); }
    public boolean method_9259(int level) { return this.level >= level; }
    public java.util.Collection<java.lang.String> method_9262() { return java.util.List.of(server.method_3858()); }
    /** withWorld: the same source in that world, its position's x and z scaled as between the worlds' coordinates (the nether's 8 to the others' 1). */
    public class_2168 method_9227(class_3218 world) {
        if (world == this.world) return this;
        double scale = coordinateScale(this.world) / coordinateScale(world);
        return new class_2168(output, new class_243(position.field_1352 * scale, position.field_1351, position.field_1350 * scale), world, level, name, displayName, server, entity);
    }
    /**
     * Judged by world key here; Minecraft reads each dimension type's scale.
     */
    private static double coordinateScale(class_3218 world) { return world.method_27983() == class_1937.field_25180 ? 8.0 : 1.0; }
    public class_2168(class_2165 output, class_243 pos, class_3218 world, int level, String name, class_2561 displayName, net.minecraft.server.MinecraftServer server, class_1297 entity) {
        this.output = output; this.position = pos; this.world = world; this.level = level; this.name = name; this.displayName = displayName; this.server = server; this.entity = entity;
    }
}
