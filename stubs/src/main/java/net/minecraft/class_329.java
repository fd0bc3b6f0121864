// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/hud/InGameHud */
public class class_329 {
    public class_2561 field_2018;
    public int field_2041;
    private final class_337 bossBars = new class_337();
    public class_337 method_1740() { return bossBars; }
    public class_355 method_1750() { return null; }
    public class_327 method_1756() { return null; }
    private boolean method_56135() { return false; }
    private class_1309 method_1734() { return null; }
    private void method_55800(class_332 context, class_9779 tickCounter) {}
    public class_329() {}
}
