// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/projectile/thrown/ThrownEntity */
public abstract class class_1682 extends class_1676 {
    public class_2561 method_5476() { return null; }
    protected class_1682() {}
}
