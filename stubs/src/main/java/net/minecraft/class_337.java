// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/hud/BossBarHud */
public class class_337 {
    private final java.util.Map<java.util.UUID, class_345> field_2060 = new java.util.LinkedHashMap<>();
    public class_337() {}
}
