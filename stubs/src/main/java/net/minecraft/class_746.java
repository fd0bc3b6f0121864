// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/network/ClientPlayerEntity */
public class class_746 extends class_742 {
    public class_2561 method_5476() { return null; }
    public class_744 field_3913;
    public class_634 field_3944;
    private boolean method_48300() { return false; }
    public boolean method_20303() { return false; }
    public class_746() {}
}
