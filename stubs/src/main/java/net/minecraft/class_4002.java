// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/particle/SpriteProvider */
public interface class_4002 {
    class_1058 method_18138(int age, int maxAge);
}
