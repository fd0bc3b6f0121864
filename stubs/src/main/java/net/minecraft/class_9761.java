// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/chunk/AbstractChunkHolder */
public abstract class class_9761 {
    /**
     * These getters give a fixed 0 or null in this stub, while Minecraft's holder tracks real
     * levels and chunks.
     */
    public int method_14005() { return 0; }
    public int method_17208() { return 0; }
    public class_2791 method_60457(class_2806 requestedStatus) { return null; }
    public class_2791 method_60463(class_2806 requestedStatus) { return null; }
    public class_2791 method_60471() { return null; }
    public class_2806 method_60472() { return null; }
    public class_2806 method_60476() { return null; }
    protected class_9761() {}
    public class_9761(class_1923 pos) {}
}
