// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/projectile/thrown/EggEntity */
public class class_1681 extends class_3857 {
    public class_2561 method_5476() { return null; }
    public class_1681() {}
}
