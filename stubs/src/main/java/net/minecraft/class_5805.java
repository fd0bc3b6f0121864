// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/CaveVinesHeadBlock */
public class class_5805 extends class_4865 implements class_5803 {
    public class_5805() {}
}
