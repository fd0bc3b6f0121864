// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/hud/InGameHud */
public class class_329 {
    public class_2561 field_2018;
    public int field_2041;
    private final class_337 bossBars = new class_337();
    public class_337 method_1740() { return bossBars; }
    /**
     * Null here, unlike Minecraft, which returns its player list HUD.
     */
    public class_355 method_1750() { return null; }
    public class_327 method_1756() { return null; }
    private boolean method_56135() { return false; }
    private class_1309 method_1734() { return null; }
    private void method_55800(class_332 context, class_9779 tickCounter) {}
    private final class_338 field_2021 = new class_338(null);
    /** getChatHud */
    public class_338 method_1743() { return field_2021; }
    /** setOverlayMessage: the message, 60 ticks left (the host neither draws nor counts it down). */
    public void method_1758(class_2561 message, boolean tinted) {
        field_2018 = message;
        field_2041 = 60;
    }
    public class_329() {}
}
