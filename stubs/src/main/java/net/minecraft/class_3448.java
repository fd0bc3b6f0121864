// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** stat/StatType */
public class class_3448<T> {
    public class_3445<T> method_14956(T key) { return null; }
    public class_3448() {}
}
