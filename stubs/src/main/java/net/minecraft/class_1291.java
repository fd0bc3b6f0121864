// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/effect/StatusEffect */
public class class_1291 implements class_7695 {
    private final class_4081 category;
    private final int color;
    private final java.util.Map<class_6880<class_1320>, class_1322> modifiers = new java.util.LinkedHashMap<>();

    protected class_1291(class_4081 category, int color) { this.category = category; this.color = color; }
    /**
     * This stub ignores the particle effect; Minecraft's StatusEffect keeps it for the particles
     * the effect shows.
     */
    protected class_1291(class_4081 category, int color, class_2394 particleEffect) { this(category, color); }
    public class_4081 method_18792() { return category; }
    public boolean method_5552(int duration, int amplifier) { return false; }
    public class_2561 method_5560() {
        class_2960 id = class_7923.field_41174.method_10221(this);
        return class_2561.method_43471(id == null ? "effect.unregistered_sadface" : "effect." + id.method_12836() + "." + id.method_12832().replace('/', '.'));
    }
    public void method_55650(int amplifier, java.util.function.BiConsumer<class_6880<class_1320>, class_1322> consumer) {
        modifiers.forEach((attribute, m) -> consumer.accept(attribute, new class_1322(m.comp_2447(), m.comp_2449() * (amplifier + 1), m.comp_2450())));
    }
    public class_1291 method_5566(class_6880<class_1320> attribute, class_2960 id, double amount, class_1322.class_1323 operation) {
        modifiers.put(attribute, new class_1322(id, amount, operation));
        return this;
    }
    public boolean method_5572(class_1309 entity, int amplifier) { return true; }
    public boolean method_5573() { return category == class_4081.field_18271; }
}
