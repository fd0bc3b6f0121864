// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_8605;

/** Implemented by the configuration network handler (class_8610). */
public interface FabricServerConfigurationNetworkHandler {
    default void addTask(class_8605 task) {
        throw new UnsupportedOperationException("Implemented by class_8610");
    }

    default void completeTask(class_8605.class_8606 key) {
        throw new UnsupportedOperationException("Implemented by class_8610");
    }
}
