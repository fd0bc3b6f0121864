// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** fluid/FluidState */
public class class_3610 extends class_2688<class_3611,class_3610> {
    public boolean method_15767(class_6862<class_3611> tag) { return class_7923.field_41173.method_47983(field_24739).method_40220(tag); }
    public boolean method_15769() { return field_24739 == class_3612.field_15906; }
    public boolean method_15771() { return field_24739.method_15793(this); }
    public class_3611 method_15772() { return field_24739; }
    /** getBlockState: the fluid's block. */
    public class_2680 method_15759() { return field_24739.method_15790(this); }
    public boolean method_39360(class_3611 fluid) { return field_24739 == fluid; }
    /** onScheduledTick: the fluid's. */
    public void method_15770(class_1937 world, class_2338 pos) { field_24739.method_15778(world, pos, this); }
    /** canBeReplacedWith: the fluid's. */
    public boolean method_15764(class_1922 world, class_2338 pos, class_3611 fluid, class_2350 direction) { return field_24739.method_15777(this, world, pos, fluid, direction); }
    class_3610(class_3611 fluid, java.util.Map<class_2769<?>, Comparable<?>> entries) { super(fluid, entries); }
    /** getLevel: the fluid's. */
    public int method_15761() { return field_24739.method_15779(this); }
    /** getHeight: a full block under the same fluid, else the level's ninths. */
    public float method_15763(class_1922 world, class_2338 pos) { return method_15769() ? 0.0F : world.method_8316(pos.method_10084()).method_15772().method_15780(field_24739) ? 1.0F : method_15761() / 9.0F; }
    /** getVelocity: the fluid's flow there. */
    public class_243 method_15758(class_1922 world, class_2338 pos) { return field_24739.method_15782(world, pos, this); }
}
