// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/entity/BlockEntity */
public abstract class class_2586 {
    public class_1937 field_11863;
    public boolean field_11865;
    public class_2338 field_11867;
    public class_1937 method_10997() { return field_11863; }
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {}
    public class_2680 method_11010() { return cachedState; }
    public void method_11012() { field_11865 = true; }
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {}
    public boolean method_11015() { return field_11865; }
    public class_2338 method_11016() { return field_11867; }
    public class_2591<?> method_11017() { return type; }
    /**
     * Null here; Minecraft's default gives an empty compound.
     */
    public class_2487 method_16887(class_7225.class_7874 registryLookup) { return null; }
    public class_2596 method_38235() { return null; }
    /** setStackNbt: the block entity's data (with its type id) as the stack's block entity data. */
    public void method_38240(class_1799 stack, class_7225.class_7874 registries) {
        class_2487 nbt = method_38242(registries);
        class_2960 id = type == null ? null : class_7923.field_41181.method_10221(type);
        if (id != null) nbt.method_10582("id", id.toString());
        stack.method_57379(class_9334.field_49611, class_9279.method_57456(nbt));
    }
    public class_2487 method_38242(class_7225.class_7874 registryLookup) { class_2487 nbt = new class_2487(); method_11007(nbt, registryLookup); return nbt; }
    /** The block entity's NBT with its id and position. */
    public class_2487 method_38244(class_7225.class_7874 registryLookup) {
        class_2487 nbt = method_38242(registryLookup);
        class_2960 id = type == null ? null : class_7923.field_41181.method_10221(type);
        if (id != null) nbt.method_10582("id", id.toString());
        nbt.method_10569("x", field_11867.method_10263()); nbt.method_10569("y", field_11867.method_10264()); nbt.method_10569("z", field_11867.method_10260());
        return nbt;
    }
    /**
     * Does nothing here; Minecraft's marks the chunk as changed and updates nearby comparators.
     */
    public void method_5431() {}
    public void method_57569(class_2487 nbt) {}
    public void method_58690(class_2487 nbt, class_7225.class_7874 registryLookup) { method_11014(nbt, registryLookup); }
    private class_2591<?> type;
    private class_2680 cachedState;
    protected class_2586() {}
    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) { this.type = type; this.field_11867 = pos.method_10062(); this.cachedState = state; }
}
