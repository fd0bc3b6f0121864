// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** server/SaveLoader */
public class class_6904 implements java.lang.AutoCloseable {
    public void close() {}
    public class_7780 comp_358;
    /**
     * Null here, unlike Minecraft, which gives the combined dynamic registries.
     */
    public class_7780 comp_358() { return null; }
    public class_6904() {}
}
