// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/PersistentStateManager */
public class class_26 {
    public void method_125() {}
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, java.lang.String id) { return null; }
    public class_26() {}
}
