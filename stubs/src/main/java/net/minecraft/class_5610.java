// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/model/ModelPartData */
public class class_5610 {
    public class_5610 method_32116(java.lang.String name) { return null; }
    public class_5610 method_32117(java.lang.String name, class_5606 builder, class_5603 rotationData) { return null; }
    public class_5610() {}
}
