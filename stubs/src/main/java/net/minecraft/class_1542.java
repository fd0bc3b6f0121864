// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ItemEntity */
public class class_1542 extends class_1297 implements class_8046 {
    private int field_7204;
    /**
     * getDisplayName gives null in this stub; Minecraft's never gives null.
     */
    public class_2561 method_5476() { return null; }
    public java.util.UUID field_7200;
    /** setThrower: the thrower and his UUID. */
    public void method_6981(class_1297 thrower) { field_7200 = thrower.method_5667(); field_46653 = thrower; }
    private class_1297 field_46653;
    /** getOwner: the thrower while he is in the world, else (on the server) the entity of the thrower's UUID, if any. */
    public class_1297 method_24921() {
        if (field_46653 != null && !field_46653.method_31481()) return field_46653;
        if (field_7200 == null || !(world instanceof class_3218 server)) return null;
        field_46653 = null;
        for (class_1297 e : server.method_27909()) if (field_7200.equals(e.method_5667())) field_46653 = e;
        return field_46653;
    }
    public void method_6982(int pickupDelay) { field_7202 = pickupDelay; }
    private class_1799 stack = class_1799.field_8037;
    public class_1799 method_6983() { return stack; }
    private int field_7202;
    public int method_6985() { return field_7204; }
    public void method_6988() { field_7202 = 10; }
    /**
     * Tick: an empty stack is gone; else the base tick, the pickup delay runs down, gravity (0.04; the host has no buoyancy
     * in fluids); unless it lies still on the ground (then every fourth tick), the move (blocks stop it) and the drag: 2% off,
     * on the ground across the slipperiness of the block under it times 0.98, and a fall onto it bounces up at half the speed.
     * The item ages; at 6000 ticks (five minutes) it despawns.
     */
    public void method_5773() {
        if (stack.method_7960()) { method_31472(); return; }
        super.method_5773();
        if (field_7202 > 0 && field_7202 != 32767) field_7202--;
        method_18799(method_18798().method_1031(0.0, -0.04, 0.0));
        if (!method_24828() || method_18798().method_37268() > 1.0E-5F || (field_6012 + method_5628()) % 4 == 0) {
            method_5784(class_1313.field_6308, method_18798());
            float f = method_24828() ? world.method_8320(class_2338.method_49637(x, y - 0.500001, z)).method_26204().method_9499() * 0.98F : 0.98F;
            method_18799(method_18798().method_18805(f, 0.98, f));
            if (method_24828() && method_18798().field_1351 < 0.0) method_18799(method_18798().method_18805(1.0, -0.5, 1.0));
        }
        if (field_7204 != -32768) field_7204++;
        if (!world.method_8608() && field_7204 >= 6000) method_31472();
    }
    public class_1542() {}
    /**
     * This copy constructor copies nothing here; Minecraft's copies the stack, position, ages and
     * owner.
     */
    public class_1542(class_1542 entity) {}
    public class_1542(class_1299<? extends class_1542> type, class_1937 world) { super(type, world); }
    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) { this(class_1299.field_6052, world); method_5814(x, y, z); this.stack = stack; }
    /**
     * The velocity arguments are ignored here; Minecraft's constructor sets them as the velocity.
     */
    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack, double velocityX, double velocityY, double velocityZ) { this(world, x, y, z, stack); }
    /**
     * onPlayerCollision (server): with no pickup delay left and no owner but him, the stack goes into the player's
     * inventory; the pickup is sent, and an item entity left empty is discarded.
     */
    public void method_5694(class_1657 player) {
        if (world.method_8608()) return;
        int count = stack.method_7947();
        if (field_7202 == 0 && (field_41893 == null || field_41893.equals(player.method_5667())) && player.method_31548().method_7394(stack)) {
            player.method_6103(this, count);
            if (stack.method_7960()) {
                method_31472();
                stack.method_7939(count);
            }
        }
    }
    /** The only player who may pick it up (none: anyone). */
    private java.util.UUID field_41893;
    /** writeCustomDataToNbt: Age, PickupDelay (shorts), Thrower and Owner (when set), the stack as Item (unless empty). */
    public void method_5652(class_2487 nbt) {
        nbt.method_10575("Age", (short) field_7204);
        nbt.method_10575("PickupDelay", (short) field_7202);
        if (field_7200 != null) nbt.method_25927("Thrower", field_7200);
        if (field_41893 != null) nbt.method_25927("Owner", field_41893);
        if (!stack.method_7960()) nbt.method_10566("Item", stack.method_57358(method_56673()));
    }
    /** readCustomDataFromNbt: what writeCustomDataToNbt wrote (the thrower found again by his UUID); an item entity with no stack is discarded. */
    public void method_5749(class_2487 nbt) {
        field_7204 = nbt.method_10568("Age");
        if (nbt.method_10545("PickupDelay")) field_7202 = nbt.method_10568("PickupDelay");
        if (nbt.method_25928("Owner")) field_41893 = nbt.method_25926("Owner");
        if (nbt.method_25928("Thrower")) { field_7200 = nbt.method_25926("Thrower"); field_46653 = null; }
        stack = nbt.method_10573("Item", 10) ? class_1799.method_57360(method_56673(), nbt.method_10562("Item")).orElse(class_1799.field_8037) : class_1799.field_8037;
        if (stack.method_7960()) method_31472();
    }
}
