// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/sound/MovingSoundInstance */
public abstract class class_1101 extends class_1102 implements class_1117 {
    public void method_24876() {}
    protected class_1101(class_3414 soundEvent, class_3419 category, class_5819 random) { super(soundEvent, category, random); }
}
