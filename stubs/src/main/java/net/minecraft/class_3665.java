// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/model/ModelBakeSettings */
public class class_3665 {
    /**
     * A class here, where Minecraft declares an interface.
     */
    public class_3665() {}
}
