// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/attribute/EntityAttributeInstance: a base value and modifiers by id; the value as vanilla sums them. */
public class class_1324 {
    private final class_6880<class_1320> field_23700;
    private final java.util.Map<class_2960, class_1322> modifiers = new java.util.LinkedHashMap<>();
    private double baseValue;
    public void method_6197(class_1322 modifier) { if (modifiers.putIfAbsent(modifier.comp_2447(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!"); }
    public void method_26835(class_1322 modifier) { method_6197(modifier); }
    /**
     * Here this is the same as the temporary add, unlike Minecraft, which also records a
     * persistent modifier so that it is saved with the entity.
     */
    public void method_26837(class_1322 modifier) { method_6197(modifier); }
    public void method_61163(class_1322 modifier) { modifiers.put(modifier.comp_2447(), modifier); }
    public void method_6192(double baseValue) { this.baseValue = baseValue; }
    /** Base plus ADD_VALUE, then times (1 + the ADD_MULTIPLIED_BASE sum), then times each (1 + ADD_MULTIPLIED_TOTAL). */
    public double method_6194() {
        double base = baseValue;
        for (class_1322 m : modifiers.values()) if (m.comp_2450() == class_1322.class_1323.field_6328) base += m.comp_2449();
        double value = base;
        for (class_1322 m : modifiers.values()) if (m.comp_2450() == class_1322.class_1323.field_6330) value += base * m.comp_2449();
        for (class_1322 m : modifiers.values()) if (m.comp_2450() == class_1322.class_1323.field_6331) value *= 1.0 + m.comp_2449();
        // The result is returned unclamped, unlike Minecraft, which clamps the computed value
        // through the attribute before returning it.
        return value;
    }
    public java.util.Set<class_1322> method_6195() { return java.util.Set.copyOf(modifiers.values()); }
    public boolean method_6196(class_2960 id) { return modifiers.containsKey(id); }
    public class_1322 method_6199(class_2960 id) { return modifiers.get(id); }
    public boolean method_6200(class_2960 id) { return modifiers.remove(id) != null; }
    public double method_6201() { return baseValue; }
    public class_6880<class_1320> method_6198() { return field_23700; }
    public class_1324(class_6880<class_1320> type) { field_23700 = type; baseValue = type.comp_349().method_26829(); }
}
