// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/EntityView */
public interface class_1924 {
    default <T extends class_1297> java.util.List<T> method_18023(class_5575<class_1297, T> filter, class_238 box, java.util.function.Predicate<? super T> predicate) { return null; }
    default java.util.List<? extends class_1657> method_18456() { return null; }
    /**
     * Always false in this stub, whereas Minecraft's default checks for a non-spectator player
     * within range.
     */
    default boolean method_18458(double x, double y, double z, double range) { return false; }
    default class_1657 method_18459(double x, double y, double z, double maxDistance, boolean ignoreCreative) { return null; }
    default class_1657 method_18460(class_1297 entity, double maxDistance) { return null; }
    default class_1657 method_18470(java.util.UUID uuid) { return null; }
    default java.util.List<class_1297> method_8333(class_1297 except, class_238 box, java.util.function.Predicate<? super class_1297> predicate) { return null; }
    default java.util.List<class_1297> method_8335(class_1297 except, class_238 box) { return null; }
    default <T extends class_1297> java.util.List<T> method_8390(java.lang.Class<T> entityClass, class_238 box, java.util.function.Predicate<? super T> predicate) { return null; }
}
