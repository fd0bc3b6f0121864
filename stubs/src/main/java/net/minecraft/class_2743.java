// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/packet/s2c/play/EntityVelocityUpdateS2CPacket: an entity's id and its new velocity, each axis clamped to ±3.9 and sent in 1/8000ths. */
public class class_2743 implements class_2596<class_2602> {
    private final int field_12564, field_12563, field_12562, field_12561;
    public class_2743(class_1297 entity) { this(entity.method_5628(), entity.method_18798()); }
    public class_2743(int entityId, class_243 velocity) {
        this.field_12564 = entityId;
        this.field_12563 = (int) (Math.clamp(velocity.field_1352, -3.9, 3.9) * 8000.0);
        this.field_12562 = (int) (Math.clamp(velocity.field_1351, -3.9, 3.9) * 8000.0);
        this.field_12561 = (int) (Math.clamp(velocity.field_1350, -3.9, 3.9) * 8000.0);
    }
    /** getEntityId */
    public int method_11818() { return field_12564; }
    /** getVelocityX */
    public double method_11815() { return field_12563 / 8000.0; }
    /** getVelocityY */
    public double method_11816() { return field_12562 / 8000.0; }
    /** getVelocityZ */
    public double method_11819() { return field_12561 / 8000.0; }
    /** apply: the client's onEntityVelocityUpdate. */
    public void method_11054(class_2602 listener) { listener.method_11132(this); }
}
