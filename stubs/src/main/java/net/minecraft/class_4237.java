// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/sound/SoundLoader */
public class class_4237 {
    public class_4237() {}
}
