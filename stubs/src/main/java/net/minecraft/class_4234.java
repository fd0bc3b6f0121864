// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/sound/AudioStream */
public interface class_4234 extends java.io.Closeable {
    default javax.sound.sampled.AudioFormat method_19719() { return null; }
    default java.nio.ByteBuffer method_19720(int size) { return null; }
}
