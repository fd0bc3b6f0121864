// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/model/EntityModelLoader */
public class class_5599 {
    public class_630 method_32072(class_5601 layer) { return null; }
    public class_5599() {}
}
