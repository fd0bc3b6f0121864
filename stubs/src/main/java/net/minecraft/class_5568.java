// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/entity/EntityLike */
public interface class_5568 {
    default class_2338 method_24515() { return null; }
    default boolean method_31747() { return false; }
    default int method_5628() { return 0; }
    default java.util.UUID method_5667() { return null; }
    default class_238 method_5829() { return null; }
}
