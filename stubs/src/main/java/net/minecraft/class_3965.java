// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/hit/BlockHitResult */
public class class_3965 extends class_239 {
    private class_2350 side;
    private class_2338 blockPos;
    private boolean missed;
    public class_2338 method_17777() { return blockPos; }
    public class_2350 method_17780() { return side; }
    public class_239.class_240 method_17783() { return missed ? class_239.class_240.field_1333 : class_239.class_240.field_1332; }
    /** withBlockPos: the same hit on another block (not missed; the host keeps no inside-block flag, nothing reads it). */
    public class_3965 method_29328(class_2338 blockPos) { return new class_3965(field_1329, side, blockPos, false); }
    public class_3965() {}
    public class_3965(class_243 pos, class_2350 side, class_2338 blockPos, boolean insideBlock) { this(false, pos, side, blockPos, insideBlock); }
    public class_3965(boolean missed, class_243 pos, class_2350 side, class_2338 blockPos, boolean insideBlock) { super(pos); this.missed = missed; this.side = side; this.blockPos = blockPos; }
}
