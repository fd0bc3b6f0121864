// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/sound/SoundLoader */
public class class_4237 {
    /**
     * Gives null; Minecraft gives a future stream.
     */
    public java.util.concurrent.CompletableFuture<class_4234> method_19744(class_2960 id, boolean repeatInstantly) { return null; }
    public class_4237() {}
}
