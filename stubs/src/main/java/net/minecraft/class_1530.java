// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/decoration/AbstractDecorationEntity */
public abstract class class_1530 extends class_1297 {
    public class_2561 method_5476() { return null; }
    protected class_1530() {}
    protected class_1530(class_1299<? extends class_1530> type, class_1937 world) { super(type, world); }
}
