// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/StructureHolder */
public interface class_2810 {
    /**
     * Answers null and drops any map given, where the game's chunks keep their structure
     * references.
     */
    default java.util.Map method_12179() { return null; }
    default void method_12183(java.util.Map structureReferences) {}
}
