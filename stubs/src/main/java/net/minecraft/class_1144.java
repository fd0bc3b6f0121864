// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/sound/SoundManager */
public class class_1144 {
    public void method_4870(class_1113 sound) {}
    public void method_4873(class_1113 sound) {}
    public boolean method_4877(class_1113 sound) { return false; }
    public class_1144() {}
}
