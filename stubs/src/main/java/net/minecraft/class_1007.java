// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/PlayerEntityRenderer */
public class class_1007 extends class_922<class_742,class_591<class_742>> {
    public class_1007() {}
}
