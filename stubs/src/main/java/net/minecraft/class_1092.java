// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/model/BakedModelManager */
public class class_1092 {
    /**
     * Null here; Minecraft gives its missing model.
     */
    public class_1087 method_4744() { return null; }
    /** Fabric API (FabricBakedModelManager): the model loaded under a plain identifier. */
    public class_1087 getModel(class_2960 id) { return null; }
    public class_1092() {}
}
