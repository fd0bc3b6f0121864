// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/SaplingBlock */
public class class_2473 extends class_2261 implements class_2256 {
    public class_2473() {}
    /**
     * The generator is dropped here, unlike Minecraft, which keeps it for growing the tree.
     */
    public class_2473(class_8813 generator, class_4970.class_2251 settings) { super(settings); }
}
