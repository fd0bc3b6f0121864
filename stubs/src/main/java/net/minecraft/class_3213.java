// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/boss/ServerBossBar */
public class class_3213 extends class_1259 {
    public void method_14088(class_3222 player) {}
    public void method_14089(class_3222 player) {}
    public void method_14094() {}
    public class_3213() {}
    public class_3213(class_2561 displayName, class_1259.class_1260 color, class_1259.class_1261 style) {}
}
