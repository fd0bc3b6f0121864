// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/sound/MusicTracker */
public class class_1142 {
    public void method_4859() {}
    public class_1142() {}
}
