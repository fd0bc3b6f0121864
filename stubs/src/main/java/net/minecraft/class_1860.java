// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** recipe/Recipe */
public interface class_1860<T extends class_9695> {
    default class_3956<?> method_17716() { return null; }
    default class_1799 method_8110(class_7225.class_7874 registriesLookup) { return null; }
    default class_1799 method_8116(T input, class_7225.class_7874 lookup) { return null; }
    default class_2371<class_1856> method_8117() { return null; }
    default boolean method_8118() { return false; }
}
