// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/RenderTickCounter */
public interface class_9779 {
    float method_60637(boolean arg0);
}
