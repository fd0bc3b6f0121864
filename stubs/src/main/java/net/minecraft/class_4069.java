// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/ParentElement */
public interface class_4069 extends class_364 {
    default void method_25395(class_364 focused) {}
    default java.util.List<? extends class_364> method_25396() { return null; }
    default class_364 method_25399() { return null; }
}
