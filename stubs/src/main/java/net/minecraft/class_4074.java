// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/texture/StatusEffectSpriteManager */
public class class_4074 {
    /**
     * Gives null; Minecraft gives the effect's sprite.
     */
    public class_1058 method_18663(class_6880 effect) { return null; }
    public class_4074() {}
}
