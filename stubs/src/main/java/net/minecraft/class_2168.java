// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** server/command/ServerCommandSource */
public class class_2168 implements class_2172 {
    public class_3222 method_44023() { return null; }
    public class_3222 method_9207() throws com.mojang.brigadier.exceptions.CommandSyntaxException { return null; }
    public net.minecraft.server.MinecraftServer method_9211() { return null; }
    public void method_9213(class_2561 message) {}
    public java.lang.String method_9214() { return null; }
    public class_243 method_9222() { return null; }
    public class_3218 method_9225() { return null; }
    public void method_9226(java.util.function.Supplier<class_2561> feedbackSupplier, boolean broadcastToOps) {}
    public class_2168() {}
}
