// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/block/entity/BlockEntityRenderDispatcher */
public class class_824 {
}
