// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/hit/EntityHitResult */
public class class_3966 extends class_239 {
    public class_1297 method_17782() { return field_17592; }
    public class_3966() {}
    private class_1297 field_17592;
    /** The entity hit at that point (world coordinates). */
    public class_3966(class_1297 entity, class_243 pos) { super(pos); field_17592 = entity; }
    public class_239.class_240 method_17783() { return class_239.class_240.field_1331; }
}
