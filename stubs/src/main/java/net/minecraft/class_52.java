// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** loot/LootTable */
public class class_52 {
    public class_52() {}
}
