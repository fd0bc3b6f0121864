// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** stat/StatHandler */
public class class_3469 {
    private final java.util.Map<class_3445<?>, Integer> values = new java.util.HashMap<>();
    public <T> int method_15024(class_3448<T> type, T stat) { return method_15025(type.method_14956(stat)); }
    public int method_15025(class_3445<?> stat) { return values.getOrDefault(stat, 0); }
    public class_3469() {}
}
