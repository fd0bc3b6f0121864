// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/listener/ClientPlayPacketListener */
public interface class_2602 extends class_8705 {
    /** onChunkData */
    default void method_11128(class_2672 packet) {}
    /** onUnloadChunk */
    default void method_11107(class_2666 packet) {}
    /** onGameMessage */
    default void method_43596(class_7439 packet) {}
    /** onDeathMessage */
    default void method_34075(class_5892 packet) {}
    /** onPlayerRespawn */
    default void method_11117(class_2724 packet) {}
    /** onBossBar */
    default void method_11078(class_2629 packet) {}
    /** onPlayerList */
    default void method_11113(class_2703 packet) {}
    /** onPlayerRemove */
    default void method_45725(class_7828 packet) {}
    /** onTeam */
    default void method_11099(class_5900 packet) {}
    /** onEntityVelocityUpdate */
    default void method_11132(class_2743 packet) {}
    /** onPlayerAbilities */
    default void method_11154(class_2696 packet) {}
}
