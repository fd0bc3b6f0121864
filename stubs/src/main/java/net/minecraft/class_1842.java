// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** potion/Potion: its effects. */
public class class_1842 implements class_7695 {
    private final java.util.List<class_1293> field_8955;
    public class_1842(class_1293... effects) { field_8955 = java.util.List.of(effects); }
    public java.util.List<class_1293> method_8049() { return field_8955; }
}
