// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** component/type/PotionContentsComponent */
public class class_1844 {
    public java.util.Optional comp_2378;
    public java.util.List comp_2380;
    public static class_1844 field_49274 = null;
    public java.util.Optional comp_2378() { return null; }
    public java.util.List comp_2380() { return null; }
    public class_1844() {}
    public class_1844(class_6880 potion) {}
}
