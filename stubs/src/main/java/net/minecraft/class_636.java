// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/network/ClientPlayerInteractionManager */
public class class_636 {
    public void method_2900(int syncId, int buttonId) {}
    public class_636() {}
}
