// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/AnimationState */
public class class_7094 {
    /**
     * Does nothing; Minecraft starts the animation at that age unless running.
     */
    public void method_41324(int age) {}
    public class_7094() {}
}
