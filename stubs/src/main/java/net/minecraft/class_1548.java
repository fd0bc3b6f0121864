// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/mob/CreeperEntity */
public class class_1548 extends class_1588 {
    private static final class_2940<Boolean> field_7224 = null;
    public class_2561 method_5476() { return null; }
    // The fuse: it runs while the fuse speed is positive (or once ignited) and the creeper explodes when it is full.
    private int field_7229, field_7227, field_7228 = 30, field_7225 = 3, fuseSpeed = -1;
    private boolean ignited;
    public int method_7007() { return fuseSpeed; }
    public void method_7005(int fuseSpeed) { this.fuseSpeed = fuseSpeed; }
    public void method_7004() { ignited = true; }
    public boolean method_7008() { return ignited; }
    public void method_5773() {
        if (method_5805()) {
            field_7229 = field_7227;
            if (ignited) method_7005(1);
            field_7227 = Math.max(0, field_7227 + method_7007());
            if (field_7227 >= field_7228) { field_7227 = field_7228; method_7006(); }
        }
        super.method_5773();
    }
    /** Explodes where it stands (power 3) and is gone. */
    private void method_7006() {
        if (!world.method_8608()) {
            world.method_8437(this, x, y, z, field_7225, class_1937.class_7867.field_40890);
            method_31472();
        }
    }
    public class_1548() {}
    /** createCreeperAttributes */
    public static class_5132.class_5133 method_26908() { return class_1588.method_26918().method_26868(class_5134.field_23719, 0.25); }
    /** initGoals: the ignite goal; the target goal takes the nearest player. */
    protected void method_5959() {
        // Only these two goals here; Minecraft's creeper also swims, flees cats, attacks, wanders,
        // looks around and takes revenge.
        field_6201.method_6277(2, new class_1389(this));
        field_6185.method_6277(1, new class_1400<>(this, class_1657.class, true));
    }
    public class_1548(class_1299<? extends class_1548> entityType, class_1937 world) { super(entityType, world); }
}
