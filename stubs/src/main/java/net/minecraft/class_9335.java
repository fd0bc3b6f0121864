// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** component/ComponentMapImpl */
public class class_9335 implements class_9323 {
    /**
     * This always gives null, while Minecraft's gives the component's value.
     */
    public <T> T method_57829(class_9331<? extends T> type) { return null; }
}
