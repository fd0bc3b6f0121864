// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/sound/MusicTracker */
public class class_1142 {
    /** stop: stops the music playing and puts the next song off; the host plays no music, so none is playing. */
    public void method_4859() {}
    public class_1142() {}
}
