// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/toast/ToastManager */
public class class_374 {
    public class_374() {}
}
