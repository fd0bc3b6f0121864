// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

/** component/type/ItemEnchantmentsComponent: enchantments with their levels. */
public class class_9304 implements class_9299 {
    public static class_9304 field_49385 = new class_9304(new Object2IntOpenHashMap<>(), true);
    final Object2IntOpenHashMap<class_6880<class_1887>> field_49389;
    final boolean field_49390;
    /** getEnchantments */
    public java.util.Set<class_6880<class_1887>> method_57534() { return java.util.Collections.unmodifiableSet(field_49389.keySet()); }
    /** isEmpty: whether it holds none. */
    public boolean method_57543() { return field_49389.isEmpty(); }
    /**
     * Levels go unchecked here, while Minecraft throws for one outside 0 to 255.
     */
    class_9304(Object2IntOpenHashMap<class_6880<class_1887>> enchantments, boolean showInTooltip) { this.field_49389 = enchantments; this.field_49390 = showInTooltip; }
    @Override public boolean equals(Object o) { return o instanceof class_9304 other && field_49390 == other.field_49390 && field_49389.equals(other.field_49389); }
    @Override public int hashCode() { return field_49389.hashCode() * 31 + (field_49390 ? 1 : 0); }

    /** component/type/ItemEnchantmentsComponent$Builder */
    public static class class_9305 {
        private final Object2IntOpenHashMap<class_6880<class_1887>> field_49391 = new Object2IntOpenHashMap<>();
        private final boolean field_49392;
        public class_9305(class_9304 enchantmentsComponent) { field_49391.putAll(enchantmentsComponent.field_49389); field_49392 = enchantmentsComponent.field_49390; }
        /** add: the higher of the two levels (at most 255); a level of 0 or less adds nothing. */
        public void method_57550(class_6880<class_1887> enchantment, int level) { if (level > 0) field_49391.merge(enchantment, Math.min(level, 255), Integer::max); }
        /** build */
        public class_9304 method_57549() { return new class_9304(new Object2IntOpenHashMap<>(field_49391), field_49392); }
    }
}
