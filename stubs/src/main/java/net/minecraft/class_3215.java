// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** server/world/ServerChunkManager */
public class class_3215 extends class_2802 {
    public void close() {}
    public class_3898 field_17254;
    public class_2794 method_12129() { return null; }
    public void method_14128(class_2338 pos) {}
    public <T> void method_17297(class_3230<T> ticketType, class_1923 pos, int radius, T argument) {}
    public <T> void method_17300(class_3230<T> ticketType, class_1923 pos, int radius, T argument) {}
    public void method_18751(class_1297 entity, class_2596<?> packet) {}
    public class_7138 method_41248() { return null; }
    public class_3215() {}
}
