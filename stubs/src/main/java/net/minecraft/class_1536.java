// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/projectile/FishingBobberEntity */
public class class_1536 extends class_1676 {
    public class_2561 method_5476() { return null; }
    public int field_7174;
    public class_1657 method_6947() { return null; }
    public class_1536() {}
    private int field_7173, field_7172;
    private boolean field_23232;
    /** tickFishingLogic: wait, then a fish swims to the hook, then it bites for a while, then waiting starts over. */
    private void method_6949(class_2338 pos) {
        if (field_7173 > 0) {
            if (--field_7173 <= 0) { field_7174 = 0; field_7172 = 0; field_23232 = false; }
        } else if (field_7172 > 0) {
            if (--field_7172 <= 0) { field_7173 = 20 + field_5974.method_43048(21); field_23232 = true; }
        } else if (field_7174 > 0) {
            if (--field_7174 <= 0) field_7172 = 20 + field_5974.method_43048(61);
        } else {
            field_7174 = 100 + field_5974.method_43048(501);
        }
    }
    /** pullHookedEntity: the hooked entity is pulled a tenth of the way to the owner. */
    protected void method_6954(class_1297 entity) {
        class_1297 owner = method_24921();
        if (owner == null) return;
        class_243 pull = new class_243(owner.method_23317() - method_23317(), owner.method_23318() - method_23318(), owner.method_23321() - method_23321()).method_1021(0.1);
        entity.method_18799(entity.method_18798().method_1019(pull));
    }
}
