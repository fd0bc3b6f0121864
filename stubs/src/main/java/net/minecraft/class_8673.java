// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/network/ClientCommonNetworkHandler */
public abstract class class_8673 {
    /**
     * Always null here; Minecraft's handler holds its connection.
     */
    protected final class_2535 field_45589 = null;
    protected final class_642 field_45590 = null;
    public void method_52787(class_2596 packet) {}
    protected class_8673() {}
}
