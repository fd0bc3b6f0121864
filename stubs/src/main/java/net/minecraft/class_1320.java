// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/attribute/EntityAttribute */
public class class_1320 {
    public class_1320() {}
}
