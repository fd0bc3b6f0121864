// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/projectile/FishingBobberEntity */
public class class_1536 extends class_1676 {
    public class_2561 method_5476() { return null; }
    public int field_7174;
    public class_1657 method_6947() { return null; }
    public class_1536() {}
}
