// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/mob/PhantomEntity */
public class class_1593 extends class_1307 implements class_1569 {
    /**
     * getDisplayName: null here; Minecraft's is never null.
     */
    public class_2561 method_5476() { return null; }
    public class_1593() {}
}
