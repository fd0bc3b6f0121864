// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/attribute/EntityAttributeInstance */
public class class_1324 {
    public void method_26835(class_1322 modifier) {}
    public void method_26837(class_1322 modifier) {}
    public void method_61163(class_1322 modifier) {}
    public void method_6192(double baseValue) {}
    public double method_6194() { return 0; }
    public java.util.Set<class_1322> method_6195() { return null; }
    public boolean method_6196(class_2960 id) { return false; }
    public class_1322 method_6199(class_2960 id) { return null; }
    public boolean method_6200(class_2960 id) { return false; }
    public double method_6201() { return 0; }
    public class_1324() {}
}
