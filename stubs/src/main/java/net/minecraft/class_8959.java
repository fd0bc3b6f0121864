// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/entity/Spawner */
public interface class_8959 {
    /** setEntityType */
    void method_46408(class_1299<?> type, class_5819 random);
}
