// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.object.builder.v1.block.entity;

import net.minecraft.class_2248;

/** Implemented by the block entity type (class_2591). */
public interface FabricBlockEntityType {
    default void addSupportedBlock(class_2248 block) {
        throw new UnsupportedOperationException("Implemented by class_2591");
    }
}
