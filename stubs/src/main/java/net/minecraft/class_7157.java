// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** command/CommandRegistryAccess */
public class class_7157 {
    public class_7157() {}
}
