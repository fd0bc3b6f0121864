// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** registry/CombinedDynamicRegistries */
public class class_7780 {
    /**
     * Null in this stub; the game returns the registry manager.
     */
    public class_5455.class_6890 method_45926() { return null; }
    public class_7780() {}
}
