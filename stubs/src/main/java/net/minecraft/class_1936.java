// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/WorldAccess */
public interface class_1936 extends class_5423, class_5424 {
    default class_2338 method_8598(class_2902.class_2903 heightmap, class_2338 pos) { return null; }
    /**
     * Does nothing in this stub, while Minecraft's default passes the event on to method_8444 with
     * a null player.
     */
    default void method_20290(int eventId, class_2338 pos, int data) {}
    default void method_39279(class_2338 pos, class_2248 block, int delay) {}
    default void method_39281(class_2338 pos, class_3611 fluid, int delay) {}
    default void method_43276(class_6880<class_5712> event, class_2338 pos, class_5712.class_7397 emitter) {}
    default void method_8396(class_1657 source, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {}
    default class_1266 method_8404(class_2338 pos) { return null; }
    default void method_8406(class_2394 parameters, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {}
    default class_1267 method_8407() { return null; }
    default void method_8408(class_2338 pos, class_2248 block) {}
    default class_5819 method_8409() { return null; }
    default void method_8444(class_1657 player, int eventId, class_2338 pos, int data) {}
    default net.minecraft.server.MinecraftServer method_8503() { return null; }
}
