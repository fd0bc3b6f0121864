// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/decoration/AbstractDecorationEntity */
public abstract class class_1530 extends class_1297 {
    /**
     * getName gives null in this stub; the game's never does.
     */
    public class_2561 method_5476() { return null; }
    /** facing: the way it faces from the block it hangs on (south until set). */
    protected class_2350 field_7099 = class_2350.field_11035;
    /** setFacing */
    protected void method_6892(class_2350 facing) { field_7099 = facing; }
    /** getHorizontalFacing: its facing. */
    public class_2350 method_5735() { return field_7099; }
    protected class_1530() {}
    protected class_1530(class_1299<? extends class_1530> type, class_1937 world) { super(type, world); }
}
