// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/EntityList */
public class class_5574 {
    private it.unimi.dsi.fastutil.ints.Int2ObjectMap<class_1297> field_27256 = new it.unimi.dsi.fastutil.ints.Int2ObjectLinkedOpenHashMap<>();
    private it.unimi.dsi.fastutil.ints.Int2ObjectMap<class_1297> field_27255 = new it.unimi.dsi.fastutil.ints.Int2ObjectLinkedOpenHashMap<>();
    private it.unimi.dsi.fastutil.ints.Int2ObjectMap<class_1297> field_27254 = new it.unimi.dsi.fastutil.ints.Int2ObjectLinkedOpenHashMap<>();
    public class_5574() {}
    public void method_31790(class_1297 entity) { field_27254.put(entity.method_5628(), entity); }
    public void method_31792(class_1297 entity) { field_27254.remove(entity.method_5628()); }
    public boolean method_31793(class_1297 entity) { return field_27254.containsKey(entity.method_5628()); }
    /** Runs the action on each entity in the list as it was when the iteration began. */
    public void method_31791(java.util.function.Consumer<class_1297> action) { for (class_1297 entity : new java.util.ArrayList<>(field_27254.values())) action.accept(entity); }
}
