// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** server/network/ServerPlayerEntity */
public class class_3222 extends class_1657 {
    public boolean method_5643(class_1282 source, float amount) { return super.method_5643(source, amount); }
    private int field_13998;
    public class_2561 method_5476() { return null; }
    public class_3225 field_13974;
    public class_3244 field_13987;
    public net.minecraft.server.MinecraftServer field_13995;
    public boolean method_14208() { return false; }
    public long method_14219() { return 0; }
    public void method_14224(class_1297 entity) {}
    public boolean method_14239() { return false; }
    public class_3442 method_14248() { return null; }
    public void method_14251(class_3218 targetWorld, double x, double y, double z, float yaw, float pitch) {}
    public void method_26284(class_5321<class_1937> dimension, class_2338 pos, float angle, boolean forced, boolean sendMessage) {}
    public class_2338 method_26280() { return null; }
    public class_3218 method_51469() { return null; }
    public boolean method_7336(class_1934 gameMode) { return false; }
    public class_3222() {}
}
