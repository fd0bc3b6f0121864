// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/projectile/thrown/ThrownEntity */
public abstract class class_1682 extends class_1676 {
    public class_2561 method_5476() { return null; }
    protected class_1682() {}
    protected class_1682(class_1299<? extends class_1682> type, class_1937 world) { super(type, world); }
    /** Thrown by the owner: from just under his eyes. */
    protected class_1682(class_1299<? extends class_1682> type, class_1309 owner, class_1937 world) {
        this(type, world);
        method_5814(owner.method_23317(), owner.method_33571().field_1351 - 0.1F, owner.method_23321());
        method_7432(owner);
    }
    /** getGravity: thrown things fall 0.03 a tick. */
    protected double method_7490() { return 0.03; }
    /**
     * tick: what its way this tick hits (ProjectileUtil.getCollision) is collided with (onCollision), then the blocks it
     * is in get their collision; it moves by its velocity, which slows (0.8 in water, else 0.99) and takes the gravity.
     */
    public void method_5773() {
        super.method_5773();
        class_239 hit = class_1675.method_49997(this, this::method_26958);
        if (hit.method_17783() != class_239.class_240.field_1333) method_7488(hit);
        if (method_31481()) return;
        method_5852();
        class_243 v = method_18798();
        class_243 to = method_19538().method_1019(v);
        // Unlike the game's tick, this one neither turns the entity toward its velocity nor makes
        // bubbles in water.
        method_18799(v.method_1021(method_5799() ? 0.8 : 0.99).method_1031(0, -method_7490(), 0));
        method_5814(to.field_1352, to.field_1351, to.field_1350);
    }
}
