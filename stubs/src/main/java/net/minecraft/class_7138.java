// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/gen/noise/NoiseConfig */
public class class_7138 {
    // Host: no noise router; the multi-noise sampler is one without density functions.
    private final class_6544.class_6552 sampler = new class_6544.class_6552();
    public class_6544.class_6552 method_42371() { return sampler; }
    public class_7138() {}
}
