// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/decoration/ItemFrameEntity */
public class class_1533 extends class_1530 {
    public class_2561 method_5476() { return null; }
    private class_1799 held = class_1799.field_8037;
    /** setHeldItemStack: one of the stack (a copy), or nothing. */
    public void method_6933(class_1799 value, boolean update) { held = value.method_7960() ? class_1799.field_8037 : value.method_46651(1); }
    /** getHeldItemStack */
    public class_1799 method_6940() { return held; }
    /**
     * setRotation ignores its value here; the game's turns the held item.
     */
    public void method_6939(int value) {}
    /** writeCustomDataToNbt: the held item (Item, when there is one), Facing (the direction's id) and Invisible. */
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        if (!held.method_7960()) nbt.method_10566("Item", held.method_57358(method_56673()));
        nbt.method_10567("Facing", (byte) field_7099.ordinal());
        nbt.method_10556("Invisible", method_5767());
    }
    /** readCustomDataFromNbt: what writeCustomDataToNbt wrote. */
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        held = nbt.method_10545("Item") ? class_1799.method_57360(method_56673(), nbt.method_10562("Item")).orElse(class_1799.field_8037) : class_1799.field_8037;
        method_6892(class_2350.values()[Math.floorMod(nbt.method_10571("Facing"), 6)]);
        method_5648(nbt.method_10577("Invisible"));
    }
    public class_1533() {}
    public class_1533(class_1299<? extends class_1533> type, class_1937 world) { super(type, world); }
    public class_1533(class_1299<? extends class_1533> type, class_1937 world, class_2338 pos, class_2350 facing) {
        super(type, world);
        method_6892(facing);
        method_5814(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5);
    }
    public class_1533(class_1937 world, class_2338 pos, class_2350 facing) { this(class_1299.field_6043, world, pos, facing); }
}
