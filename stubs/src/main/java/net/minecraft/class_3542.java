// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/StringIdentifiable */
public interface class_3542 {
    default java.lang.String method_15434() { return null; }
}
