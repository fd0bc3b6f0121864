// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/model/EntityModelLayer */
public class class_5601 {
    public class_5601() {}
}
