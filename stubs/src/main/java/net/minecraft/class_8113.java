// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/decoration/DisplayEntity */
public abstract class class_8113 extends class_1297 {
    public class_2561 method_5476() { return null; }
    protected class_8113() {}

    /** entity/decoration/DisplayEntity$BlockDisplayEntity */
    public static class class_8115 extends class_8113 {
        public class_8115() {}
    }
}
