// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/tick/TickManager */
public class class_8921 {
    /**
     * Always 0 here; Minecraft derives it from the tick rate, which is never 0.
     */
    public float method_54748() { return 0; }
    public class_8921() {}
}
