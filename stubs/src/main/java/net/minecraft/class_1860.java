// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** recipe/Recipe */
public interface class_1860<T extends class_9695> {
    /**
     * These two return null and false here; Minecraft makes both abstract.
     */
    default class_3956<?> method_17716() { return null; }
    default boolean method_8115(T input, class_1937 world) { return false; }
    default class_1799 method_8110(class_7225.class_7874 registriesLookup) { return class_1799.field_8037; }
    default class_1799 method_8116(T input, class_7225.class_7874 lookup) { return method_8110(lookup).method_7972(); }
    default class_2371<class_1856> method_8117() { return class_2371.method_10211(); }
    default boolean method_8118() { return false; }
}
