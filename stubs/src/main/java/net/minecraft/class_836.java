// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/block/entity/SkullBlockEntityRenderer */
public class class_836 implements class_827<class_2631> {
    public class_836() {}
}
