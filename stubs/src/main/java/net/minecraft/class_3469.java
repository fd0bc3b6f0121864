// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** stat/StatHandler */
public class class_3469 {
    public <T> int method_15024(class_3448<T> type, T stat) { return 0; }
    public int method_15025(class_3445<?> stat) { return 0; }
    public class_3469() {}
}
