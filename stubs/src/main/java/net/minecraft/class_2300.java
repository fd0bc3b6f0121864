// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** command/EntitySelector */
public class class_2300 {
    public class_2300() {}
}
