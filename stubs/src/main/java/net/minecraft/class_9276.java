// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** component/type/BundleContentsComponent: the stacks a bundle holds. */
public class class_9276 implements class_5632 {
    /** DEFAULT: holding nothing, an empty bundle's. */
    public static final class_9276 field_49289 = new class_9276(java.util.List.of());
    final java.util.List<class_1799> field_49294;
    /** isEmpty: whether it holds no stack. */
    public boolean method_57429() { return field_49294.isEmpty(); }
    public class_9276(java.util.List<class_1799> stacks) { this.field_49294 = stacks; }
}
