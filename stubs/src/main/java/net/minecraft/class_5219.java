// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/SaveProperties */
public class class_5219 {
    /**
     * The level name is always null and hardcore always false here; Minecraft gives the saved
     * world's values.
     */
    public java.lang.String method_150() { return null; }
    public boolean method_152() { return false; }
    public class_5219() {}
}
