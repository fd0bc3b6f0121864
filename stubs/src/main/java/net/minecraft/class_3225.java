// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** server/network/ServerPlayerInteractionManager */
public class class_3225 {
    public class_1934 method_14257() { return null; }
    public class_3225() {}
}
