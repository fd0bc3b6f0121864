// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** recipe/RecipeManager */
public class class_1863 {
    public java.util.Map field_36308;
    public class_7225.class_7874 field_48848;
    public com.google.common.collect.Multimap field_51481;
    public java.util.List method_17877(class_3956 type, class_9695 input, class_1937 world) { return null; }
    public java.util.List method_30027(class_3956 type) { return null; }
    public java.util.Collection method_8126() { return null; }
    public java.util.Optional method_8130(class_2960 id) { return null; }
    public class_1863() {}
}
