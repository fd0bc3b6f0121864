// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/tutorial/TutorialManager */
public class class_1156 {
    /**
     * Does nothing here; Minecraft switches the tutorial to that step.
     */
    public void method_4910(class_1157 step) {}
    public class_1156() {}
}
