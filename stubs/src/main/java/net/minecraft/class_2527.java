// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/TorchBlock (with AbstractTorchBlock's shape): a standing torch. */
public class class_2527 extends class_2248 {
    public class_2527(class_2400 particle, class_4970.class_2251 settings) { super(settings); }
    /** getOutlineShape (AbstractTorchBlock.SHAPE): a stick 4/16 square and 10/16 high in the middle of the block. */
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) { return method_9541(6.0, 0.0, 6.0, 10.0, 10.0, 10.0); }
}
