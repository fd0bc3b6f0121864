// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/projectile/thrown/EggEntity */
public class class_1681 extends class_3857 {
    public class_2561 method_5476() { return null; }
    public class_1681() {}
    public class_1681(class_1299<? extends class_1681> type, class_1937 world) { super(type, world); }
    /** Thrown by the owner (EggItem's use). */
    public class_1681(class_1937 world, class_1309 owner) { super(class_1299.field_6144, owner, world); }
    /** onEntityHit: the entity hit takes a thrown hit of no damage. */
    protected void method_7454(class_3966 entityHitResult) {
        super.method_7454(entityHitResult);
        entityHitResult.method_17782().method_5643(method_48923().method_48811(this, method_24921()), 0.0F);
    }
    /** onCollision: on the server, one throw in 8 hatches a chick (4 in 32 of those), then the egg is gone. */
    protected void method_7488(class_239 hitResult) {
        super.method_7488(hitResult);
        if (method_37908().method_8608()) return;
        if (field_5974.method_43048(8) == 0) {
            int count = field_5974.method_43048(32) == 0 ? 4 : 1;
            for (int i = 0; i < count; i++) {
                class_1428 chick = class_1299.field_6132.method_5883(method_37908());
                if (chick == null) break;
                chick.method_5614(-24000);
                chick.method_5808(method_23317(), method_23318(), method_23321(), method_36454(), 0.0F);
                method_37908().method_8649(chick);
            }
        }
        // Minecraft first sends entity status 3 for the shell particles; this stub does not.
        method_31472();
    }
}
