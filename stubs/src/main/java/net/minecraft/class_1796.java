// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/player/ItemCooldownManager */
public class class_1796 {
    public boolean method_7904(class_1792 item) { return false; }
    public void method_7906(class_1792 item, int duration) {}
    public class_1796() {}
}
