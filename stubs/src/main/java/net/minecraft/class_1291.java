// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/effect/StatusEffect */
public class class_1291 implements class_7695 {
    public class_4081 method_18792() { return null; }
    public boolean method_5552(int duration, int amplifier) { return false; }
    public class_2561 method_5560() { return null; }
    public void method_55650(int amplifier, java.util.function.BiConsumer<class_6880<class_1320>, class_1322> consumer) {}
    public class_1291 method_5566(class_6880<class_1320> attribute, class_2960 id, double amount, class_1322.class_1323 operation) { return null; }
    public boolean method_5572(class_1309 entity, int amplifier) { return false; }
    public boolean method_5573() { return false; }
    public class_1291() {}
    public class_1291(class_4081 category, int color) {}
    public class_1291(class_4081 category, int color, class_2394 particleEffect) {}
}
