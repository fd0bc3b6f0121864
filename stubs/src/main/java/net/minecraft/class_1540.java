// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/FallingBlockEntity */
public class class_1540 extends class_1297 {
    /** spawnFromBlock: a falling entity of the state (not waterlogged) at the block's bottom centre; the block gives way to its fluid's (air); the entity is spawned. */
    public static class_1540 method_40005(class_1937 world, class_2338 pos, class_2680 state) {
        class_1540 entity = new class_1540(world, pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5,
                state.method_28498(class_2741.field_12508) ? state.method_11657(class_2741.field_12508, false) : state);
        world.method_8652(pos, state.method_26227().method_15759(), 3);
        world.method_8649(entity);
        return entity;
    }
    public class_2561 method_5476() { return null; }
    public class_1540() {}
    private class_1540(class_1937 world, double x, double y, double z, class_2680 block) {
        super(class_1299.field_6089, world);
        field_7188 = block;
        method_5814(x, y, z);
    }
    /** The block that falls; ticks it has fallen. */
    private class_2680 field_7188;
    private int field_7192;
    /**
     * tick: gravity (0.04) and the move; on the server, landed on the ground, it bounces (0.7 across, -0.5 up) and the block
     * is placed where it stands when that cell is replaceable, the block may stand there and could not fall on through the
     * one below: then the entity is gone; else it is gone and drops the block's item.
     * Falling 100 ticks out of the world's height, or 600 ticks at all, it drops the item too. The speed then slows by 2%.
     */
    public void method_5773() {
        if (field_7188.method_26215()) { method_31472(); return; }
        class_2248 block = field_7188.method_26204();
        field_7192++;
        method_18799(method_18798().method_1031(0.0, -0.04, 0.0));
        method_5784(class_1313.field_6308, method_18798());
        if (!world.method_8608() && method_5805()) {
            class_2338 pos = method_24515();
            if (method_24828()) {
                class_2680 there = world.method_8320(pos);
                method_18799(method_18798().method_18805(0.7, -0.5, 0.7));
                boolean fallsOn = class_2346.method_10128(world.method_8320(pos.method_10074()));
                method_31472();
                // Unlike the game, drops ignore the doEntityDrops rule, and no landing block's
                // onLanding runs.
                if (!(there.method_45474() && field_7188.method_26184(world, pos) && !fallsOn && world.method_8652(pos, field_7188, 3))) {
                    method_5775(new class_1799(block));
                }
            } else if (field_7192 > 100 && (pos.method_10264() <= world.method_31607() || pos.method_10264() > world.method_31600()) || field_7192 > 600) {
                method_5775(new class_1799(block));
                method_31472();
            }
        }
        method_18799(method_18798().method_1021(0.98));
    }
}
