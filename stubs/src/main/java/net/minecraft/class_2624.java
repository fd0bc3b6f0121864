// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/entity/LockableContainerBlockEntity: the inventory is the held stacks (getHeldStacks). */
public abstract class class_2624 extends class_2586 implements class_1263, class_3908, class_1275 {
    /**
     * Always the container name in this stub; Minecraft answers the custom name first when one is
     * set.
     */
    public class_2561 method_5476() { return method_17823(); }
    protected void method_11281(class_2371<class_1799> inventory) {}
    protected class_2371<class_1799> method_11282() { return null; }
    protected class_2561 method_17823() { return null; }
    protected class_1703 method_5465(int syncId, class_1661 playerInventory) { return null; }
    /** No lock is kept, so the handler is always made. */
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) { return method_5465(syncId, playerInventory); }
    // The inventory over the held stacks.
    public boolean method_5442() { for (class_1799 s : method_11282()) if (!s.method_7960()) return false; return true; }
    public class_1799 method_5438(int slot) { return method_11282().get(slot); }
    public class_1799 method_5434(int slot, int amount) { class_1799 s = method_11282().get(slot); class_1799 out = s.method_7960() || amount <= 0 ? class_1799.field_8037 : s.method_7971(amount); if (!out.method_7960()) method_5431(); return out; }
    public class_1799 method_5441(int slot) { class_1799 s = method_11282().get(slot); method_11282().set(slot, class_1799.field_8037); return s; }
    /**
     * Minecraft also caps the stack's count to the inventory's limit here; this stub stores it as
     * given.
     */
    public void method_5447(int slot, class_1799 stack) { method_11282().set(slot, stack); method_5431(); }
    public boolean method_5443(class_1657 player) { return class_1263.method_49105(this, player); }
    public void method_5448() { method_11282().clear(); }
    protected class_2624() {}
    protected class_2624(class_2591<?> blockEntityType, class_2338 blockPos, class_2680 blockState) { super(blockEntityType, blockPos, blockState); }
}
